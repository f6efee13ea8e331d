/*
 * Binds EarnPointsActivity's list field to the lv_earn_points view under the given root, and
 * clears it again on unbind.
 */
package com.rallevel.partner.ui.my.points;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class EarnPointsActivity_ViewBinding implements Unbinder {
  private EarnPointsActivity target;

  @UiThread
  public EarnPointsActivity_ViewBinding(EarnPointsActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an ExpandableListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_earn_points, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnPointsActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
