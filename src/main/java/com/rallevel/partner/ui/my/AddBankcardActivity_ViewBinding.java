/*
 * Connects AddBankcardActivity's fields to views in its layout. It routes clicks on the send
 * button, the city label and the commit button to onViewClicked. Each clickable view is also kept
 * in a private field so that unbind can remove its listener. unbind then nulls the activity's
 * fields, and a second unbind throws.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.ClearEditText;
import com.rallevel.partner.ui.weidget.CountDownTextView;

public class AddBankcardActivity_ViewBinding implements Unbinder {
  private AddBankcardActivity target;

  /**
   * These three views are held only so unbind can detach their listeners; the commit button has no
   * field on the activity.
   */
  private View sendVerificationView;

  private View bankCityView;

  private View commitView;

  @UiThread
  public AddBankcardActivity_ViewBinding(AddBankcardActivity target, View source) {
    this.target = target;

    View view;
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
    target.cardIdcard = Utils.findRequiredViewAsType(source, R.id.card_idcard, "field 'cardIdcard'", TextView.class);
    target.cardCardfrom = Utils.findRequiredViewAsType(source, R.id.card_cardfrom, "field 'cardCardfrom'", EditText.class);
    target.cardCardnum = Utils.findRequiredViewAsType(source, R.id.card_cardnum, "field 'cardCardnum'", EditText.class);
    target.cardPhone = Utils.findRequiredViewAsType(source, R.id.card_phone, "field 'cardPhone'", TextView.class);
    target.cardVerification = Utils.findRequiredViewAsType(source, R.id.card_verification, "field 'cardVerification'", ClearEditText.class);
    // A single findRequiredView result serves both the field and the click listener, and if the id
    // is missing the message names both uses.
    view = Utils.findRequiredView(source, R.id.card_send_verification, "field 'cardSendVerification' and method 'onViewClicked'");
    target.cardSendVerification = Utils.castView(view, R.id.card_send_verification, "field 'cardSendVerification'", CountDownTextView.class);
    sendVerificationView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the current one has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_city, "field 'bankCityTv' and method 'onViewClicked'");
    target.bankCityTv = Utils.castView(view, R.id.tv_bank_city, "field 'bankCityTv'", TextView.class);
    bankCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bankNameEt = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'bankNameEt'", EditText.class);
    // card_commit is looked up only for its click listener; it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.card_commit, "method 'onViewClicked'");
    commitView = view;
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
    AddBankcardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardName = null;
    target.cardIdcard = null;
    target.cardCardfrom = null;
    target.cardCardnum = null;
    target.cardPhone = null;
    target.cardVerification = null;
    target.cardSendVerification = null;
    target.bankCityTv = null;
    target.bankNameEt = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    sendVerificationView.setOnClickListener(null);
    sendVerificationView = null;
    bankCityView.setOnClickListener(null);
    bankCityView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
