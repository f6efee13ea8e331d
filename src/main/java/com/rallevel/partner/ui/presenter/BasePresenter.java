/*
 * Holds the attached view, which is null before attachView and after detachView.
 */
package com.rallevel.partner.ui.presenter;

public class BasePresenter<T> {
    protected T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
