/*
 * Data for one detail row of the points list: a creation time, a point amount, a rule name and
 * whether its bottom line is visible.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

public class PointsRecordDetailBean implements SafeProGuard {

    private long creationDate;
    /**
     * Stored as a long, so point values beyond the int range still fit.
     */
    private long point;
    private String ruleName;
    /**
     * Defaults to true, so the line shows unless it is explicitly turned off.
     */
    private boolean bottomLineVisible = true;

    public long getCreationDate() {
        return creationDate;
    }

    public long getPoint() {
        return point;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public boolean isBottomLineVisible() {
        return bottomLineVisible;
    }

    public void setBottomLineVisible(boolean bottomLineVisible) {
        this.bottomLineVisible = bottomLineVisible;
    }
}
