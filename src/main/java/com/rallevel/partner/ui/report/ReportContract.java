/*
 * Declares the view callbacks that ReportPresenter drives: one receives a page of estate rows, the
 * other an error string.
 */
package com.rallevel.partner.ui.report;

import com.rallevel.partner.ui.mvp.BaseView;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.report.estate.EstateBean;

public interface ReportContract {


    interface ReportView2 extends BaseView<ReportPresenter> {

        void showEstates(Rows<EstateBean> rows);

        void showError(String message);
    }
}
