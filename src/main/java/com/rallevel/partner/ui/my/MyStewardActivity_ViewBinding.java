/*
 * Binds the five steward views to the activity's fields and gives the address and call views
 * debounced click listeners that forward to onViewClicked. The views are looked up in the given
 * source view. unbind nulls the fields, removes both listeners and drops the held views, and
 * throws if it runs twice.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.CircleImageView;

public class MyStewardActivity_ViewBinding implements Unbinder {
  private MyStewardActivity target;

  /**
   * Held so unbind can detach the address click listener.
   */
  private View stewardAddressView;

  /**
   * The call view has no field in the activity, so this is the only reference to it, kept for
   * unbind.
   */
  private View stewardCallView;

  @UiThread
  public MyStewardActivity_ViewBinding(final MyStewardActivity target, View source) {
    this.target = target;

    View view;
    target.stewardImg = Utils.findRequiredViewAsType(source, R.id.steward_img, "field 'stewardImg'", CircleImageView.class);
    target.stewardName = Utils.findRequiredViewAsType(source, R.id.steward_name, "field 'stewardName'", TextView.class);
    target.stewardNum = Utils.findRequiredViewAsType(source, R.id.steward_num, "field 'stewardNum'", TextView.class);
    // The address view is both a bound field and a click target, so it is found once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.steward_address, "field 'stewardAddress' and method 'onViewClicked'");
    target.stewardAddress = Utils.castView(view, R.id.steward_address, "field 'stewardAddress'", TextView.class);
    stewardAddressView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.stewardPhone = Utils.findRequiredViewAsType(source, R.id.steward_phone, "field 'stewardPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.steward_call, "method 'onViewClicked'");
    stewardCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStewardActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stewardImg = null;
    target.stewardName = null;
    target.stewardNum = null;
    target.stewardAddress = null;
    target.stewardPhone = null;

    // Listeners are removed so the views no longer hold click handlers that forward to the
    // activity.
    stewardAddressView.setOnClickListener(null);
    stewardAddressView = null;
    stewardCallView.setOnClickListener(null);
    stewardCallView = null;
  }
}
