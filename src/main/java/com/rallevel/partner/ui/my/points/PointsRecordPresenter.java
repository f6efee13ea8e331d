/*
 * Loads per-rule point sums and paged point records for the view. It reshapes the records into a
 * flat list that mixes month header beans with detail beans. The paging state (page, search time,
 * loaded count) and the list of month headers persist across calls, so a load-more continues from
 * the previous page and month. A refresh resets the page and the month list, and a load-more
 * resends the search time saved by the last successful load.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointsRecordPresenter extends BasePresenter<PointsView> {

    private PointsRecordModel model;
    /**
     * Month headers built so far. The last one lets a load-more append detail rows under the month
     * that ended the previous page.
     */
    private List<PointsRecordMonthBean> monthBeans;

    /**
     * Set from each successful response and sent back with load-more requests.
     */
    private long searchTime;
    private int page = 1;
    private int pageSize = 30;
    /**
     * Running count of records received. It is compared with the server total to decide whether
     * more pages remain.
     */
    private int loadedCount;

    public PointsRecordPresenter(Context context) {
        model = new PointsRecordModel(context);
    }

    public void loadPointsSum(){
        model.loadPointsSum(new ResponseCallback<List<PointsSumBean>>() {
            @Override
            public void onFailure(Throwable t, String error) {
                view.showError(t, error);
            }

            @Override
            public void onSuccess(List<PointsSumBean> data) {
                view.showPointsSums(data);
            }
        });
    }

    public void loadRecords(final boolean isLoadMore){
        // A refresh sends searchType 1 with page 1. A load-more sends searchType 0, the next page
        // and the saved searchTime.
        int searchType = 1;
        HashMap<String, Object> params = new HashMap<>();
        if(isLoadMore){
            searchType = 0;
            // The page is incremented before the request and decremented on failure, so a retry
            // asks for the same page again.
            page++;
            params.put("searchTime", searchTime);
        }else{
            page=1;
        }
        params.put("searchType", searchType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        model.loadPointsRecords(params, new ResponseCallback<PointsRecordBean>() {
            @Override
            public void onFailure(Throwable t, String error) {
                if(isLoadMore) page--;
                view.showError(t, error);
            }

            @Override
            public void onSuccess(PointsRecordBean data) {
                if(data==null){
                    view.showError(null, "暂无数据");
                }else {
                    // Example with total 45 and pageSize 30: the first refresh loads 30, and 30 <
                    // 45 gives hasMore true. The load-more then adds 15, and 45 < 45 gives hasMore
                    // false.
                    if(isLoadMore) loadedCount += data.getPointRecordList().size();
                    else loadedCount = data.getPointRecordList().size();
                    searchTime = data.getSearchTime();
                    view.showPointsRecords(buildItems(isLoadMore, data.getPointRecordList()), isLoadMore, loadedCount < data.getTotal());
                }
            }
        });
    }

    // Groups the records by month, inserting a month header before each new month.
    private List<Object> buildItems(boolean isLoadMore, List<PointsRecordItemBean> beans){
        List<Object> items = new ArrayList<>();
        // An empty page returns an empty list and leaves monthBeans untouched, even on a refresh.
        if(beans==null||beans.size()==0) return items;
        if(monthBeans==null) monthBeans = new ArrayList<>();
        if(!isLoadMore) {
            monthBeans.clear();
        }

        // Starts from a blank month on a refresh. On a load-more it starts from the last header,
        // so records of that same month get no duplicate header.
        PointsRecordMonthBean monthBean = new PointsRecordMonthBean();
        if(monthBeans.size()>0){
            monthBean = monthBeans.get(monthBeans.size()-1);
        }


        for(int i=0;i<beans.size();i++){
            PointsRecordItemBean itemBean = beans.get(i);
            // A new header is made when the current month is blank or differs from the record's
            // month string. Example: records for months A, A, B produce header A, detail, detail,
            // header B, detail.
            if(TextUtils.isEmpty(monthBean.getMonth())||!monthBean.getMonth().equals(itemBean.getMonthStr())){
                monthBean = new PointsRecordMonthBean();
                monthBean.setMonth(itemBean.getMonthStr());
                // The header total is taken from the first record of its month. Later records of
                // the same month are not summed.
                monthBean.setPoints(itemBean.getMonthTotal());
                monthBeans.add(monthBean);

                // Only a detail built in this call can be the previous item, so only that row has
                // its bottom line hidden.
                if(items.size()>0 && items.get(items.size()-1) instanceof PointsRecordDetailBean){
                    ((PointsRecordDetailBean)items.get(items.size()-1)).setBottomLineVisible(false);
                }

                items.add(monthBean);
            }
            PointsRecordDetailBean detailBean = new PointsRecordDetailBean();
            detailBean.setCreationDate(itemBean.getCreationDate());
            detailBean.setPoint(itemBean.getPoint());
            detailBean.setRuleName(itemBean.getRuleName());
            items.add(detailBean);
        }
        return items;
    }
}
