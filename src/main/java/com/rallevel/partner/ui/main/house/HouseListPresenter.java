/*
 * Loads paged shelf and estate lists through HouseListModel and passes each page to the attached
 * HouseListView. Both load methods share one page counter, one page size and one hasMore flag.
 * Switching from one list to the other should therefore start with a call where loadMore is false,
 * which resets page to 1. A load-more call advances page before the request and steps it back when
 * the request fails or returns null data, so page stays equal to the last page actually shown.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Context;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.main.shelf.EstateListData;
import com.rallevel.partner.ui.main.shelf.EstateParams;
import com.rallevel.partner.ui.main.shelf.ShelfListData;
import com.rallevel.partner.ui.main.shelf.ShelfParams;

public class HouseListPresenter extends BasePresenter<HouseListView> {
    private ShelfParams shelfParams;
    private EstateParams estateParams;
    /**
     * Last requested page, counted from 1; shared by both list types.
     */
    private int page = 1;
    /**
     * Replaced by the pageSize carried on the first returned row, so hasMore follows the server's
     * paging.
     */
    private int pageSize = 10;
    private boolean hasMore = true;
    private HouseListModel houseRepository;

    public HouseListPresenter(Context context) {
        houseRepository = new HouseListModel(context);
    }

    /**
     * Returns false without sending a request when loadMore is asked for but the previous response
     * reported no more pages; true means a request was sent.
     */
    public boolean loadShelfList(ShelfParams params, final boolean loadMore) {
        if (loadMore && !hasMore) {
            return false;
        }
        shelfParams = params;
        if (loadMore) {
            shelfParams.page = ++page;
        } else {
            shelfParams.page = page = 1;
        }

        houseRepository.loadShelfList(shelfParams, new ResponseCallback<ShelfListData>() {
            @Override
            public void onFailure(Throwable e, String msg) {
                if (loadMore) {
                    page--;
                }
                view.showError(msg);
            }

            @Override
            public void onSuccess(ShelfListData data) {
                if (data == null) {
                    if (loadMore) {
                        page--;
                    }
                    return;
                }
                if (data.rows.size() > 0) {
                    pageSize = data.rows.get(0).pageSize;
                }

                // Example: with total 25 and pageSize 10, page 2 gives 25 > 20, so more pages
                // remain; on page 3, 25 > 30 is false, and later loadMore calls return false.
                hasMore = data.total > page * pageSize;
                view.showShelfList(data.rows, loadMore, hasMore);
            }

        });

        return true;
    }

    public boolean loadEstateList(final EstateParams params, final boolean loadMore) {
        if (loadMore && !hasMore) {
            return false;
        }

        estateParams = params;
        if (loadMore) {
            estateParams.setPage(++page);
        } else {
            estateParams.setPage(page = 1);
        }

        houseRepository.loadEstateList(estateParams, new ResponseCallback<EstateListData>() {
            @Override
            public void onFailure(Throwable e, String msg) {
                if (loadMore) {
                    page--;
                }
                view.showError(msg);
            }

            @Override
            public void onSuccess(EstateListData data) {
                if (data == null) {
                    if (loadMore) {
                        page--;
                    }
                    return;
                }
                if (data.rows.size() > 0) {
                    pageSize = data.rows.get(0).pageSize;
                }

                hasMore = data.total > page * pageSize;
                view.showEstateList(data.rows, loadMore, hasMore);
                // When a fresh first page is not the whole list, the second page is requested at
                // once with loadMore true, so the view receives two pages back to back.
                if (!loadMore && hasMore && page == 1) {
                    loadEstateList(params, true);
                }
            }

        });

        return true;
    }
}
