/*
 * Shows the paged house list for the shelf screen. createView binds views and wires the adapter,
 * pull-to-refresh, scroll-triggered load-more and error retry. init then registers on EventBus and
 * requests the first page. Requests go through ShelfPresenter, using loadNewShelf for shelf type 2
 * and loadShelf otherwise, with the activity's shared ShelfParams. Replies come back as
 * ShelfItemState events, and page and loadingMore decide whether a reply replaces or extends the
 * list. unregisterBus must be called to stop events.
 */
package com.rallevel.partner.ui.main.shelf;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.LoadMoreScrollListener;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.main.shelf.detail.DetailActivity;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfContentMenu {
	private ShelfActivity activity;
	private AppRecyclerAdapter adapter;
	private XRecycleView recycleView;
	private MultipleStateLayout stateLayout;

	/**
	 * Next page to request. It starts at 1 and grows only after a non-empty successful reply whose
	 * isExpanded is true.
	 */
	private int page = 1;
	/**
	 * True while a load-more is in flight. It also stays true after a reply reports no further
	 * pages, which makes later loadMore calls no-ops.
	 */
	private boolean loadingMore = false;
	private ShelfPresenter loader;
	private LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener() {
		@Override
		public void onLoadMore() {
			loadMore();
		}
	};

	public View createView(ShelfActivity activity) {
		this.activity = activity;
		View view = View.inflate(activity, R.layout.drop_shelf_content, null);
		bindViews(view);
		setupList(recycleView);

		init();
		return view;
	}

	private void bindViews(View view) {
		stateLayout = (MultipleStateLayout) view.findViewById(R.id.layout_state);
		recycleView = (XRecycleView) view.findViewById(R.id.recycle_view);
	}

	private void setupList(XRecycleView recyclerView) {
		recyclerView.setBackgroundColor(Color.WHITE);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
		recycleView = recyclerView;
		recycleView.setLayoutManager(layoutManager);
		adapter = new AppRecyclerAdapter(activity, true);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
			@Override
			public void onItemClick(View view, int position, MultiItem item) {
				HouseInfo info = (HouseInfo) item.getItemData();
				if (info != null) {
					ShelfParams params = activity.getShelfParams();
					DetailActivity.start(activity, info.projectId, params.cityId, params.cityname, info.status,
							2 == info.shelfType, info.otherCity);
				}
			}
		});
		adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		recyclerView.setLoadingListener(new XRecycleView.LoadingListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {}
		});
		// The widget's own load-more is off. The adapter listener and the scroll listener both
		// call loadMore, and loadingMore keeps them from sending duplicate requests.
		recyclerView.setLoadingMoreEnabled(false);
		adapter.setHasMore(true);
		recyclerView.addOnScrollListener(loadMoreListener);

		stateLayout.setOnErrorClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stateLayout.showLoading();
				refresh();
			}
		});
	}

	private void init() {
		EventBus.getDefault().register(this);

		loader = new ShelfPresenter(activity);
		refresh();
		stateLayout.showLoading();
	}

	/**
	 * Shows the loading overlay only if the state layout is visible, then asks the list widget to
	 * refresh.
	 */
	public void refreshIfShown() {
		if (stateLayout.getVisibility() == View.VISIBLE) {
			stateLayout.showLoading();
		}
		recycleView.refresh();
	}

	private void refresh() {
		ShelfParams params = activity.getShelfParams();
		// Resetting page to 1 makes onEvent treat the reply as a first page and replace the list.
		page = 1;
		params.page = 1;
		requestData(params);
	}

	private void requestData(ShelfParams params) {
		if (2 == params.selectShelfType) {
			loader.loadNewShelf(params);
		} else {
			loader.loadShelf(params);
		}
	}

	private void loadMore() {
		if (loadingMore) {
			ErrorLogger.debug("ContentMenu", "is loading more yet");
		} else {
			loadingMore = true;
			ErrorLogger.debug("ContentMenu", "load more");
			ShelfParams params = activity.getShelfParams();
			// Requests the current value of page, which updatePage already advanced past the last
			// loaded page.
			params.page = page;
			requestData(params);
		}
	}

	public void unregisterBus() {
		EventBus.getDefault().unregister(this);
	}

	public void showErrorState() {
		stateLayout.showEmpty();
	}

	public void showEmptyState() {
		stateLayout.showError();
	}

	private boolean isSpecialShelf() {
		return activity.getShelfParams().selectShelfType == 2;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShelfItemState itemState) {
		ShelfParams params = activity.getShelfParams();
		// Replies for a different shelf type are ignored. Both refresh and load-more indicators
		// are stopped because the reply may answer either one.
		if (itemState.pageIndex == params.selectShelfType) {
			recycleView.refreshComplete();
			recycleView.loadMoreComplete();
			// this is a data loading event
			if (page == 1) {
				// refresh as first page
				if (itemState.isEnabled) {
					// refresh success
					List<MultiItem> items = itemState.items;
					if (items != null && !items.isEmpty()) {
						// updatePage runs first, so an isExpanded of false sets loadingMore and
						// adds the end marker. For example, with type 2 and 10 items with
						// isExpanded false, page stays 1 and the list gets 10 items plus
						// NoMoreItem with hasMore false.
						updatePage(itemState.isExpanded);
						if (isSpecialShelf() && loadingMore) {
							items.add(new NoMoreItem());
						}
						adapter.setItemsAndRefresh(items, !loadingMore, true);
						stateLayout.showContent();
					} else {
						showErrorState();
					}
				} else {
					showEmptyState();
				}
			} else {
				// load more, append
				if (itemState.isEnabled) {
					List<MultiItem> items = itemState.items;
					if (items != null && !items.isEmpty()) {
						updatePage(itemState.isExpanded);
						if (isSpecialShelf() && loadingMore) {
							items.add(new NoMoreItem());
						}
						adapter.appendItems(items, !loadingMore);
					} else {
						// An empty page ends the list, with a NoMoreItem only for type 2.
						// loadingMore stays true, which blocks further requests.
						List<MultiItem> noMoreItem = new ArrayList<>();
						if (isSpecialShelf()) {
							noMoreItem.add(new NoMoreItem());
						}
						adapter.appendItems(noMoreItem, false);
					}
				} else {
					// Failure clears the flag so scrolling can retry the same page.
					loadingMore = false;
					adapter.showLoadMoreFailed();
				}
			}
		}
	}

	private void updatePage(boolean success) {
		loadingMore = !success;
		if (success) {
			page += 1;
		}
	}
}
