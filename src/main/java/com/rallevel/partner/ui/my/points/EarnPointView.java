/*
 * View contract that receives the ordered earn-point groups for display.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.ui.presenter.MvpView;

import java.util.List;

public interface EarnPointView extends MvpView {

    void showEarnPoints(List<EarnPointActionBean> data);
}
