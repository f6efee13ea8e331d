/*
 * Binds WithdrawalsActivity's views with Butter Knife. Five views are stored as fields. Four views
 * send clicks to the single onViewClicked method, which switches on the view id. The add-card and
 * card rows are both fields and click targets, withdrawal_all and withdrawal_commit are click
 * targets only, and the other three views are plain fields. Each click target is also kept in a
 * private field so that unbind can remove its listener. unbind nulls the target's fields, clears
 * every listener, and throws if it is called a second time.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class WithdrawalsActivity_ViewBinding implements Unbinder {
  private WithdrawalsActivity target;

  private View viewWithdrawalAddCard;

  private View viewWithdrawalCard;

  private View viewWithdrawalAll;

  private View viewWithdrawalCommit;

  @UiThread
  public WithdrawalsActivity_ViewBinding(final WithdrawalsActivity target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first and then cast, because the same instance is needed both for
    // the field and for the listener.
    view = Utils.findRequiredView(source, R.id.withdrawal_add_card, "field 'withdrawalAddCard' and method 'onViewClicked'");
    target.withdrawalAddCard = Utils.castView(view, R.id.withdrawal_add_card, "field 'withdrawalAddCard'", LinearLayout.class);
    viewWithdrawalAddCard = view;
    // Repeated fast clicks are debounced, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawal_card, "field 'withdrawalCard' and method 'onViewClicked'");
    target.withdrawalCard = Utils.castView(view, R.id.withdrawal_card, "field 'withdrawalCard'", LinearLayout.class);
    viewWithdrawalCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views have no click handling and are only assigned as typed fields.
    target.withdrawalSelectCard = Utils.findRequiredViewAsType(source, R.id.withdrawal_select_card, "field 'withdrawalSelectCard'", TextView.class);
    target.withdrawalMoney = Utils.findRequiredViewAsType(source, R.id.withdrawal_money, "field 'withdrawalMoney'", EditText.class);
    target.withdrawalRemaining = Utils.findRequiredViewAsType(source, R.id.withdrawal_remaining, "field 'withdrawalRemaining'", TextView.class);
    // This view is not stored on the activity; the binding keeps it only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.withdrawal_all, "method 'onViewClicked'");
    viewWithdrawalAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawal_commit, "method 'onViewClicked'");
    viewWithdrawalCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawalAddCard = null;
    target.withdrawalCard = null;
    target.withdrawalSelectCard = null;
    target.withdrawalMoney = null;
    target.withdrawalRemaining = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    viewWithdrawalAddCard.setOnClickListener(null);
    viewWithdrawalAddCard = null;
    viewWithdrawalCard.setOnClickListener(null);
    viewWithdrawalCard = null;
    viewWithdrawalAll.setOnClickListener(null);
    viewWithdrawalAll = null;
    viewWithdrawalCommit.setOnClickListener(null);
    viewWithdrawalCommit = null;
  }
}
