/*
 * Holds a list of point record items with a total count, a search type and a search time, all
 * through plain getters and setters with no checks.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class PointsRecordBean implements SafeProGuard{

    private int total;
    /**
     * Has no default, so it stays null until set; callers must check before iterating.
     */
    private List<PointsRecordItemBean> pointRecordList;
    private int searchType;
    private long searchTime;

    public List<PointsRecordItemBean> getPointRecordList() {
        return pointRecordList;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setPointRecordList(List<PointsRecordItemBean> pointRecordList) {
        this.pointRecordList = pointRecordList;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
