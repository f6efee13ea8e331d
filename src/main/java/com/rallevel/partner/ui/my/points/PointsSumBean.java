/*
 * Plain data holder for one per-rule point sum: the point code, the rule name and the rule's
 * total. The sums adapter matches the code against its color table. The class implements the app's
 * SafeProGuard interface, and toString prints all three fields.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.app.SafeProGuard;

public class PointsSumBean implements SafeProGuard{

    private String pointCode;
    private String ruleName;
    private long ruleTotal;

    public String getPointCode() {
        return pointCode;
    }

    public String getRuleName() {
        return ruleName;
    }

    public long getRuleTotal() {
        return ruleTotal;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleTotal(long ruleTotal) {
        this.ruleTotal = ruleTotal;
    }

    @Override
    public String toString() {
        return "PointsSumBean{" +
                "pointCode='" + pointCode + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", ruleTotal=" + ruleTotal +
                '}';
    }
}
