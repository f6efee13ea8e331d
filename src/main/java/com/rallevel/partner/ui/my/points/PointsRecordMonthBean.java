/*
 * A mutable bean with a getter and a setter for each field. month stays null and points stays 0
 * until set; points is a long, so large totals do not overflow an int.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

/**
 * A month header row of the records list: the month text and that month's points.
 */
public class PointsRecordMonthBean implements SafeProGuard {

    private String month;
    private long points;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }
}
