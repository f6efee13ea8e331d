/*
 * Connects MyBalanceActivity's balance text, tax description link and card list to the root view.
 * It also attaches DebouncingOnClickListeners to five views (tax description, back, details,
 * withdrawal, add card), and each one forwards to onViewClicked. The clickable views are kept in
 * fields so unbind can remove their listeners before dropping the references.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class MyBalanceActivity_ViewBinding implements Unbinder {
  private MyBalanceActivity target;

  private View balanceBackView;

  private View balanceDetailedView;

  private View balanceTaxesDescView;

  private View balanceAddCardView;

  private View balanceWithdrawalView;

  @UiThread
  public MyBalanceActivity_ViewBinding(final MyBalanceActivity target, View source) {
    this.target = target;

    // view is reused for every lookup. The tax description is both a bound field and a click
    // target, so it is found once and then cast.
    View view;
    target.balanceMoney = Utils.findRequiredViewAsType(source, R.id.balance_money, "field 'balanceMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balance_taxes_desc, "field 'balanceTaxesDesc' and method 'onViewClicked'");
    target.balanceTaxesDesc = Utils.castView(view, R.id.balance_taxes_desc, "field 'balanceTaxesDesc'", TextView.class);
    balanceTaxesDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.balanceRecyclerview = Utils.findRequiredViewAsType(source, R.id.balance_recyclerview, "field 'balanceRecyclerview'", RecyclerView.class);
    // The back, details, withdrawal and add-card views are only click targets, so they are not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.balance_back, "method 'onViewClicked'");
    balanceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_detailed, "method 'onViewClicked'");
    balanceDetailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_withdrawal, "method 'onViewClicked'");
    balanceWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_add_card, "method 'onViewClicked'");
    balanceAddCardView = view;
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
    MyBalanceActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceMoney = null;
    target.balanceTaxesDesc = null;
    target.balanceRecyclerview = null;

    // Each listener is cleared before its reference is dropped, so later clicks on these views no
    // longer reach the activity.
    balanceTaxesDescView.setOnClickListener(null);
    balanceTaxesDescView = null;
    balanceBackView.setOnClickListener(null);
    balanceBackView = null;
    balanceDetailedView.setOnClickListener(null);
    balanceDetailedView = null;
    balanceWithdrawalView.setOnClickListener(null);
    balanceWithdrawalView = null;
    balanceAddCardView.setOnClickListener(null);
    balanceAddCardView = null;
  }
}
