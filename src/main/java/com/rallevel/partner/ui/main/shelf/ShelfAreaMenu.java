/*
 * Builds the area filter dropdown for the shelf screen, a county column and, for most shelf types,
 * a region column beside it. createView binds views, wires both lists and then calls initData,
 * which registers on EventBus, reads the saved city and asks ShelfPresenter for counties. Replies
 * arrive as AreaGroup events and fill whichever list they belong to. A county click stages
 * pendingCountyName/Id, and a region click commits them. When selectShelfType is 2 a county click
 * commits at once with no region step. applyFilter copies the committed choice into the activity's
 * ShelfParams and refreshes, and unregisterBus must be called to stop events.
 */
package com.rallevel.partner.ui.main.shelf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.main.area.AreaData;
import com.rallevel.partner.ui.weidget.dropmenu.DropDownMenu;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfAreaMenu implements View.OnClickListener {
	/**
	 * Null rather than a label, so clearing the county lets the "不限" fallback in the highlight
	 * loop and onEvent pick the "不限" row.
	 */
	private static final String NONE = null;
	private ShelfActivity activity;
	private DropDownMenu dropDownMenu;
	private TextView areaTab;
	private RecyclerView countyList;
	private RecyclerView regionList;
	private AppRecyclerAdapter countyAdapter, regionAdapter;
	private View divider;
	private String allLabel;
	private ShelfPresenter areaLoader;
	private String cityName;
	private String cityId;
	private String countyName;
	private String countyId;
	private String regionName;
	private String regionId;

	//暂存未确认的区县名称和Id
	private String pendingCountyName;
	private String pendingCountyId;

	/**
	 * bindViews must run before setupLists, which uses the bound fields. initData comes last
	 * because it registers for events and starts the load that fills the adapters.
	 */
	public View createView(ShelfActivity activity, DropDownMenu dropDownMenu, String allLabel) {
		this.activity = activity;
		this.dropDownMenu = dropDownMenu;
		this.allLabel = allLabel;
		View view = View.inflate(activity, R.layout.menu_shelf_firt, null);
		bindViews(view);
		setupLists();

		initData();
		
		return view;
	}

	private void bindViews(View view) {
		areaTab = (TextView) view.findViewById(R.id.tv_area);
		countyList = (RecyclerView) view.findViewById(R.id.recycle_view2);
		regionList = (RecyclerView) view.findViewById(R.id.recycle_view3);
		divider = view.findViewById(R.id.v_divider);
	}

	private void setupLists() {
		areaTab.setOnClickListener(this);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
		countyList.setLayoutManager(layoutManager);
		countyAdapter = new AppRecyclerAdapter(activity);
		countyList.setAdapter(countyAdapter);
		countyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
			@Override
			public void onItemClick(View view, int position, MultiItem item) {
				ArrayList<MultiItem> list = countyAdapter.getData();
				FilterOption o = (FilterOption) list.get(position).getItemData();

				// Shelf type 2 has no region column, so the county click commits directly.
				if(activity.getShelfParams().selectShelfType==2){
					//点击的是已选中的区县,直接收起下拉菜单
					if (TextUtils.equals(o.label, countyName)) {
						dropDownMenu.closeMenu();
						return;
					}

					/*修改县名称*/
					String label = o.label;
					// Pending and committed values are set together so the highlight loop below
					// marks the row just chosen.
					countyName = pendingCountyName = label;
					countyId = pendingCountyId = o.value;

					// Choosing "不限" clears both values to null and shows allLabel on the tab
					// instead of the literal label.
					if (TextUtils.equals("不限", label)) {
						countyName = pendingCountyName = NONE;
						countyId = pendingCountyId = NONE;
						label = allLabel;
					}
					dropDownMenu.setTabText(label);
					dropDownMenu.closeMenu();
					applyFilter();
				}else{
					//继续显示下一级菜单
					pendingCountyName = o.label;
					pendingCountyId = o.value;
					loadRegions(o.label);
				}

				//刷新列表
				int size = list.size();
				// A row is highlighted if its label equals the pending county, or, when pending is
				// null, if it is the "不限" row. For example, after picking "不限" in type 2 the
				// pending name is null, so only "不限" lights up.
				for (int i=0; i<size; ++ i) {
					o = (FilterOption) list.get(i).getItemData();
					o.selected = TextUtils.equals(pendingCountyName, o.label) ||
							(pendingCountyName == null && TextUtils.equals("不限", o.label));
				}
				countyAdapter.notifyDataSetChanged();
			}
		});

		RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(activity);
		regionList.setLayoutManager(layoutManager3);
		regionAdapter = new AppRecyclerAdapter(activity);
		regionList.setAdapter(regionAdapter);
		regionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
			@Override
			public void onItemClick(View view, int position, MultiItem item) {
				FilterOption o = (FilterOption) regionAdapter.getData().get(position).getItemData();
				// Closes only when the same region is picked under the same county; the same
				// region name after switching counties counts as a new choice.
				if (TextUtils.equals(o.label, regionName) &&
						TextUtils.equals(pendingCountyName, countyName)) {
					//点击的是已选中的区域,直接收起下拉菜单
					dropDownMenu.closeMenu();
				} else {
					//如果没有选中则改变tab的内容
					regionId = o.value;
					regionName = o.label;
					// Commits the staged county along with the region.
					countyName = pendingCountyName;
					countyId = pendingCountyId;

					//改变选中状态
					markSelected(countyAdapter.getData(), pendingCountyName);
					markSelected(regionAdapter.getData(), o.label);
					regionAdapter.notifyDataSetChanged();

					String selected;
					// For a "不限" region the tab shows the county name, or allLabel if the county
					// is also "不限". For example, county A with region "不限" shows A.
					if (TextUtils.equals(o.label, "不限")) {
						if (!TextUtils.equals(pendingCountyName, "不限")) {
							selected = pendingCountyName;
						} else {
							selected = allLabel;
						}
					} else {
						selected = o.label;
					}
					dropDownMenu.setTabText(selected);
					dropDownMenu.closeMenu();
					applyFilter();
				}
			}
		});
	}

	/**
	 * Sets both flags true on rows whose label equals name and false on every other row, so at
	 * most the matching labels stay marked.
	 */
	private void markSelected(List<MultiItem> list, String name) {
		int size = list.size();
		for (int i = 0; i<size; ++i) {
			FilterOption o = (FilterOption)list.get(i).getItemData();
			if (TextUtils.equals(name, o.label)) {
				o.selected = true;
				o.previouslySelected = true;
			} else {
				o.previouslySelected = false;
				o.selected = false;
			}
		}
	}

	private void initData() {
		EventBus.getDefault().register(this);

		cityName = AppPrefs.getInstance().getFeatureSelectCity();
		// cityId may come back null, in which case ShelfParams keeps its earlier city values.
		cityId = StringUtils.getCityId(activity, cityName);

		if (cityId != null) {
			ShelfParams params = activity.getShelfParams();
			params.cityname = cityName;
			params.cityId = cityId;
		}

		areaLoader = new ShelfPresenter(activity);
		// A null county asks for the county list; the reply is handled in onEvent.
		areaLoader.loadAreas(cityId, null);
		setExpanded(false);
	}

	private void loadRegions(String countyName) {
		// For "不限" no request is made and the region list becomes a single locally built "不限" row.
		// Otherwise regions load asynchronously. Either way the region column and divider are made
		// visible.
		if (TextUtils.equals(countyName, "不限")) {
			ArrayList<MultiItem> list = regionAdapter.getData();
			list.clear();

			FilterOption o = new FilterOption();
			o.label = "不限";
			// The row starts selected only if "不限" is the committed region and the staged county
			// matches the committed one.
			boolean b = TextUtils.equals(o.label, regionName) &&
					TextUtils.equals(this.countyName, pendingCountyName);
			o.previouslySelected = b;
			o.selected = b;
			list.add(new AddressItem(o));

			regionAdapter.notifyDataSetChanged();
		} else {
			areaLoader.loadAreas(cityId, countyName);
		}
		if (regionList.getVisibility() == View.GONE) {
			regionList.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_area:
				// A selected tab means the county list is already showing. Otherwise counties are
				// reloaded and the region column hidden.
				if (!areaTab.isSelected()) {
					areaLoader.loadAreas(cityId, null);
					setExpanded(false);
				}
				break;
		}
	}

	/**
	 * The flag is inverted: false shows the county list and marks the tab selected. The region
	 * column and divider are always hidden here, and only loadRegions shows them again.
	 */
	private void setExpanded(boolean b) {
		areaTab.setSelected(!b);
		countyList.setVisibility(b ? View.GONE : View.VISIBLE);
		divider.setVisibility(View.GONE);
		regionList.setVisibility(View.GONE);
	}

	void reset() {

	}

	public void applyFilter() {
		ShelfParams params = activity.getShelfParams();
		params.cityId = cityId;
		// A city named "不限" is sent as an empty string.
		params.cityname = TextUtils.equals(cityName, "不限") ? "" : cityName;
		params.countyId = countyId;
		params.regionId = regionId;
		params.countyName = countyName;
		activity.refreshList();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AreaGroup areaGroup) {
		List<AreaData> areas = areaGroup.areas;
		if (TextUtils.isEmpty(areaGroup.name)) {
			// areas are list of county
			if (areas != null) {
				int size = areas.size();
				List<MultiItem> list = new ArrayList<>(size);
				for (int i=0; i<size; ++i) {
					AreaData data = areas.get(i);
					FilterOption o = new FilterOption();
					o.label = data.countyname;
					o.value = data.countyid;
					String label = o.label;
					o.selected = TextUtils.equals(label, countyName);
					o.previouslySelected = o.selected;
					list.add(new AddressItem(o));
				}

				FilterOption o = new FilterOption();
				o.label = "不限";
				//未选择区县时也选中不限
				boolean b = TextUtils.equals(o.label, countyName) || TextUtils.isEmpty(countyName);
				o.previouslySelected = b;
				o.selected = b;
				// Inserted at index 0 so "不限" heads the list.
				list.add(0, new AddressItem(o));
				countyAdapter.refreshItems(list);
				//类型为2时不加载右侧区域菜单
				if(activity.getShelfParams().selectShelfType!=2){
					pendingCountyName = o.label;
					pendingCountyId = o.value;
					loadRegions(o.label);
				}
			}
		} else {
			// Empty or region-less replies are dropped, leaving the current region list as it was.
			if (areas == null || areas.isEmpty()) {
				return;
			}
			// areas are list of region
			List<AreaData.Regions> regions = areas.get(0).regions;
			if (regions == null) {
				return;
			}
			int size = regions.size();
			List<MultiItem> list = new ArrayList<>(size);
			for (int i=0; i<size; ++i) {
				AreaData.Regions data = regions.get(i);
				FilterOption o = new FilterOption();
				o.label = data.regionname;
				o.value = data.regionid;
				String label = o.label;
				o.selected = TextUtils.equals(label, regionName);
				o.previouslySelected = o.selected;
				list.add(new AddressItem(o));
			}

			FilterOption o = new FilterOption();
			o.label = "不限";
			// Uses the same rule as loadRegions for preselecting the "不限" region row.
			boolean b = TextUtils.equals(o.label, regionName) &&
					TextUtils.equals(countyName, pendingCountyName);
			o.previouslySelected = b;
			o.selected = b;
			list.add(0, new AddressItem(o));
			regionAdapter.refreshItems(list);
		}
	}

	public void unregisterBus() {
		EventBus.getDefault().unregister(this);
	}
}
