/*
 * A password entry dialog built around a PasswordLayout. create() constructs it, and initViews
 * shows it, sets its layout, wires the close and forget views, and opens the soft keyboard after a
 * delay. When PasswordLayout reports that input is complete, the entered string goes to the
 * listener and the dialog closes. The forget view calls the listener's onForgetClick and also
 * closes it.
 */
package com.rallevel.partner.ui.weidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.PasswordLayout;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private PasswordLayout passwordLayout;
    private Context context;

    public static PasswordDialog create(Context context) {
        PasswordDialog dialog = new PasswordDialog(context);
        return dialog;
    }

    private PasswordDialog(@NonNull Context context) {
        this(context, R.style.NoDialogTitle);
    }

    private PasswordDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * initViews calls show() before setContentView, so it both displays the dialog and builds its
     * content, and it must run before any input can arrive.
     */
    public void initViews() {
        show();
        setContentView(R.layout.dialog_pwd_view);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        findViewById(R.id.pwd_close).setOnClickListener(this);
        findViewById(R.id.pwd_forget).setOnClickListener(this);
        passwordLayout = (PasswordLayout) findViewById(R.id.pwd_pay_pl);
        //弹出输入法的代码
        passwordLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (passwordLayout == null) return;
                InputMethodManager imm = (InputMethodManager) passwordLayout.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state; HIDE_NOT_ALWAYS is the flag
                // passed for hiding.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
        passwordLayout.setInputCompleteListener(new PasswordLayout.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                if (listener != null) {
                    // The password is read when input is complete and sent before dismiss() runs.
                    listener.onPasswordComplete(passwordLayout.getStrPassword());
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pwd_close) {
            dismiss();
        } else if (id == R.id.pwd_forget) {
            if (listener != null) {
                listener.onForgetClick();
            }
            dismiss();
        }
    }

    /**
     * This returns the dialog so it can be chained after create(). If it is never set, completion
     * and forget clicks only dismiss the dialog.
     */
    public PasswordDialog setListener(PasswordListener listener) {
        this.listener = listener;
        return this;
    }

    private PasswordListener listener;

    public interface PasswordListener {
        void onPasswordComplete(String password);

        void onForgetClick();
    }
}
