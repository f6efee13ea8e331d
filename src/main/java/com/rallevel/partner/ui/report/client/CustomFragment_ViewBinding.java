/*
 * Assigns CustomFragment's four bound view fields from the inflated layout by id and sets them to
 * null on unbind, so the fragment holds no view references after unbinding.
 */
package com.rallevel.partner.ui.report.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

public class CustomFragment_ViewBinding implements Unbinder {
  private CustomFragment target;

  @UiThread
  public CustomFragment_ViewBinding(CustomFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is absent under source or the view found
    // has a different type.
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", XRecycleView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.layout_state, "field 'mStateLayout'", MultipleStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind fails on the null check instead of
    // clearing the fields again.
    CustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTv = null;
    target.mRecycleView = null;
    target.mSearchEt = null;
    target.mStateLayout = null;
  }
}
