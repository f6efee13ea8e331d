/*
 * Member profile returned by getMemberInfo and passed to ApplyView.showMemberInfo. Unlike
 * ExpParams, it carries display descriptions, a contact URL and the list of work experiences.
 */
package com.rallevel.partner.ui.my.apply;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class MemberInfo implements SafeProGuard {
    public String id;
    public String mobiletel;
    public String age;
    public String name;
    public long birthday;
    public String sex;
    public String identityCard;

    public String contactUrl;
    public String identityCardFontUrl;
    public String identityCardBackUrl;
    public String familyTypeDesc;
    public String familyAddress;
    public String marryStatusDesc;
    public String highDegreeDesc;
    public String hasRealtyExperDesc;

    public List<ExperienceInfo> memberWokInfoList;
}
