/*
 * Request body for saving member details. ExperiencePresenter.saveExperience turns these public
 * fields into JSON. birthday is a long, while every other field is a string.
 */
package com.rallevel.partner.ui.my.apply;

import com.rallevel.partner.app.SafeProGuard;

public class ExpParams implements SafeProGuard {
    public String id;
    public String mobiletel;
    public String age;
    public String name;
    public long birthday;
    public String sex;
    public String identityCard;
    public String identityCardFontUrl;
    public String identityCardBackUrl;
    public String familyType;
    public String familyAddress;
    public String marryStatus;
    public String highDegree;
    public String hasRealtyExper;
}
