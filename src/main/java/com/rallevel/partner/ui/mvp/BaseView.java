package com.rallevel.partner.ui.mvp;

import com.rallevel.partner.ui.base.MvpView;

/**
 * Marker of a view that talks to a presenter of type P.
 */
public interface BaseView<P> extends MvpView {
}
