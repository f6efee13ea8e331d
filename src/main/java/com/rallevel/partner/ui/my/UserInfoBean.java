/*
 * Holds the user profile that AppPrefs stores and UserInfoActivity edits; every field is a public
 * String except isHasPayPassword, an int.
 */
package com.rallevel.partner.ui.my;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class UserInfoBean implements SafeProGuard, Serializable {

  public String userId;
  public String isHasManager;
  public String iconUrl;
  public String cityId;
  public String cityName;
  public String trueName;
  public String isCertification;
  public String identityName;
  public String identityCard;
  public String userLevel;
  public String mobiletel;
  public String sex;
  public String managerNo;
  public String managerName;
  public int isHasPayPassword;
}
