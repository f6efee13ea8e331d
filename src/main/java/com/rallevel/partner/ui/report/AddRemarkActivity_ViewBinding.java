/*
 * Binds AddRemarkActivity's two view fields and its commit click to the inflated view; unbind
 * undoes each step so the view no longer holds the activity.
 */
package com.rallevel.partner.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;

public class AddRemarkActivity_ViewBinding implements Unbinder {
  private AddRemarkActivity activity;
  private View commitButton;

  @UiThread
  public AddRemarkActivity_ViewBinding(AddRemarkActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.estateAddRemark = Utils
        .findRequiredViewAsType(source, R.id.estate_add_remark, "field 'estateAddRemark'",
            EditText.class);
    target.estateAddRemarkCount = Utils
        .findRequiredViewAsType(source, R.id.estate_add_remark_count, "field 'estateAddRemarkCount'",
            TextView.class);
    View view = Utils.findRequiredView(source, R.id.estate_add_remark_commit, "method 'onViewClicked'");
    commitButton = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click is
    // handled, so a double tap does not send the remark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemarkActivity target = this.activity;
    if (target == null) {
      // A second unbind fails here because the first one set activity to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.estateAddRemark = null;
    target.estateAddRemarkCount = null;

    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
