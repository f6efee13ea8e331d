/*
 * Finds the tab indicator and ViewPager by id in the source view and stores them on the activity's
 * fields; unbind clears those fields again.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AccountActvity_ViewBinding implements Unbinder {
  private AccountActvity target;

  @UiThread
  public AccountActvity_ViewBinding(AccountActvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.accountIndicator = Utils.findRequiredViewAsType(source, R.id.account_indicator, "field 'accountIndicator'", MagicIndicator.class);
    target.accountViewpager = Utils.findRequiredViewAsType(source, R.id.account_viewpager, "field 'accountViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActvity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountIndicator = null;
    target.accountViewpager = null;
  }
}
