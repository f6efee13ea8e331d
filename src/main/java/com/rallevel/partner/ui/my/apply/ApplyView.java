/*
 * Callbacks for ExperiencePresenter's member load: showContent runs on any outcome, and
 * showMemberInfo runs only when data arrives.
 */
package com.rallevel.partner.ui.my.apply;

import com.rallevel.partner.ui.presenter.MvpView;

public interface ApplyView extends MvpView {
    void showMemberInfo(MemberInfo info);

    void showContent();
}
