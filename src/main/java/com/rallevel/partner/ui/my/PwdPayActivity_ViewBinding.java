/*
 * Wires PwdPayActivity's annotated fields and click handler to views found in a given root view,
 * and clears them again on unbind. The constructor fills five fields and routes clicks on the
 * finish button to onViewClicked. unbind nulls those fields and removes the listener, and it may
 * run only once per instance.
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
import com.rallevel.partner.ui.weidget.PasswordLayout;

public class PwdPayActivity_ViewBinding implements Unbinder {
    private PwdPayActivity target;

    private View editPwdComplateView;

    @UiThread
    public PwdPayActivity_ViewBinding(final PwdPayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.pwdPayPl = Utils.findRequiredViewAsType(source, R.id.pwd_pay_pl, "field 'pwdPayPl'", PasswordLayout.class);
        target.pwdPayRetryPl = Utils.findRequiredViewAsType(source, R.id.pwd_pay_retry_pl, "field 'pwdPayRetryPl'", PasswordLayout.class);
        target.pwdPayLl = Utils.findRequiredViewAsType(source, R.id.pwd_pay_ll, "field 'pwdPayLl'", LinearLayout.class);
        target.pwdPayRetryLl = Utils.findRequiredViewAsType(source, R.id.pwd_pay_retry_ll, "field 'pwdPayRetryLl'", LinearLayout.class);
        // The error text names both the field and the click method, since this one view serves
        // both.
        view = Utils.findRequiredView(source, R.id.edit_pwd_complate, "field 'editPwdComplate' and method 'onViewClicked'");
        target.editPwdComplate = Utils.castView(view, R.id.edit_pwd_complate, "field 'editPwdComplate'", TextView.class);
        editPwdComplateView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdPayActivity target = this.target;
        // A second unbind fails fast instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwdPayPl = null;
        target.pwdPayRetryPl = null;
        target.pwdPayLl = null;
        target.pwdPayRetryLl = null;
        target.editPwdComplate = null;

        // Removing the listener drops the view's reference to the activity held through the
        // anonymous listener.
        editPwdComplateView.setOnClickListener(null);
        editPwdComplateView = null;
    }
}
