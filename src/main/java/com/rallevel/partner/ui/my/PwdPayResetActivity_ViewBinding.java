/*
 * Binds PwdPayResetActivity's eight annotated fields from a root view. Clicks on the send-code and
 * finish views go to the single onViewClicked(View) handler, which switches on the view id. The
 * two clickable views are kept in fields so unbind can remove their listeners after nulling the
 * activity's fields. unbind may run once per instance.
 */
package com.rallevel.partner.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.ClearEditText;
import com.rallevel.partner.ui.weidget.CountDownTextView;
import com.rallevel.partner.ui.weidget.PasswordLayout;

public class PwdPayResetActivity_ViewBinding implements Unbinder {
    private PwdPayResetActivity target;

    /**
     * Kept only so unbind can detach the listener set in the constructor.
     */
    private View forgetPayVerificationView;
    private View forgetPayComplateView;

    @UiThread
    public PwdPayResetActivity_ViewBinding(final PwdPayResetActivity target, View source) {
        this.target = target;

        View view;
        target.forgetPayPhone = Utils.findRequiredViewAsType(source, R.id.forget_pay_phone, "field 'forgetPayPhone'", TextView.class);
        target.forgetPayCode = Utils.findRequiredViewAsType(source, R.id.forget_pay_code, "field 'forgetPayCode'", ClearEditText.class);
        // findRequiredView throws when the id is absent; the message names both the field and the
        // method bound to it.
        view = Utils.findRequiredView(source, R.id.forget_pay_verification, "field 'forgetPayVerification' and method 'onViewClicked'");
        // castView checks that the found view is a CountDownTextView and throws with the field
        // name if not.
        target.forgetPayVerification = Utils.castView(view, R.id.forget_pay_verification, "field 'forgetPayVerification'", CountDownTextView.class);
        forgetPayVerificationView = view;
        // Both listeners pass the clicked view itself, so the handler's switch on getId picks the
        // branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.forgetPayPl = Utils.findRequiredViewAsType(source, R.id.forget_pay_pl, "field 'forgetPayPl'", PasswordLayout.class);
        target.forgetPayLl = Utils.findRequiredViewAsType(source, R.id.forget_pay_ll, "field 'forgetPayLl'", LinearLayout.class);
        target.forgetPayRetryPl = Utils.findRequiredViewAsType(source, R.id.forget_pay_retry_pl, "field 'forgetPayRetryPl'", PasswordLayout.class);
        target.forgetPayRetryLl = Utils.findRequiredViewAsType(source, R.id.forget_pay_retry_ll, "field 'forgetPayRetryLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.forget_pay_complate, "field 'forgetPayComplate' and method 'onViewClicked'");
        target.forgetPayComplate = Utils.castView(view, R.id.forget_pay_complate, "field 'forgetPayComplate'", TextView.class);
        forgetPayComplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdPayResetActivity target = this.target;
        // Calling unbind twice throws rather than silently nulling references that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forgetPayPhone = null;
        target.forgetPayCode = null;
        target.forgetPayVerification = null;
        target.forgetPayPl = null;
        target.forgetPayLl = null;
        target.forgetPayRetryPl = null;
        target.forgetPayRetryLl = null;
        target.forgetPayComplate = null;

        // Listeners are removed after the fields are cleared so neither view keeps a path back to
        // the activity.
        forgetPayVerificationView.setOnClickListener(null);
        forgetPayVerificationView = null;
        forgetPayComplateView.setOnClickListener(null);
        forgetPayComplateView = null;
    }
}
