package com.rallevel.partner.ui.report.client;

/**
 * 客户列表行与客户详情头部的数据
 */
public class CustomerItem {
    public String id;
    public String customerName;
    public String mobile;
    public String mobileTel;
    public String sex;
    public String sexDesc;
    public String gender;
    public String wish;
    public String request;
    public String houseNames;
    public String remark;
    public String cityName;
    public String entryDate;
    public String validityTime;
    public String validDesc;
    public int leftDay;
    public boolean otherSource;
}
