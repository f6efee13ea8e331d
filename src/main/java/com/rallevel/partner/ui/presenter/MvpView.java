package com.rallevel.partner.ui.presenter;

/**
 * Loading and error hooks implemented by the MVP base activity and fragment.
 */
public interface MvpView
{
    void showLoading();

    void hideLoading();

    void showError(Throwable e, String errorMsg);
}
