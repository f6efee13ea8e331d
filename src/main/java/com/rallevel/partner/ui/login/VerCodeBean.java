/*
 * Serializable holder for verification-code response fields: code, result, business key and type,
 * send number, and send and expiry times.
 */
package com.rallevel.partner.ui.login;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

/**
 * 验证码
 */
public class VerCodeBean implements SafeProGuard, Serializable {
    public String sendType;
    public long sendTime;
    public String code;
    public String result;
    public String businessType;
    public long expiredTime;
    public String sendNumber;
    public String businessKey;
}
