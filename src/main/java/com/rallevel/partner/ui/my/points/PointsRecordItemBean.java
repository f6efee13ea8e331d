/*
 * Carries a creation time, a point amount and a rule name together with a month label and a month
 * total, all set and read through plain accessors with no checks.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

public class PointsRecordItemBean implements SafeProGuard{

    private long creationDate;
    private long point;
    private String ruleName;
    /**
     * monthStr and monthTotal sit beside the entry fields in the same object, and nothing here
     * ties them to creationDate.
     */
    private String monthStr;
    private long monthTotal;

    public long getCreationDate() {
        return creationDate;
    }

    public long getPoint() {
        return point;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public String getRuleName() {
        return ruleName;
    }

    public long getMonthTotal() {
        return monthTotal;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setMonthTotal(long monthTotal) {
        this.monthTotal = monthTotal;
    }
}
