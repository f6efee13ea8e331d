/*
 * Connects the report-customer layout to ReportCustomerActivity. The constructor finds each view
 * by id inside source and stores it in the matching field of the activity. For twelve of these
 * views it also installs a click listener that forwards to the activity's onClick. unbind reverses
 * all of this: it clears every field it set, removes the listeners through the saved views and
 * drops the activity reference, so it can run only once. The constructor has to run on the main
 * thread after a layout holding these ids is in place.
 */
package com.rallevel.partner.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class ReportCustomerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here means the bindings are
     * already released.
     */
    private ReportCustomerActivity target;

    /**
     * The clickable views are kept in these fields, separate from the activity's fields, so unbind
     * can still reach them to remove their listeners after nulling the activity's references.
     */
    private View viewNewHouse;
    private View viewOldHouse;
    private View viewCity;
    private View viewEstate;
    private View viewHouse;
    private View viewMan;
    private View viewWoman;
    private View viewDemandBuy;
    private View viewDemandRent;
    private View viewCall;
    private View viewReport;
    private View viewImport;

    /**
     * Views that take a click are found with findRequiredView and then cast; the other views use
     * findRequiredViewAsType in one step. Either call throws if the id is missing from source or
     * the view has the wrong type, so a layout change fails at bind time rather than later.
     */
    @UiThread
    public ReportCustomerActivity_ViewBinding(final ReportCustomerActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the error raised when tv_new_house is missing,
        // naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_new_house, "field 'tvNewHouse' and method 'onClick'");
        target.tvNewHouse = Utils.castView(view, R.id.tv_new_house, "field 'tvNewHouse'", TextView.class);
        viewNewHouse = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same onClick with the tapped view, so the activity has
                // to tell the views apart by their ids.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_old_house, "field 'tvOldHouse' and method 'onClick'");
        target.tvOldHouse = Utils.castView(view, R.id.tv_old_house, "field 'tvOldHouse'", TextView.class);
        viewOldHouse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The city, estate and house rows are bound as LinearLayout, so a tap anywhere on the row
        // reaches onClick.
        view = Utils.findRequiredView(source, R.id.layout_city, "field 'layoutCity' and method 'onClick'");
        target.layoutCity = Utils.castView(view, R.id.layout_city, "field 'layoutCity'", LinearLayout.class);
        viewCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_city gets no listener; taps on the city row reach onClick through layout_city.
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_estate, "field 'layoutEstate' and method 'onClick'");
        target.layoutEstate = Utils.castView(view, R.id.layout_estate, "field 'layoutEstate'", LinearLayout.class);
        viewEstate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_house, "field 'layoutHouse' and method 'onClick'");
        target.layoutHouse = Utils.castView(view, R.id.layout_house, "field 'layoutHouse'", LinearLayout.class);
        viewHouse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The name and phone inputs get no listener; they are only stored on the activity.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_man, "field 'tvMan' and method 'onClick'");
        target.tvMan = Utils.castView(view, R.id.tv_man, "field 'tvMan'", TextView.class);
        viewMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_woman, "field 'tvWoman' and method 'onClick'");
        target.tvWoman = Utils.castView(view, R.id.tv_woman, "field 'tvWoman'", TextView.class);
        viewWoman = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvEstate = Utils.findRequiredViewAsType(source, R.id.tv_estate, "field 'tvEstate'", TextView.class);
        target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
        target.llRequest = Utils.findRequiredViewAsType(source, R.id.ll_request, "field 'llRequest'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_demand_buy, "field 'tvDemandBuy' and method 'onClick'");
        target.tvDemandBuy = Utils.castView(view, R.id.tv_demand_buy, "field 'tvDemandBuy'", TextView.class);
        viewDemandBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_demand_rent, "field 'tvDemandRent' and method 'onClick'");
        target.tvDemandRent = Utils.castView(view, R.id.tv_demand_rent, "field 'tvDemandRent'", TextView.class);
        viewDemandRent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.cbAccept = Utils.findRequiredViewAsType(source, R.id.cb_accept, "field 'cbAccept'", CheckBox.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onClick'");
        target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
        viewCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
        target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three line views are bound as plain View, so no cast or type check is made for them.
        target.lineEstate = Utils.findRequiredView(source, R.id.line_estate, "field 'lineEstate'");
        target.lineRequest = Utils.findRequiredView(source, R.id.line_request, "field 'lineRequest'");
        target.lineHouse = Utils.findRequiredView(source, R.id.line_house, "field 'lineHouse'");


        // tv_import is also stored as a plain View in mAcountImport without a cast, yet it is
        // clickable like the others and is kept in viewImport for unbind.
        view = Utils.findRequiredView(source,R.id.tv_import,"field 'mAcountImport' and method 'onClick'");
        target.mAcountImport = view;
        viewImport = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override

            public void doClick(View v) {

                target.onClick(v);

            }

        });
    }

    /**
     * Clears target first, so a second call finds null and throws IllegalStateException instead of
     * touching the views again.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReportCustomerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty-five fields set in the constructor are nulled, so the activity no longer
        // points at the views.
        target.tvNewHouse = null;
        target.tvOldHouse = null;
        target.layoutCity = null;
        target.tvCity = null;
        target.layoutEstate = null;
        target.layoutHouse = null;
        target.etName = null;
        target.etPhone = null;
        target.tvMan = null;
        target.tvWoman = null;
        target.tvEstate = null;
        target.tvHouse = null;
        target.llRequest = null;
        target.tvDemandBuy = null;
        target.tvDemandRent = null;
        target.etRemark = null;
        target.tvRemark = null;
        target.cbAccept = null;
        target.tvRule = null;
        target.tvCall = null;
        target.tvReport = null;
        target.lineEstate = null;
        target.lineRequest = null;
        target.lineHouse = null;
        target.mAcountImport = null;

        // Listeners are removed through the saved views because each listener still holds the
        // activity; without this step, a late click could call onClick on an unbound activity.
        viewNewHouse.setOnClickListener(null);
        viewNewHouse = null;
        viewOldHouse.setOnClickListener(null);
        viewOldHouse = null;
        viewCity.setOnClickListener(null);
        viewCity = null;
        viewEstate.setOnClickListener(null);
        viewEstate = null;
        viewHouse.setOnClickListener(null);
        viewHouse = null;
        viewMan.setOnClickListener(null);
        viewMan = null;
        viewWoman.setOnClickListener(null);
        viewWoman = null;
        viewDemandBuy.setOnClickListener(null);
        viewDemandBuy = null;
        viewDemandRent.setOnClickListener(null);
        viewDemandRent = null;
        viewCall.setOnClickListener(null);
        viewCall = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewImport.setOnClickListener(null);
        viewImport = null;
    }
}
