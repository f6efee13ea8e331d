/*
 * Connects ProfileFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. Every clickable view gets a DebouncingOnClickListener
 * that forwards to onViewClicked, and is also kept here. unbind reverses all of this once: it
 * nulls the fragment's fields, clears the listeners and drops the kept views.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private ProfileFragment target;

  /**
   * These click views are kept only so unbind can remove their listeners; they mirror the ids
   * passed to onViewClicked.
   */
  private View iconClickView;
  private View loginClickView;
  private View memberClickView;
  private View tipClickView;
  private View editClickView;
  private View layout1ClickView;
  private View layout2ClickView;
  private View layout3ClickView;
  private View layout4ClickView;
  private View layout5ClickView;
  private View layout6ClickView;
  private View pointsClickView;
  private View gradeClickView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method because this view is stored in a field and
    // also receives clicks; castView then checks it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIconIv' and method 'onViewClicked'");
    target.mIconIv = Utils.castView(view, R.id.iv_icon, "field 'mIconIv'", ImageView.class);
    iconClickView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, which passes
    // the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginTv' and method 'onViewClicked'");
    target.mLoginTv = Utils.castView(view, R.id.tv_login, "field 'mLoginTv'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMsgView = Utils.findRequiredView(source, R.id.v_msg, "field 'mMsgView'");
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalanceTv'", TextView.class);
    target.mPointsTv = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mPointsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'mMemberTv' and method 'onViewClicked'");
    target.mMemberTv = Utils.castView(view, R.id.tv_member, "field 'mMemberTv'", TextView.class);
    memberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tip, "field 'mTipTv' and method 'onViewClicked'");
    target.mTipTv = Utils.castView(view, R.id.iv_tip, "field 'mTipTv'", ImageView.class);
    tipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reportTv1 = Utils.findRequiredViewAsType(source, R.id.tv_report_1, "field 'reportTv1'", TextView.class);
    target.reportTv2 = Utils.findRequiredViewAsType(source, R.id.tv_report_2, "field 'reportTv2'", TextView.class);
    target.reportTv3 = Utils.findRequiredViewAsType(source, R.id.tv_report_3, "field 'reportTv3'", TextView.class);
    // From here on the views only take clicks and are not stored on the fragment, so each is kept
    // just in a local field for unbind.
    view = Utils.findRequiredView(source, R.id.v_edit, "method 'onViewClicked'");
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_1, "method 'onViewClicked'");
    layout1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "method 'onViewClicked'");
    layout2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_3, "method 'onViewClicked'");
    layout3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_4, "method 'onViewClicked'");
    layout4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_5, "method 'onViewClicked'");
    layout5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_6, "method 'onViewClicked'");
    layout6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_points, "method 'onViewClicked'");
    pointsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grade, "method 'onViewClicked'");
    gradeClickView = view;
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
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its layout is released.
    target.mIconIv = null;
    target.mNameTv = null;
    target.mLoginTv = null;
    target.mMsgView = null;
    target.mBalanceTv = null;
    target.mPointsTv = null;
    target.mMemberTv = null;
    target.mTipTv = null;
    target.reportTv1 = null;
    target.reportTv2 = null;
    target.reportTv3 = null;

    // Each kept view loses its listener so it can no longer call back into the fragment.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    memberClickView.setOnClickListener(null);
    memberClickView = null;
    tipClickView.setOnClickListener(null);
    tipClickView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    layout1ClickView.setOnClickListener(null);
    layout1ClickView = null;
    layout2ClickView.setOnClickListener(null);
    layout2ClickView = null;
    layout3ClickView.setOnClickListener(null);
    layout3ClickView = null;
    layout4ClickView.setOnClickListener(null);
    layout4ClickView = null;
    layout5ClickView.setOnClickListener(null);
    layout5ClickView = null;
    layout6ClickView.setOnClickListener(null);
    layout6ClickView = null;
    pointsClickView.setOnClickListener(null);
    pointsClickView = null;
    gradeClickView.setOnClickListener(null);
    gradeClickView = null;
  }
}
