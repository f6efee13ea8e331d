/*
 * Gson-mapped customer detail reply; the comments give each field's meaning. IntentionItem uses
 * the JSON key "houseId" for intentionalId. It nests a list of the same type for progress entries,
 * which fill scheduleContent and scheduleDateStr.
 */
package com.rallevel.partner.ui.report.client.detail;

import com.google.gson.annotations.SerializedName;
import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class CustomDetailData implements SafeProGuard {
    public String id;
    public String customerName;
    public String mobileTel;
    public String sex;
    //报备日期
    public String entryDateStr;
    //有效期限
    public String lastValidDateStr;
    //客户编号
    public String customerCode;
    //状态
    public String status;
    //是否有效
    public String isValid;
    //意向城市
    public String intentionalCityName;
    //备注
    public String remark;
    //剩余天数
    public int leftDay;
    //有效期至
    public String validityTime;
    //有效期描述
    public String validDesc;
    //客户诉求
    public String request;

    //意向楼盘
    public List<IntentionItem> intentionalHouseList;

    public static class IntentionItem implements SafeProGuard {
        //意向楼盘ID
        @SerializedName("houseId")
        public String intentionalId;
        public String id;
        public String houseFullName;
        public String entrySource;
        //进度
        public List<IntentionItem> intentionalHouseScheduleList;
        public String scheduleContent;
        //跟进日期
        public String scheduleDateStr;


        public String buildDesc;
        public String buildArea;
    }
}
