package com.rallevel.partner.user;

import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.util.AppPrefs;

/**
 * The logged-in user, read from and written to AppPrefs, where it is stored.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserInfoBean getUserInfo() {
        return AppPrefs.getInstance().getUserInfo();
    }

    public LoginBean getLoginBean() {
        return AppPrefs.getInstance().getLoginBean();
    }

    /**
     * The same as getLoginBean: null when nobody is logged in.
     */
    public LoginBean getLoginUser() {
        return getLoginBean();
    }

    public void setTrueName(String trueName) {
        AppPrefs.getInstance().setTrueName(trueName);
    }

    /**
     * Logs out: clears the stored login (AppPrefs.clearLoginInfo).
     */
    public void clearUser() {
        AppPrefs.getInstance().clearLoginInfo();
    }
}
