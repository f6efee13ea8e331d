/*
 * Pairs the view and the presenter of the topic screen. The view receives a loaded page through
 * showDetail or a failure through showError, and BasePreferredPresenter binds the presenter
 * methods to that view type.
 */
package com.rallevel.partner.ui.main.preferred;

import com.rallevel.partner.ui.base.BasePresenter;
import com.rallevel.partner.ui.base.MvpView;

public interface PreferredContract {

    interface PreferredView extends MvpView {
        void showDetail(int page, PreferredDetailBean data, boolean larger);
        void showError(int page, Throwable error, String desc);
    }

    interface Presenter {
        void recordView(String topicId);
        void loadHouses(String topicId, int page);
    }

    abstract class BasePreferredPresenter extends BasePresenter<PreferredView> implements Presenter{}
}
