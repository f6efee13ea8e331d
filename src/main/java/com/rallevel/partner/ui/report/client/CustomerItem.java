/*
 * A public-field holder with no logic. Unset fields stay null, leftDay stays 0 and otherSource
 * stays false; dates are kept as text and not parsed.
 */
package com.rallevel.partner.ui.report.client;

/**
 * 客户列表行与客户详情头部的数据
 */
public class CustomerItem {
    public String id;
    public String customerName;
    public String mobileTel;
    public String sexDesc;
    public String houseNames;
    public String request;
    public String remark;
    public String cityName;
    public String entryDate;
    public String validityTime;
    public String validDesc;
    public int leftDay;
    public boolean otherSource;
}
