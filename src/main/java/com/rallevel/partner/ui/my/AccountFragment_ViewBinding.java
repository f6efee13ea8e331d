/*
 * Finds the XRecycleView by id in the fragment's root view and assigns it to mRecycleView; unbind
 * clears it and throws if called twice.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  @UiThread
  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    // Throws when account_recycleview is missing or is not an XRecycleView.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.account_recycleview, "field 'mRecycleView'", XRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
