/*
 * Binds PointsRecordActivity's record list and empty layout fields to their views under the given
 * root, and clears both on unbind.
 */
package com.rallevel.partner.ui.my.points;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;

public class PointsRecordActivity_ViewBinding implements Unbinder {
  private PointsRecordActivity target;

  @UiThread
  public PointsRecordActivity_ViewBinding(PointsRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.xRecycleView = Utils.findRequiredViewAsType(source, R.id.xRecycleView, "field 'xRecycleView'", XRecycleView.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsRecordActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecycleView = null;
    target.emptyLl = null;
  }
}
