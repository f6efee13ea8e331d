/*
 * Callback for BindCardPresenter, invoked once the bind request succeeds.
 */
package com.rallevel.partner.ui.my.bankcard;

import com.rallevel.partner.ui.presenter.MvpView;

public interface BindCardView extends MvpView {
    void onBindSuccess();
}
