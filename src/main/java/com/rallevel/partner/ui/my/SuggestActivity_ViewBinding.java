/*
 * Connects SuggestActivity to its layout. The constructor looks up suggest_phone into the
 * activity's suggestPhone field and routes clicks on suggest_iv and suggest_contact to
 * onViewClicked through debouncing listeners. unbind later reverses each of these steps, and the
 * two clickable views are kept in fields so unbind can detach their listeners.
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

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  private View suggestIvView;
  private View suggestContactView;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target, View source) {
    this.target = target;

    View view;
    target.suggestPhone = Utils.findRequiredViewAsType(source, R.id.suggest_phone, "field 'suggestPhone'", TextView.class);
    // findRequiredView throws when the id is absent from source, so both ids must exist in the
    // layout for the binding to succeed.
    view = Utils.findRequiredView(source, R.id.suggest_iv, "method 'onViewClicked'");
    suggestIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest_contact, "method 'onViewClicked'");
    suggestContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestPhone = null;

    suggestIvView.setOnClickListener(null);
    suggestIvView = null;
    suggestContactView.setOnClickListener(null);
    suggestContactView = null;
  }
}
