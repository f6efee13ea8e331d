/*
 * Binds PwdSettingActivity's label field and sends clicks on the login-password and
 * payment-password rows to its onViewClicked(View) handler. The row views are not fields of the
 * activity; they are kept here only so unbind can remove their listeners. unbind may run once per
 * instance.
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

public class PwdSettingActivity_ViewBinding implements Unbinder {
    private PwdSettingActivity target;

    private View pwdLoginRlView;
    private View pwdPayRlView;

    @UiThread
    public PwdSettingActivity_ViewBinding(final PwdSettingActivity target, View source) {
        this.target = target;

        View view;
        target.pwdPayKey = Utils.findRequiredViewAsType(source, R.id.pwd_pay_key, "field 'pwdPayKey'", TextView.class);
        // The rows are looked up only for their click listeners, so the error text names just the
        // method.
        view = Utils.findRequiredView(source, R.id.pwd_login_rl, "method 'onViewClicked'");
        pwdLoginRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_pay_rl, "method 'onViewClicked'");
        pwdPayRlView = view;
        // Debouncing filters rapid repeat taps before they reach the handler that starts another
        // screen.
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
        PwdSettingActivity target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwdPayKey = null;

        // Detaching both listeners drops the row views' references to the activity.
        pwdLoginRlView.setOnClickListener(null);
        pwdLoginRlView = null;
        pwdPayRlView.setOnClickListener(null);
        pwdPayRlView = null;
    }
}
