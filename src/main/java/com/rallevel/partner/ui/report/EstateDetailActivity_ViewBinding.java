/*
 * Wires EstateDetailActivity's fields and three click targets to the inflated view, and undoes
 * this in unbind. The constructor looks up each required view by id and stores it in the matching
 * activity field. It then attaches a debouncing listener to the edit icon, the add-remark button
 * and the manager-phone button. Each listener forwards the clicked view to the single
 * onViewClicked(View), which picks the action by id. unbind may run only once; it clears the
 * fields and listeners so the views stop holding the activity.
 */
package com.rallevel.partner.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class EstateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private EstateDetailActivity activity;
  /**
   * The three click views are kept only so unbind can detach their listeners.
   */
  private View editButton;
  private View addRemarkButton;
  private View stewardPhoneButton;

  @UiThread
  public EstateDetailActivity_ViewBinding(final EstateDetailActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is absent or the view has the wrong type, so the layout and
    // this class must change together.
    target.estateAddr = Utils
        .findRequiredViewAsType(source, R.id.estate_addr, "field 'estateAddr'", TextView.class);
    target.estateType = Utils
        .findRequiredViewAsType(source, R.id.estate_type, "field 'estateType'", TextView.class);
    target.estateName = Utils
        .findRequiredViewAsType(source, R.id.estate_name, "field 'estateName'", TextView.class);
    target.estatePhone = Utils
        .findRequiredViewAsType(source, R.id.estate_phone, "field 'estatePhone'", TextView.class);
    target.estateHaveKey = Utils
        .findRequiredViewAsType(source, R.id.estate_have_key, "field 'estateHaveKey'",
            TextView.class);
    target.estateHelpPhoto = Utils
        .findRequiredViewAsType(source, R.id.estate_help_photo, "field 'estateHelpPhoto'",
            TextView.class);
    target.estateHelpSign = Utils
        .findRequiredViewAsType(source, R.id.estate_help_sign, "field 'estateHelpSign'",
            TextView.class);
    target.estatePicRecycleview = Utils
        .findRequiredViewAsType(source, R.id.estate_pic_recycleview, "field 'estatePicRecycleview'",
            RecyclerView.class);
    target.estatePicCount = Utils
        .findRequiredViewAsType(source, R.id.estate_pic_count, "field 'estatePicCount'",
            TextView.class);
    target.estateRemarkRecycleview = Utils
        .findRequiredViewAsType(source, R.id.estate_remark_recycleview, "field 'estateRemarkRecycleview'",
            RecyclerView.class);
    target.estateReportRecycleview = Utils
        .findRequiredViewAsType(source, R.id.estate_report_recycleview, "field 'estateReportRecycleview'",
            RecyclerView.class);
    target.estateReportManage = Utils
        .findRequiredViewAsType(source, R.id.estate_report_manage, "field 'estateReportManage'",
            TextView.class);
    target.estateReportManageLl = Utils
        .findRequiredViewAsType(source, R.id.estate_report_manage_ll, "field 'estateReportManageLl'",
            LinearLayout.class);
    // estate_edit is both a field and a click target. It is found once and then cast to ImageView
    // with castView, and the description text names both uses in any error message.
    View view =
        Utils.findRequiredView(source, R.id.estate_edit, "field 'estateEdit' and method 'onViewClicked'");
    target.estateEdit = Utils.castView(view, R.id.estate_edit, "field 'estateEdit'", ImageView.class);
    editButton = view;
    // Passing p0 lets onViewClicked switch on the view's id. Debouncing ignores a second tap that
    // arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add-remark and phone views are only click targets, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.estate_add_remark, "method 'onViewClicked'");
    addRemarkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.estate_steward_phone, "method 'onViewClicked'");
    stewardPhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EstateDetailActivity target = this.activity;
    // A second unbind throws because the first one set activity to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.estateAddr = null;
    target.estateType = null;
    target.estateName = null;
    target.estatePhone = null;
    target.estateHaveKey = null;
    target.estateHelpPhoto = null;
    target.estateHelpSign = null;
    target.estatePicRecycleview = null;
    target.estatePicCount = null;
    target.estateRemarkRecycleview = null;
    target.estateReportRecycleview = null;
    target.estateReportManage = null;
    target.estateReportManageLl = null;
    target.estateEdit = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, which would
    // otherwise stay reachable through the views.
    editButton.setOnClickListener(null);
    editButton = null;
    addRemarkButton.setOnClickListener(null);
    addRemarkButton = null;
    stewardPhoneButton.setOnClickListener(null);
    stewardPhoneButton = null;
  }
}
