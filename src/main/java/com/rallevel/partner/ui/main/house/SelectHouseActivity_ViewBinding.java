/*
 * Binds the activity's three view fields to views found by id in a source view, and clears them
 * again on unbind.
 */
package com.rallevel.partner.ui.main.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

public class SelectHouseActivity_ViewBinding implements Unbinder {
  private SelectHouseActivity target;

  @UiThread
  public SelectHouseActivity_ViewBinding(SelectHouseActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has the wrong type, naming the field
    // in the error.
    target.houseName = Utils.findRequiredViewAsType(source, R.id.et_house_name, "field 'houseName'", EditText.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", XRecycleView.class);
    target.newStateLayout = Utils.findRequiredViewAsType(source, R.id.layout_state_new, "field 'newStateLayout'", MultipleStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectHouseActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.houseName = null;
    target.recycleView = null;
    target.newStateLayout = null;
  }
}
