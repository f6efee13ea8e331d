/*
 * Public data fields only, with no views or logic; unset Strings stay null and otherSource stays
 * false.
 */
package com.rallevel.partner.ui.report.client.detail;

/**
 * 客户详情中"推荐房源"一行的数据
 */
public class ContactViewHolder {
    public String customerId;
    public String customName;
    public String customPhone;
    public String gender;
    public String cityName;
    public String sourceType;
    public String valid;
    public boolean otherSource;
}
