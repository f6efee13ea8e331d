/*
 * Creates the view holders for list rows across the app, keyed by layout resource id.
 * BaseRecyclerAdapter calls newHolder for every view type that is neither a header nor its
 * load-more row. It passes the layout id that the row's MultiItem returned from getViewType.
 * newHolder inflates that layout and wraps it in the matching holder class.
 */
package com.rallevel.partner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.main.area.AreaItem;
import com.rallevel.partner.ui.main.city.CityLetterRow;
import com.rallevel.partner.ui.main.city.CityRow;
import com.rallevel.partner.ui.main.house.NoBuildItem;
import com.rallevel.partner.ui.main.house.SelectHouseTypeItem;
import com.rallevel.partner.ui.main.photo2.PhotoRow;
import com.rallevel.partner.ui.main.shelf.AddressItem;
import com.rallevel.partner.ui.main.shelf.ConditionMoreItem;
import com.rallevel.partner.ui.main.shelf.ConditionTextItem;
import com.rallevel.partner.ui.main.shelf.HouseTypeItem;
import com.rallevel.partner.ui.main.shelf.NoMoreItem;
import com.rallevel.partner.ui.main.shelf.PriceItem;
import com.rallevel.partner.ui.main.shelf.ShelfDetailItem;
import com.rallevel.partner.ui.main.shelf.ShelfTypeItem;
import com.rallevel.partner.ui.main.shelf.search.ShelfSearchViewItem;
import com.rallevel.partner.ui.my.account.AccountItem;
import com.rallevel.partner.ui.my.bankcard.BankcardItem;
import com.rallevel.partner.ui.my.news.NewsChangeItem;
import com.rallevel.partner.ui.my.news.NewsItem;
import com.rallevel.partner.ui.my.news.NewsUpdateItem;
import com.rallevel.partner.ui.report.estate.EstateItem;
import com.rallevel.partner.ui.report.remark.RemarkItem;
import com.rallevel.partner.ui.report.reportstate.ReportStateItem;

/**
 * 应用RecyclerAdapter
 */
@Deprecated
public class AppRecyclerAdapter extends BaseRecyclerAdapter<MultiItem>
{
	/**
	 * Without the header flag, item clicks report the raw adapter position.
	 */
	public AppRecyclerAdapter(Context context)
	{
		super(context);
	}
	
	/**
	 * With hasHeader true, the base click handler subtracts one from the adapter position before
	 * indexing the data.
	 */
	public AppRecyclerAdapter(Context context, boolean hasHeader)
	{
		super(context, hasHeader);
	}
	
	@Override
	protected BaseViewHolder newHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
	{
		// The view type is itself a layout id, so it is inflated directly. attachToRoot is false
		// because RecyclerView adds the view itself. Inflation happens before the switch, so every
		// type reaching here is inflated.
		View view = inflater.inflate(viewType, parent, false);
		BaseViewHolder holder = null;
		// Each case pairs a layout with the holder class nested in its item class; a layout id
		// missing from this switch leaves holder null.
		switch (viewType) {
			case R.layout.holder_shelf_type_new:
				// 楼盘主页房源类型
				holder = new ShelfTypeItem.ShelfTypeHolder(view);
				break;
			case R.layout.holder_condition_more:
				// 带更多的筛选
				holder = new ConditionMoreItem.ConditionMoreViewHolder(view);
				break;
			case R.layout.holder_condition_txt:
				// 只有文字的筛选
				holder = new ConditionTextItem.ConditionTextViewHolder(view);
				break;
			case R.layout.holder_house_type:
				// 户型
				holder = new HouseTypeItem.HouseTypeHolder(view);
				break;
			case R.layout.holder_price:
				// 价格类型
				holder = new PriceItem.PriceHolder(view);
				break;
			// This no-more row is an ordinary data item with its own layout, separate from the
			// base adapter's load-more footer.
			case R.layout.holder_no_more:
				// 暂无更多
				holder = new NoMoreItem.NoMoreHolder(view);
				break;
			case R.layout.holder_address:
				// 楼盘地址
				holder = new AddressItem.AddressViewHolder(view);
				break;
			case R.layout.holder_shelf_detail:
				// 楼盘详情
				holder = new ShelfDetailItem.ShelfDetailViewHolder(view);
				break;
			case R.layout.holder_select_house_type:
				// 户型选择
				holder = new SelectHouseTypeItem.HouseTypeViewHolder(view);
				break;
			case R.layout.holder_account:
				// 账户
				holder = new AccountItem.AccountViewHolder(view);
				break;
			case R.layout.holder_bankcard:
				// 银行卡
				holder = new BankcardItem.BankcardHolder(view);
				break;
			case R.layout.holder_shelf_search:
				// 搜索楼盘类型
				holder = new ShelfSearchViewItem.ShelfSearchViewHolder(view);
				break;
			case R.layout.holder_area:
				holder = new AreaItem.AreaItemHolder(view);
				break;
			case R.layout.holder_news:
				holder = new NewsItem.NewsHolder(view);
				break;
			case R.layout.holder_update:
				holder = new NewsUpdateItem.NewsUpdateHolder(view);
				break;
			case R.layout.holder_change:
				holder = new NewsChangeItem.NewsChangeHolder(view);
				break;
			case R.layout.holder_report_state:
				// 报备状态
				holder = new ReportStateItem.ReportStateViewHolder(view);
				break;
			case R.layout.holder_estate:
				// 楼盘
				holder = new EstateItem.EstateViewHolder(view);
				break;
			case R.layout.holder_remark:
				// 备注
				holder = new RemarkItem.RemarkViewHolder(view);
				break;
			// City rows and their letter headings are separate view types, each with its own
			// holder.
			case R.layout.holder_city:
				// 城市
				holder = new CityRow.CityViewHolder(view);
				break;
			case R.layout.holder_city_letter:
				// 城市首字母
				holder = new CityLetterRow.CityLetterViewHolder(view);
				break;
			case R.layout.holder_no_build:
				// 暂无楼盘
				holder = new NoBuildItem.NoBuildViewHolder(view);
				break;
			case R.layout.holder_photo_image:
				// 图片
				holder = new PhotoRow.PhotoViewHolder(view);
				break;
		}
		return holder;
	}
}
