/*
 * Connects WithdrawalsStateActivity to its layout. The constructor assigns five TextView fields
 * and wires the confirm button to onViewClicked; unbind clears them again. Unbind works only once,
 * because it nulls the target and throws on a second call.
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

public class WithdrawalsStateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a repeated unbind.
   */
  private WithdrawalsStateActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View withdrawalStateCompleteView;

  @UiThread
  public WithdrawalsStateActivity_ViewBinding(final WithdrawalsStateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.drawalStateTime = Utils.findRequiredViewAsType(source, R.id.drawal_state_time, "field 'drawalStateTime'", TextView.class);
    target.drawalDoingTime = Utils.findRequiredViewAsType(source, R.id.drawal_doing_time, "field 'drawalDoingTime'", TextView.class);
    target.drawalComplateTime = Utils.findRequiredViewAsType(source, R.id.drawal_complate_time, "field 'drawalComplateTime'", TextView.class);
    target.drawalMoney = Utils.findRequiredViewAsType(source, R.id.drawal_money, "field 'drawalMoney'", TextView.class);
    target.drawalBankdesc = Utils.findRequiredViewAsType(source, R.id.drawal_bankdesc, "field 'drawalBankdesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdrawal_complate_ok, "method 'onViewClicked'");
    withdrawalStateCompleteView = view;
    // A debouncing listener suppresses rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsStateActivity target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawalStateTime = null;
    target.drawalDoingTime = null;
    target.drawalComplateTime = null;
    target.drawalMoney = null;
    target.drawalBankdesc = null;

    // Removing the listener drops the button's reference to the activity.
    withdrawalStateCompleteView.setOnClickListener(null);
    withdrawalStateCompleteView = null;
  }
}
