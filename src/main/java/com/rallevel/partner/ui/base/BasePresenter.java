/*
 * Holds the current view between attachView and detachView; after detachView the view field is
 * null.
 */
package com.rallevel.partner.ui.base;

/**
 * desc:basePresenter  管理view
 */

public abstract class BasePresenter<V extends MvpView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

}
