/*
 * Plain data holder for the login result: identity, session token, city, manager, certification
 * and account fields, plus a list of point rules, all as public fields with no logic. Because the
 * class is Serializable, Java serialization of an instance also needs every IntegralData in the
 * list to be serializable.
 */
package com.rallevel.partner.ui.login;

import com.rallevel.partner.app.SafeProGuard;
import com.rallevel.partner.ui.my.integal.IntegralData;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回 实体
 */
public class LoginBean implements SafeProGuard, Serializable
{

    public List<IntegralData> basicPointRulesList;
    public String userId;
    public String token;
    public String cityId;
    public String cityName;
    public String code;
    public String identityCard;
    public String mobiletel;
    public String iconUrl;
    public String trueName;
    public String businessKey;
    public String managerName;
    public String managerNo;
    public String userUuid;
    public int isCertification;
    public String businessType;
    public String identityName;
    public String userType;
    public String userCode;
    public String userLevel;//经纪人等级
    public int isHasManager;
    public int isHasPayPassword;
}
