/*
 * Shows a grouped, alphabetised list of cities and returns the one the user taps. onCreate finds
 * the views, wires the adapter and index bar, then starts the CityListRequest. When data arrives,
 * showData turns it into sorted header and city entries. It wraps them as CityLetterRow or CityRow
 * items and keeps the entries in cityItems, so the side index can scroll to a letter's header.
 * CityRow finishes the Activity with the chosen city.
 */
package com.rallevel.partner.ui.main.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.BaseMvpActivity;
import com.rallevel.partner.ui.weidget.IndexView;
import com.rallevel.partner.util.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectCityActivity extends BaseMvpActivity<List<CityData>> {

	private String						extraValue;
	private AppRecyclerAdapter			adapter;
	private ArrayList<CityEntry>		cityItems;
	private TextView					indexHint;
	private IndexView					indexView;
	private RecyclerView				recyclerView;
	private LinearLayoutManager			layoutManager;

	@Override
	protected String getTitleText(TextView titleView) {
		return getString(R.string.select_city);
	}

	@Override
	protected void initRightView(View rightView) {
		rightView.setVisibility(View.GONE);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: setupList uses the views found here, and loadCities sends the
		// extraValue that setupList reads from the Intent.
		initPresenter();
		setupList();
		loadCities();

	}

	@Override
	protected ApiRequest<List<CityData>> createPresenter() {
		return new CityListRequest(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city;
	}

	private void initPresenter() {
		indexHint = (TextView) findViewById(R.id.tv_index_text);

		recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
		indexView = (IndexView) findViewById(R.id.indexBar);
	}

	private void setupList() {
		adapter = new AppRecyclerAdapter(this);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		indexView.setOnIndexPressedListener(new IndexView.OnIndexPressedListener() {

			@Override
			public void onIndexPressed(int index, String text) {
				indexHint.setVisibility(View.VISIBLE);
				indexHint.setText(text);

				// A press on a letter that has no cities, or a press before loading, returns -1
				// and leaves the scroll where it is; otherwise the header is pinned to the top.
				int indexPosition = findCityPosition(text);
				ErrorLogger.log(SelectCityActivity.class.getSimpleName(), "onIndexPressed %d,%s,indexPosition:%d", index, text, indexPosition);
				if (indexPosition != -1) {
					layoutManager.scrollToPositionWithOffset(indexPosition, 0);
				}
			}

			@Override
			public void onIndexReleased() {
				indexHint.setVisibility(View.GONE);
			}
		});

		Intent intent = getIntent();
		extraValue = intent.getStringExtra("extra");
	}

	/**
	 * Scans linearly for the first header whose indexLetter equals the pressed text. The
	 * located-city header has no indexLetter, so only letter headers match.
	 */
	private int findCityPosition(String index) {
		// the list is not loaded yet
		if (cityItems == null) {
			return -1;
		}
		int size = cityItems.size();
		int position = -1;
		for (int i = 0; i < size; i++) {
			CityEntry entry = cityItems.get(i);
			if (entry.isHeader && TextUtils.equals(index, entry.indexLetter)) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	protected void retry() {
		loadCities();
	}

	private void loadCities() {
		showLoading();
		// The Intent's "extra" string becomes the isOnlyHhrCity value of the request.
		presenter.request(extraValue);
	}

	@Override
	public void showData(List<CityData> data) {
		super.showData(data);

		// Every header entry becomes a CityLetterRow, and every other entry, including the located
		// city, becomes a CityRow.
		List<CityEntry> items = buildCityItems(data);

		int size = items.size();
		ArrayList<MultiItem> list = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			CityEntry entry = items.get(i);
			if (entry.isHeader) {
				list.add(new CityLetterRow(entry));
			} else {
				list.add(new CityRow(entry));
			}
		}

		adapter.refreshItems(list);
	}

	private List<CityEntry> buildCityItems(List<CityData> data) {
		List<String> indexList = new ArrayList<>();
		ArrayList<CityEntry> cityList = new ArrayList<>();
		int size = data.size();
		// The located city is always listed. Its id and code stay null unless a fetched city has
		// exactly the same name.
		String locationCity = AppPrefs.getInstance().getLocationCity();
		CityEntry locationEntry = new CityEntry();
		locationEntry.cityName = locationCity;
		for (int i = 0; i < size; i++) {
			CityData cityData = data.get(i);
			String city = cityData.cityname;
			String spelling = cityData.citysimplespell;
			// The group letter is the first character of the short spelling, kept in its original
			// case.
			String index = spelling.substring(0, 1);

			CityEntry cityEntry = new CityEntry();
			cityEntry.cityName = city;
			cityEntry.spelling = spelling;
			cityEntry.cityId = cityData.cityid;
			cityEntry.cityCode = cityData.citycode;
			cityEntry.indexLetter = spelling.substring(0, 1);
			cityList.add(cityEntry);
			// one header entry per first letter; sorting puts it before its cities
			if (!indexList.contains(index)) {
				indexList.add(index);
				CityEntry letterEntry = new CityEntry();
				letterEntry.indexLetter = index;
				letterEntry.spelling = index;
				letterEntry.isHeader = true;
				cityList.add(letterEntry);
			}

			if (TextUtils.equals(locationCity, city)) {
				locationEntry.cityId = cityData.cityid;
				locationEntry.cityCode = cityData.citycode;
			}
		}

		// A header's spelling is just its letter, which is a prefix of every spelling in its group
		// and so sorts before them. For example, "b", "bj" and "bd" sort as "b", "bd", "bj".
		Collections.sort(cityList, new Comparator<CityEntry>() {
			@Override
			public int compare(CityEntry o1, CityEntry o2) {
				return o1.spelling.compareTo(o2.spelling);
			}
		});

		// the located city and its header go on top of the sorted list
		CityEntry locateCityItem = new CityEntry();
		locateCityItem.isHeader = true;
		locateCityItem.spelling = getString(R.string.locate_city);
		// Both entries are inserted at index 0, so the located-city header ends up first and the
		// located city second, above all letter groups.
		cityList.add(0, locationEntry);
		cityList.add(0, locateCityItem);

		// Kept so findCityPosition can map an index letter to a position in the same order the
		// adapter shows.
		cityItems = cityList;
		return cityList;
	}
}
