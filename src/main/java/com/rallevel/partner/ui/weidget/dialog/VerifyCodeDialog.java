/*
 * An image captcha dialog. The constructor builds the captcha URL from the mobile number and
 * verify type through ApiClient.localize. onCreate fills the window with the layout at 80% of the
 * display width and loads the image. The "can't see" view and refreshCode reload the image from
 * the same URL and clear the input. The title image closes the dialog, and confirm passes a
 * non-empty code to the listener. setOnVerifyListener is the call that shows the dialog, so the
 * layout is built only on its first show.
 */
package com.rallevel.partner.ui.weidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.imageloader.GlideImageLoader;

/**
 * @Description 图片验证码输入弹框
 */

public class VerifyCodeDialog extends Dialog {
    private Context context;
    private String mobile, imageUrl;
    private ImageView codeImage, titleImage; //图片验证码图片  标题图片
    private TextView cannotSeeView; //看不见
    private EditText codeEdit; //需要输入的验证码
    private Button confirmButton; //确定按钮

    public VerifyCodeDialog(Context context, String mobile, String verifyType) {
        super(context, R.style.FlashDialog);
        this.context = context;
        this.mobile = mobile;
        // The URL is built once, so every reload requests it with the same mobile and verify type.
        imageUrl = ApiClient.localize("https://captcha.example/api/verifyCode/getImageVerifyCode?mobile=" + mobile + "&verifyType=" + verifyType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // requestWindowFeature has to run before content is set on the window, which happens
            // below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = View.inflate(context, R.layout.dialog_verification_layout, null);
            setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is 80% of the display, for example 864 pixels on a 1080-pixel-wide
            // display.
            params.width = (int) (DensityUtils.getDisplayWidth(context) * 0.8);
            dialogWindow = getWindow();
            // The layout is set on the window directly, and the views are then found in this
            // inflated view rather than through the dialog.
            dialogWindow.setContentView(view);
            dialogWindow.setAttributes(params);
            cannotSeeView = (TextView) view.findViewById(R.id.verification_canotsee_tv);
            confirmButton = (Button) view.findViewById(R.id.verification_sure_bt);
            codeEdit = (EditText) view.findViewById(R.id.verification_ver_edit);
            titleImage = (ImageView) view.findViewById(R.id.verification_titleimg);
            codeImage = (ImageView) view.findViewById(R.id.img_pic);

            /**显示验证码**/
            GlideImageLoader.getInstance().displayImageWithoutCache(imageUrl, codeImage);

            cannotSeeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlideImageLoader.getInstance().displayImageWithoutCache(imageUrl, codeImage);
                    codeEdit.setText("");
                }
            });
            titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = codeEdit.getText().toString();
                    // The check uses the text as typed, not trimmed. So "  " skips the toast and
                    // is sent to the listener, even though the watcher below leaves the button
                    // unselected for it.
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToast(context, "请输入验证码");
                    } else {
                        // listener has no null check here. setOnVerifyListener stores it before
                        // calling show(), which is the path that first displays the dialog and
                        // runs onCreate.
                        listener.onVerify(code);
                    }
                }
            });

            codeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String code = codeEdit.getText().toString().trim();
                    // The button is marked selected only while the trimmed input is non-empty, so
                    // "a" selects it and "   " does not.
                    confirmButton.setSelected(!TextUtils.isEmpty(code));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        // If the dialog is already showing, it is dismissed first, and the new listener is stored
        // before show() runs again.
        if (isShowing()) {
            dismiss();
        }
        this.listener = listener;
        show();
    }

    /**
     * codeImage and codeEdit exist only after onCreate has run, so this call needs the dialog to
     * have been shown once.
     */
    public void refreshCode() {
        GlideImageLoader.getInstance().displayImageWithoutCache(imageUrl, codeImage);
        codeEdit.setText("");
    }

    private OnVerifyListener listener;

    public interface OnVerifyListener {
        void onVerify(String code);
    }

}
