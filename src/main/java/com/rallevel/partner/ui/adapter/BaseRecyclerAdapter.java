/*
 * Lays out a RecyclerView as header views, then data items, then one load-more footer while
 * hasMore is true, and builds and binds a holder for each. View types double as ids. Header types
 * are the headerViews keys, the footer uses R.layout.layout_loading_more, and data rows use each
 * item's getViewType, which subclasses turn into holders in newHolder. appendItems and
 * setItemsAndRefresh change data and hasMore. The footer's click and bind steps show its spinner
 * and call OnLoadMoreListener.
 */
package com.rallevel.partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.partner.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseRecyclerAdapter<T extends MultiItem> extends RecyclerView.Adapter
{
	protected Context context;
	private LayoutInflater inflater;
	/**
	 * getData hands out this live list, not a copy.
	 */
	private ArrayList<T> data;
	private BaseViewHolder loadMoreHolder;
	/**
	 * Only the item click handler reads this; it shifts reported positions by one and does not
	 * depend on headerViews.
	 */
	private boolean hasHeader = false;
	private boolean hasMore = false;
	/**
	 * Cleared when an appended page is empty; the footer is then bound with its spinner hidden.
	 */
	private boolean loadMoreEnabled = true;
	private SparseArray<View> headerViews = new SparseArray<>();
	// 监听
	private OnItemClickListener<T> itemClickListener;
	private OnLoadMoreListener loadMoreListener;
	
	@Override
	public int getItemViewType(int position)
	{
		int viewType;
		if (isHeaderPosition(position)) {
			viewType = headerTypeAt(position);
		} else {
			// 减去header，直接索引
			int dataPosition = position - headerCount();
			if (dataPosition >= data.size()) {
				// 加载类型
				viewType = R.layout.layout_loading_more;
			} else {
				MultiItem item = data.get(dataPosition);
				viewType = item.getViewType();
			}
		}
		return viewType;
	}
	
	// 获取header列表的个数
	private int headerCount()
	{
		return headerViews.size();
	}
	
	/**
	 * 此类型为是否为headerView类型
	 */
	private boolean isHeaderType(int viewType)
	{
		return headerViews.size() > 0 && headerViews.get(viewType) != null;
	}
	
	/**
	 * 此位置是否为headerView
	 */
	private boolean isHeaderPosition(int position)
	{
		// Headers occupy adapter positions 0 to headerCount() - 1.
		return position >= 0 && position < headerViews.size();
	}
	
	/**
	 * 返回此位置headerView的类型
	 */
	private int headerTypeAt(int position)
	{
		// SparseArray keeps its keys in ascending order, so headers appear in ascending order of
		// view type.
		return headerViews.keyAt(position);
	}
	
	private View headerViewAt(int viewType)
	{
		return headerViews.get(viewType);
	}
	
	public BaseRecyclerAdapter(Context context)
	{
		this(context, false);
	}
	
	public BaseRecyclerAdapter(Context context, boolean hasHeader)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		data = new ArrayList<>(10);
		this.hasHeader = hasHeader;
	}
	
	/**
	 * 设置数据内容
	 */
	public void setItemsAndRefresh(List<T> items, boolean hasMore, boolean updateUI)
	{
		// When updateUI is false no notification is sent, so the caller must notify before the
		// list is drawn again.
		data.clear();
		data.addAll(items);
		this.hasMore = hasMore;
		if (updateUI) notifyDataSetChanged();
	}
	
	public void setItems(List<T> items)
	{
		// Appends the items and keeps the current hasMore.
		appendItems(items, hasMore);
	}
	
	/**
	 * 追加数据
	 */
	public void appendItems(List<T> items, boolean hasMore)
	{
		// 更新数据和刷新通知
		int start = headerCount() + data.size();
		int count;
		// Null or empty input adds nothing and turns loadMoreEnabled off; a non-empty page turns
		// it back on.
		if (items == null || items.isEmpty()) {
			count = 0;
			loadMoreEnabled = false;
		} else {
			loadMoreEnabled = true;
			data.addAll(items);
			count = items.size();
		}
		// start was taken before the add, as the first new position. Example: no headers, 10
		// items, hasMore true, then 5 new items with hasMore false. Rows 10-14 are inserted, which
		// pushes the footer from 10 to 15, and row 15 is then removed.
		boolean hadMore = this.hasMore;
		this.hasMore = hasMore;
		notifyItemRangeInserted(start, count);
		// The load-more row after the new items goes once no page is left.
		if (hadMore && !hasMore) {
			notifyItemRemoved(start + count);
		}
	}
	
	@Override
	public int getItemCount()
	{
		// The footer adds one row while hasMore is true; loadMoreEnabled does not affect the
		// count.
		int count = data.size() + headerCount();
		if (hasMore) {
			count++;
		}
		return count;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}
	
	public BaseViewHolder createHolder(ViewGroup parent, int viewType)
	{
		// 0 is never a valid resource id, so it is refused here.
		if (viewType == 0) {
			// 排除viewType参数
			throw new IllegalArgumentException("can't create view holder for viewType");
		}
		BaseViewHolder viewHolder;
		if (isHeaderType(viewType)) {
			viewHolder = new BaseViewHolder(headerViewAt(viewType));
		} else if (viewType == R.layout.layout_loading_more) {
			// 加载更多
			loadMoreHolder = new BaseViewHolder(inflater.inflate(R.layout.layout_loading_more, parent, false));
			loadMoreHolder.setOnClickListener2(R.id.load_more, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 设置加载中
					setLoadMoreState(loadMoreHolder, true);
					if (loadMoreListener != null) {
						loadMoreListener.onLoadMore();
					}
				}
			});
			viewHolder = loadMoreHolder;
		} else {
			viewHolder = newHolder(inflater, parent, viewType);
			// The listener is read when the holder is created, so a listener set later only
			// reaches holders created after it.
			if (itemClickListener == null) {
				return viewHolder;
			}
			// 设置点击事件
			final BaseViewHolder clickedHolder = viewHolder;
			viewHolder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 获取真正的位置position，如果是header，则就按照header设置
					int position = clickedHolder.getAdapterPosition();
					if (hasHeader) {
						position--;
					}
					T item = data.get(position);
					itemClickListener.onItemClick(v, position, item);
				}
			});
		}
		return viewHolder;
	}
	
	public void showLoadMoreFailed()
	{
		// Replaces the footer text with the failure string and hides the spinner; clicking the
		// footer retries through its click listener.
		loadMoreHolder.setText2(R.id.load_more, context.getString(R.string.load_more_fail));
		loadMoreHolder.setVisible(R.id.progress, false);
	}
	
	/**
	 * 处理占位View
	 */
	private void setLoadMoreState(BaseViewHolder vh, boolean checkHasMore)
	{
		// With checkHasMore true the spinner shows and the text resets to load_more. With false
		// the spinner hides and the text stays as it was, for example the failure string.
		vh.setVisible(R.id.progress, checkHasMore);
		if (checkHasMore) {
			vh.setText2(R.id.load_more, context.getString(R.string.load_more));
		}
	}
	
	/**
	 * 设置点击监听
	 */
	public void setOnItemClickListener(OnItemClickListener<T> listener)
	{
		itemClickListener = listener;
	}
	
	/**
	 * 设置加载更多监听
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener)
	{
		loadMoreListener = listener;
	}
	
	/**
	 * 设置是否有更多页
	 */
	public void setHasMore(boolean hasMore)
	{
		// Sends no notification, so getItemCount changes without the view being told; pair this
		// call with a later notify.
		this.hasMore = hasMore;
	}
	
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		onAttachedHolder(viewHolder);
	}
	
	protected abstract BaseViewHolder newHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
	
	public void bindItem(BaseViewHolder viewHolder, int position)
	{
		if (isHeaderPosition(position)) {
			return;
		}
		
		// 减之前的
		int dataPosition = position - headerCount();
		if (dataPosition < data.size()) {
			T item = data.get(dataPosition);
			viewHolder.convert(viewHolder, dataPosition, item, data);
		} else {
			setLoadMoreState(viewHolder, loadMoreEnabled);
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		bindItem(viewHolder, position);
	}
	
	public void bindItemWithPayloads(BaseViewHolder viewHolder, int position, List<Object> payloads)
	{
		// Empty payloads mean a full bind. Otherwise only the first payload is passed on, together
		// with the item and the data size.
		if (payloads.isEmpty()) {
			bindItem(viewHolder, position);
		} else {
			T item = data.get(position);
			int size = data.size();
			Object payload = payloads.get(0);
			viewHolder.convertWithPayloads(viewHolder, position, item, size, payload);
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
	{
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		bindItemWithPayloads(viewHolder, position, payloads);
	}
	
	public ArrayList<T> getData()
	{
		return data;
	}
	
	public void refreshItems(List<T> items)
	{
		// Replaces all the data, keeps hasMore and notifies.
		setItemsAndRefresh(items, hasMore, true);
	}
	
	public void onAttachedHolder(BaseViewHolder holder)
	{
		// Called from onViewAttachedToWindow for every holder, so an override that skips this call
		// loses the full-span fix.
		super.onViewAttachedToWindow(holder);
		fixFullSpan(holder);
	}
	
	/**
	 * 数据为空时让条目占满整行
	 */
	private void fixFullSpan(RecyclerView.ViewHolder holder)
	{
		// With a staggered grid and no data, any attached row, such as a header or the footer,
		// spans all columns instead of one.
		if (holder.itemView.getLayoutParams() instanceof android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams
				&& data.isEmpty()) {
			android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams lp = (android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) holder.itemView
					.getLayoutParams();
			lp.setFullSpan(true);
		}
	}
	
	/**
	 * 条目点击监听
	 */
	public interface OnItemClickListener<T>
	{
		void onItemClick(View view, int position, T t);
	}
	
	public interface OnLoadMoreListener
	{
		void onLoadMore();
	}
}
