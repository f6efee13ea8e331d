/*
 * Groups the invite screen's view and presenter types: the view receives invite data or an error,
 * and the presenter binds to that view and loads invites.
 */
package com.rallevel.partner.ui.my.invite;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.MvpView;

public interface LinkContract {

    interface LinkView extends MvpView {
        void showInviteInfo(LinkFriendsBean integralLevelInfo);

        void showError2(Throwable throwable, String message);

    }


    interface InviteLoader {
        void loadInvites();
    }


    abstract class LinkPresenter extends BasePresenter<LinkView> implements InviteLoader {


    }

}
