/*
 * Plain data for one building entry; lastUpdateDate is in epoch milliseconds, as the estate row
 * turns it into a Date.
 */
package com.rallevel.partner.ui.report.estate;

import com.rallevel.partner.app.SafeProGuard;

public class EstateBean implements SafeProGuard {
    public String buildEntryId;  //楼盘ID
    public String houseId; //楼盘code
    public String houseName; //楼盘名
    public String houseFullName; //楼盘地址
    public String buildEntryStatusName; //楼盘状态
    public long lastUpdateDate; //楼时间
}
