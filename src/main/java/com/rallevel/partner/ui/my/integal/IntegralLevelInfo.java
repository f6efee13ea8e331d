/*
 * Response body for the level screen: level type and name, rule and reward URLs, target and
 * current points, audit status with its text, and a manager flag that is compared with 1.
 */
package com.rallevel.partner.ui.my.integal;

import com.rallevel.partner.app.SafeProGuard;

public class IntegralLevelInfo implements SafeProGuard {

    public String levelType;
    public String levelRuleUrl;
    public String commissionRightUrl;
    public String rewardRightUrl;
    public int targetPoint;
    public int currentPoint;
    public String levelName;
    public String auditStatus;
    public String tradedNum;
    public String wordDesc;
    public String validPBulidEntryNum;

    public String validPBulidCustNum;

    public String statusDesc;
    public int isHasManager;

}
