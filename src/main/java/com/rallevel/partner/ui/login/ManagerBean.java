/*
 * Public-field data holder for a manager record: organisation, department, manager identity and
 * contact, gender, store name, and coordinates kept as strings.
 */
package com.rallevel.partner.ui.login;

import com.rallevel.partner.app.SafeProGuard;

/**
 * data参数 实体
 */
public class ManagerBean implements SafeProGuard
{

    public String organCode;
    public String organName;
    public String deptId;
    public String deptName;
    public String managerUserId;
    public String magagerNo;
    public String managerName;
    public String mobileTel;
    public String gender;
    public String storeName;
    public String lng;
    public String lat;
}
