/*
 * Binds MyEstateFragment's search box, total label and estate list by required id lookup and
 * casting; unbind clears those three fields once and throws if called again.
 */
package com.rallevel.partner.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.weidget.ClearEditText;

public class MyEstateFragment_ViewBinding implements Unbinder {
  private MyEstateFragment target;

  @UiThread
  public MyEstateFragment_ViewBinding(MyEstateFragment target, View source) {
    this.target = target;

    target.estateSearch = Utils.findRequiredViewAsType(source, R.id.estate_search, "field 'estateSearch'", ClearEditText.class);
    target.estateTotal = Utils.findRequiredViewAsType(source, R.id.estate_total, "field 'estateTotal'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.estate_recycleview, "field 'mRecycleView'", XRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEstateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the check above
    // instead of clearing the fields twice.
    this.target = null;

    target.estateSearch = null;
    target.estateTotal = null;
    target.mRecycleView = null;
  }
}
