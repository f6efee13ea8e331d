/*
 * Connects PwdLoginActivity to its layout: it stores the two password fields and the commit button
 * on the activity, and routes the button's clicks through a debouncing listener to onViewClicked.
 * unbind clears the fields and the listener, and may be called only once.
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
import com.rallevel.partner.ui.weidget.ClearEditText;

public class PwdLoginActivity_ViewBinding implements Unbinder {
  private PwdLoginActivity target;

  private View commitClickView;

  @UiThread
  public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
    this.target = target;

    View view;
    target.editNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'editNewPwd'", ClearEditText.class);
    target.editNewPwdAgin = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd_agin, "field 'editNewPwdAgin'", ClearEditText.class);
    // The commit button is both a field and a click target, so it is looked up once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.edit_pwd_commit, "field 'editPwdCommit' and method 'onViewClicked'");
    target.editPwdCommit = Utils.castView(view, R.id.edit_pwd_commit, "field 'editPwdCommit'", TextView.class);
    commitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no view argument, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdLoginActivity target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNewPwd = null;
    target.editNewPwdAgin = null;
    target.editPwdCommit = null;

    // Removing the listener keeps the button from calling into the activity after unbinding.
    commitClickView.setOnClickListener(null);
    commitClickView = null;
  }
}
