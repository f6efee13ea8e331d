package com.rallevel.partner.ui.my;

import com.rallevel.partner.app.SafeProGuard;

/**
 * Holds the business-info response; of its fields, only businessKey is read, by
 * AddBankcardActivity.
 */
public class BusinessBean implements SafeProGuard {

    public String smsCode;
    public String businessType;
    public String businessKey;
}
