/*
 * Detects that a RecyclerView has reached its end and calls onLoadMore, which subclasses override.
 * onScrolled records the last visible adapter position for linear, grid or staggered layouts. Once
 * scrolling stops, onScrollStateChanged fires onLoadMore if any child is laid out and that
 * position reaches the last item.
 */
package com.rallevel.partner.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 加载更多监听
 */

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener
{
	/**
	 * lastVisiblePosition starts at 0 and changes only in onScrolled.
	 */
	private int lastVisiblePosition, scrollState = 0;
	private int[] lastPositions;
	protected LayoutManagerType layoutType;
	
	@Override
	public void onScrolled(RecyclerView rcv, int dx, int dy)
	{
		super.onScrolled(rcv, dx, dy);
		
		RecyclerView.LayoutManager layoutManager = rcv.getLayoutManager();
		
		// The manager kind is detected on the first scroll and then reused. GridLayoutManager is
		// tested first because it extends LinearLayoutManager.
		if (layoutType == null) {
			if (layoutManager instanceof GridLayoutManager) {
				layoutType = LayoutManagerType.GRID;
			} else if (layoutManager instanceof LinearLayoutManager) {
				layoutType = LayoutManagerType.LINEAR;
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutType = LayoutManagerType.STAGGERED_GRID;
			} else {
				throw new RuntimeException(
						"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}
		
		switch (layoutType) {
			case LINEAR:
				lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
				break;
			case GRID:
				lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
				break;
			case STAGGERED_GRID:
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				// The array is sized from the span count on first use and reused after that.
				if (lastPositions == null) {
					//在多列的情况下，需要取出来每一列的最后一个位置
					lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
				}
				staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
				lastVisiblePosition = findMaxPosition(lastPositions);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView rv, int newState)
	{
		super.onScrollStateChanged(rv, newState);
		scrollState = newState;
		RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();
		// Example: with 20 items, a last visible position of 19 gives 19 >= 19, so stopping at the
		// end triggers a load; 18 does not.
		if (visibleItemCount > 0
				&& scrollState == RecyclerView.SCROLL_STATE_IDLE
				&& lastVisiblePosition >= totalItemCount - 1) {
			onLoadMore();
		}
	}
	
	public void onLoadMore()
	{
	
	}
	
	/**
	 * 获取所有的最后一个显示的View的position的最大值
	 */
	private int findMaxPosition(int[] lastPosition)
	{
		// Takes the largest per-span position, for example {7, 9, 8} gives 9.
		int max = lastPosition[0];
		for (int p : lastPosition) {
			if (p > max) {
				max = p;
			}
		}
		return max;
	}
	
	public enum LayoutManagerType
	{
		LINEAR,
		GRID,
		STAGGERED_GRID
	}
}
