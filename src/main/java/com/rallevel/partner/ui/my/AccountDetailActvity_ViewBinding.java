/*
 * Connects AccountDetailActvity's view fields to the views in its inflated layout and disconnects
 * them again. The constructor looks up each id in source, checks the view's type and stores it on
 * the target. unbind nulls the same fields and drops the target, so each binding object can be
 * unbound only once.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class AccountDetailActvity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind reads a null here as a sign that it has
   * already run.
   */
  private AccountDetailActvity target;

  @UiThread
  public AccountDetailActvity_ViewBinding(AccountDetailActvity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if source lacks the id or the view is not of the
    // given class. The quoted text names the field in that error.
    target.accountIntoLl = Utils.findRequiredViewAsType(source, R.id.account_into_ll, "field 'accountIntoLl'", LinearLayout.class);
    target.accountIntoMoney = Utils.findRequiredViewAsType(source, R.id.account_into_money, "field 'accountIntoMoney'", TextView.class);
    target.accountIntoType = Utils.findRequiredViewAsType(source, R.id.account_into_type, "field 'accountIntoType'", TextView.class);
    target.accountIntoHouse = Utils.findRequiredViewAsType(source, R.id.account_into_house, "field 'accountIntoHouse'", TextView.class);
    target.accountIntoDate = Utils.findRequiredViewAsType(source, R.id.account_into_date, "field 'accountIntoDate'", TextView.class);
    target.accountIntoBalance = Utils.findRequiredViewAsType(source, R.id.account_into_balance, "field 'accountIntoBalance'", TextView.class);
    target.accountOutLl = Utils.findRequiredViewAsType(source, R.id.account_out_ll, "field 'accountOutLl'", LinearLayout.class);
    target.accountOutMoney = Utils.findRequiredViewAsType(source, R.id.account_out_money, "field 'accountOutMoney'", TextView.class);
    target.accountOutType = Utils.findRequiredViewAsType(source, R.id.account_out_type, "field 'accountOutType'", TextView.class);
    target.accountOutDate = Utils.findRequiredViewAsType(source, R.id.account_out_date, "field 'accountOutDate'", TextView.class);
    target.accountOutBalance = Utils.findRequiredViewAsType(source, R.id.account_out_balance, "field 'accountOutBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailActvity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to its old views once it is
    // unbound.
    target.accountIntoLl = null;
    target.accountIntoMoney = null;
    target.accountIntoType = null;
    target.accountIntoHouse = null;
    target.accountIntoDate = null;
    target.accountIntoBalance = null;
    target.accountOutLl = null;
    target.accountOutMoney = null;
    target.accountOutType = null;
    target.accountOutDate = null;
    target.accountOutBalance = null;
  }
}
