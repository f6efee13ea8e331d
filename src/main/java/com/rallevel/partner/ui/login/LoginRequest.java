/*
 * Plain holder for login form values, with autoLogin defaulting to false.
 */
package com.rallevel.partner.ui.login;

public class LoginRequest {
    public String phone;
    public String password;
    public boolean autoLogin = false;
    public String verificationCode;
}
