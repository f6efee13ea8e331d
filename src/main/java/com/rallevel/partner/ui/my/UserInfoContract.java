/*
 * Groups two display interfaces for the profile tab. UserInfoView is driven by UserPresenter with
 * message count, profile, account, level and error results. MyView carries the older tab's
 * callbacks.
 */
package com.rallevel.partner.ui.my;

import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.integal.IntegralLevelInfo;

public interface UserInfoContract {

    /**
     * Each method receives data the presenter has already taken out of its HttpResponse.
     */
    interface UserInfoView {

        void showMsgCount(int count);

        void showUserInfo(UserInfoBean bean);

        void showAccountInfo(AccountInfoBean bean);

        void showIntegralLevel(IntegralLevelInfo info);

        void showError(String msg);
    }

    /**
     * Display callbacks from UserInfoPresenter (the older "my" tab, MyFragment).
     */
    interface MyView {

        void showUserInfo(UserInfoBean bean);

        void showError(String info);

        void clearUserState();

        void showMessage(String msg);

        void setUnreadCount(int count);
    }
}
