/*
 * Looks up InfoEditActivity's edit field and ID hint view in the given root view and assigns them
 * to the activity. It fails if either id is missing or has the wrong type. unbind nulls both
 * fields again.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.ClearEditText;

public class InfoEditActivity_ViewBinding implements Unbinder {
  private InfoEditActivity target;

  @UiThread
  public InfoEditActivity_ViewBinding(InfoEditActivity target, View source) {
    this.target = target;

    target.editValue = Utils.findRequiredViewAsType(source, R.id.edit_value, "field 'editValue'", ClearEditText.class);
    target.editIdcardHint = Utils.findRequiredViewAsType(source, R.id.edit_idcard_hint, "field 'editIdcardHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoEditActivity target = this.target;
    // target is nulled on the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editValue = null;
    target.editIdcardHint = null;
  }
}
