/*
 * Declares the callbacks a logout screen receives for profile saving and logout results.
 */
package com.rallevel.partner.ui.my;

import com.rallevel.partner.ui.mvp.BaseView;

public interface LogoutContract {

    interface LogoutView extends BaseView<LogoutPresenter>{

        void onSaveSuccess();

        void onSaveFailed(String msg);

        void onLogoutFailed(String msg);

        void onLogoutSuccess();
    }
}
