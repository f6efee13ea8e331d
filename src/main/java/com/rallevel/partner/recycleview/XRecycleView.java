/*
 * Extends RecyclerView with a pull-down refresh header and a load-more footer. setAdapter wraps
 * the caller's adapter in WrapAdapter, which puts the header rows before the items and the footer
 * after them. It also registers an observer that shifts the inner adapter's change notifications
 * by the header count. onTouchEvent moves the DefaultHeader while the list is at its top and calls
 * onRefresh when onRelease allows it. onScrollStateChanged calls onLoadMore when scrolling stops
 * with the last row showing. isLoadingData blocks further load-more calls until loadMoreComplete,
 * loadMoreFailed or reset clears it.
 */
package com.rallevel.partner.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped:
 * position 0 is the DefaultHeader (pull-to-refresh), then the views from addHeaderView, then the
 * adapter's items, then, while load-more is enabled, the LoadingMoreFooter. Positions that the
 * wrapped adapter's holders report (getAdapterPosition) are positions in the wrapper, so they
 * include the header rows.
 */
public class XRecycleView extends RecyclerView {

    /**
     * A pull moves the header by a third of the finger's travel.
     */
    private static final float DRAG_RATE = 3;
    /**
     * The wrapper's own row types are large negative numbers, kept apart from the inner adapter's
     * types, such as ProcessAdapter's layout ids.
     */
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_FOOTER = -10001;
    /**
     * Views from addHeaderView get types -10002, -10003, ... in the order they were added.
     */
    private static final int TYPE_HEADER_FIRST = -10002;

    private final DefaultHeader refreshHeader;
    private final LoadingMoreFooter footer;
    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the moment onLoadMore is called until the listener ends the load. While it is
     * true, no scroll asks for another page.
     */
    private boolean isLoadingData = false;
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float lastY = -1;

    /**
     * Forwards the inner adapter's notifications to the wrapper, with positions shifted by the
     * header count. For example, with one added header, an insert at inner position 0 becomes an
     * insert at wrapper position 2.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full change also rebinds the header and footer rows, which onBindViewHolder skips.
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = wrapAdapter.headerCount();
            wrapAdapter.notifyItemMoved(fromPosition + headers, toPosition + headers);
        }
    };

    public XRecycleView(Context context) {
        this(context, null);
    }

    public XRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new DefaultHeader(context);
        footer = new LoadingMoreFooter(context);
        // The footer starts in the same state that loadMoreComplete and reset put it in.
        footer.setState(1);
        // A tap on the failure text retries the page that failed.
        footer.setLoadMoreFailClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingListener != null) {
                    // Loading is marked before the call, so a scroll during the retry does not ask
                    // for the same page a second time.
                    isLoadingData = true;
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer must leave the previous inner adapter, or that adapter's changes would
        // still be forwarded to a wrapper that is no longer shown.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // The observer is registered after wrapAdapter is assigned, because every observer
        // callback reads wrapAdapter.
        adapter.registerAdapterDataObserver(dataObserver);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /**
     * With load-more off, the footer row is removed and scrolling to the end asks for nothing.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        // An unchanged value returns early and spares a full rebind.
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Puts the footer back in the state loadMoreComplete leaves, so a failure text does
            // not reappear if load-more is enabled again.
            footer.setState(1);
        }
        if (wrapAdapter != null) {
            // The footer row's presence changes the item count, so every row is rebound.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a view below the pull-to-refresh header and above the items. Add headers before
     * setAdapter or notify the adapter afterwards.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // A full change is needed because every item's wrapped position moves down by one.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setHeaderTextColor(int color) {
        refreshHeader.setMsgTextColor(color);
    }

    /**
     * Turns nested scrolling (with an enclosing AppBarLayout, say) on or off.
     */
    public void setNestedScroll(boolean nestedScroll) {
        setNestedScrollingEnabled(nestedScroll);
    }

    /**
     * Refreshes by code: the header opens in its refreshing state (when pull-to-refresh is on)
     * and the listener's onRefresh runs. End it with refreshComplete.
     */
    public void refresh() {
        if (pullRefreshEnabled) {
            refreshHeader.setState(4);
        }
        // onRefresh runs even when pull-to-refresh is off, and in that case the header stays
        // closed.
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    /**
     * Shows the done text and closes the header.
     */
    public void refreshComplete() {
        refreshHeader.showRefreshDone();
    }

    /**
     * Ends a load-more: the footer hides and the next scroll to the end may load again.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        footer.setState(1);
    }

    /**
     * Ends a load-more that failed: the footer shows the failure text, and a tap on it retries.
     */
    public void loadMoreFailed() {
        isLoadingData = false;
        footer.setState(3);
    }

    /**
     * The same as loadMoreFailed.
     */
    public void onLoadMoreError() {
        loadMoreFailed();
    }

    /**
     * Back to the idle state: no load-more pending, footer and header closed.
     */
    public void reset() {
        isLoadingData = false;
        footer.setState(1);
        if (refreshHeader.getState() != 0) {
            refreshHeader.hideHeader();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The check runs only once scrolling has stopped, so a fling can ask for at most one page
        // when it settles.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Positions here are wrapper positions. With 1 refresh header, 10 items and the footer,
        // getItemCount is 12, so the footer at position 11 must be visible.
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        // Only when the list is longer than the screen, its last row shows, and no refresh runs.
        if (layoutManager.getChildCount() > 0
                && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && refreshHeader.getState() < 2) {
            // The flag and the footer state are set before onLoadMore, so a listener that calls
            // loadMoreComplete synchronously still leaves the flag false and the footer hidden.
            isLoadingData = true;
            footer.setState(0);
            loadingListener.onLoadMore();
        }
    }

    private int findLastVisibleItemPosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = staggered.findLastVisibleItemPositions(null);
            // Each span reports its own last visible row. Sorting puts the largest last, so {7, 9,
            // 8} gives 9.
            Arrays.sort(positions);
            return positions[positions.length - 1];
        }
        // Other layout managers give -1. Because at least one item is required, -1 never reaches
        // the last row, so these managers never load more.
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when a move arrives after the gesture was reset and without a preceding
        // down, so the first delta is 0 instead of a jump from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    // A 60 px finger move opens the header by 20 px. Upward moves give negative
                    // deltas, which are passed to moveHeader as well.
                    refreshHeader.moveHeader(deltaY / DRAG_RATE);
                    // While the header is being pulled open, the list itself does not scroll.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < 2) {
                        // Once the header reports state 2 or more, which onScrollStateChanged
                        // treats as a refresh running, drags scroll the list again.
                        return false;
                    }
                }
                break;
            // Up, cancel and any other action end the gesture and clear lastY. onRefresh runs only
            // when onRelease returns true while the list is at its top.
            default:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.onRelease()) {
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The list is at its top when the refresh header is laid out.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Marks holders of the wrapper's own rows, so binding and lifecycle calls skip the inner
     * adapter for them.
     */
    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the refresh header, the added header views and the footer around the given adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Rows before the first item: the refresh header and the added headers.
         */
        int headerCount() {
            // This is always at least 1, because the refresh header row exists even with
            // pull-to-refresh turned off.
            return 1 + headerViews.size();
        }

        private int footerCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        private boolean isFooter(int position) {
            // With 1 header, 3 items and load-more on, getItemCount is 5 and position 4 is the
            // footer.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                // The first added header (position 1) gets -10002 and the second gets -10003, so
                // the type alone lets onCreateViewHolder find the view.
                return TYPE_HEADER_FIRST - (position - 1);
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // The inner adapter is asked with the inner position: wrapper position 3 with 2
            // headers is inner position 1.
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headerCount();
            // Header and footer rows report NO_ID; only inner rows use the inner adapter's ids.
            if (position >= headerCount() && inner < adapter.getItemCount()) {
                return adapter.getItemId(inner);
            }
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same refreshHeader and footer views go into every holder made for them, so
                // each remains a single view in the list.
                return new HeaderHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new HeaderHolder(footer);
            }
            // Reverses the formula in getItemViewType, so -10003 gives index 1. Types above
            // -10002, or indexes past the header list, go on to the inner adapter.
            int headerIndex = TYPE_HEADER_FIRST - viewType;
            if (viewType <= TYPE_HEADER_FIRST && headerIndex < headerViews.size()) {
                return new HeaderHolder(headerViews.get(headerIndex));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                // Header and footer rows have nothing to bind, and their views keep their own
                // state.
                return;
            }
            // The holder came from the inner adapter, so it is passed through with the position
            // minus the header count.
            adapter.onBindViewHolder(holder, position - headerCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof HeaderHolder) {
                return;
            }
            adapter.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Inner holders go through unchanged. Header holders were never created by the inner
            // adapter, so it never sees them.
            if (!(holder instanceof HeaderHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Attaching and detaching concern the whole list rather than a holder, so they always
            // reach the inner adapter.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
