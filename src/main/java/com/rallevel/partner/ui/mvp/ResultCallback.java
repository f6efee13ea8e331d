/*
 * Subclasses write onError and onSuccess; onFailure only passes both of its arguments on to
 * onError, so a subclass that overrides onFailure never reaches onError.
 */
package com.rallevel.partner.ui.mvp;

import com.rallevel.partner.ui.presenter.ResponseCallback;

/**
 * ResponseCallback under the name these callers use: a failure arrives as onError.
 */
public abstract class ResultCallback<T> implements ResponseCallback<T> {
    public abstract void onError(Throwable e, String errorMsg);

    @Override
    public void onFailure(Throwable e, String errorMsg) {
        onError(e, errorMsg);
    }
}
