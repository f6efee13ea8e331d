/*
 * Collects a real name and identity card number, checks them, and posts them to the identity
 * verification API. On success it writes them into the cached user info and closes the activity.
 * initContent finds the views, attaches watchers and input filters, then prefills from AppPrefs.
 * isInputValid refreshes identityName and identityCard on every keystroke and click, and submit
 * reads those fields. If the saved user is already certified, a ViewStub is inflated to show the
 * name and a masked card number instead.
 */
package com.rallevel.partner.ui.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.InputFilters;
import com.rallevel.partner.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

public class IdentityVerifyFragment extends ToolbarFragment {

    private EditText nameInput;
    private EditText cardInput;
    private TextView verifyButton;
    private ViewStub stubView;

    private LoadingDialog loadingDialog;

    /**
     * Set when a request starts and cleared only on failure, because success finishes the
     * activity.
     */
    private boolean submitting;
    /**
     * Trimmed copies of the two inputs, written by isInputValid and fillSavedInfo. They start as
     * empty strings rather than null.
     */
    private String identityName = "";
    private String identityCard = "";

    public static IdentityVerifyFragment newInstance(Bundle bundle) {
        IdentityVerifyFragment fragment = new IdentityVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle(TextView tv_center) {
        return getString(R.string.verified);
    }

    @Override
    protected void initContent(View rootView) {
        stubView = rootView.findViewById(R.id.stub_view);
        nameInput = rootView.findViewById(R.id.edt_input_name);
        cardInput = rootView.findViewById(R.id.edt_input_card);
        verifyButton = rootView.findViewById(R.id.verify_btn);

        // listeners
        addInputWatcher(nameInput);
        addInputWatcher(cardInput);
        InputFilters.AlphaNumFilter alphaNumFilter = new InputFilters.AlphaNumFilter();
        InputFilters.SymbolFilter symbolFilter = new InputFilters.SymbolFilter();
        InputFilters.NoChineseFilter noChineseFilter = new InputFilters.NoChineseFilter();
        // Input filters run in array order, each one getting the previous filter's output. The
        // length filter is last, so it caps the already filtered text at 18 characters.
        cardInput.setFilters(new InputFilter[]{noChineseFilter, symbolFilter, alphaNumFilter, new InputFilter.LengthFilter(18)});

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isInputValid also stores the current trimmed text, so submit works with what is
                // on screen now.
                if (isInputValid()) {
                    submit();
                }
            }
        });

        // Runs after the watchers are attached, so the prefilled setText calls also update the
        // button's selected state.
        fillSavedInfo();
    }

    private void submit() {
        // The format check comes before the submitting guard, so a badly formed number gets a
        // toast even while a request is pending.
        if (!StringUtils.isIdCard(identityCard)) {
            ToastUtils.showToast(context, "请输入正确的身份证号码", false);
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        // A new dialog is made for each submission, and onDestroy dismisses the latest one.
        loadingDialog = new LoadingDialog.Builder(context).create();
        loadingDialog.show();
        RxModel requester = new RxModel(context);
        final AppPrefs appPrefs = AppPrefs.getInstance();
        String token = appPrefs.getToken();
        Map<String, Object> params = new HashMap<>();
        params.put("identityName", identityName);
        params.put("identityCard", identityCard);
        // The token is a separate argument, and only the two identity fields go into the JSON
        // body.
        Flowable<HttpResponse<Object>> observable = requester.getApiService().verifyIdentity(token, requester.toJsonBody(params));
        requester.request(observable, new ResponseCallback<HttpResponse<Object>>() {
            @Override
            public void onFailure(Throwable throwable, String msg) {
                // Clearing the flag after the error toast lets the user try again.
                ToastUtils.showToast(context, msg, false);
                loadingDialog.dismiss();
                submitting = false;
            }

            @Override
            public void onSuccess(HttpResponse<Object> data) {
                loadingDialog.dismiss();
                // Updates the cached user so the next visit takes the masked read-only path; "1"
                // is the value fillSavedInfo tests for.
                UserInfoBean userInfoBean = appPrefs.getUserInfo();
                userInfoBean.identityName = identityName;
                userInfoBean.identityCard = identityCard;
                userInfoBean.isCertification = "1";
                appPrefs.setUserInfo(userInfoBean);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null until the first submit.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void addInputWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state only changes the look; the click handler still checks
                // isInputValid before submitting.
                verifyButton.setSelected(isInputValid());
            }
        });
    }

    private boolean isInputValid() {
        // Side effect: the trimmed values are kept in fields that submit and showMaskedCard read.
        identityName = nameInput.getText().toString().trim();
        identityCard = cardInput.getText().toString().trim();
        return !TextUtils.isEmpty(identityName) && !TextUtils.isEmpty(identityCard);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.framgment_verify;
    }

    private void fillSavedInfo() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        UserInfoBean userInfoBean = appPrefs.getUserInfo();
        String name = userInfoBean.identityName;
        String card = userInfoBean.identityCard;
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
            identityName = name;
        }
        if (!TextUtils.isEmpty(card)) {
            cardInput.setText(card);
            identityCard = card;
        }
        // Only a certified record switches to the masked view; otherwise the prefilled inputs stay
        // editable.
        if (TextUtils.equals("1", userInfoBean.isCertification)) {
            showMaskedCard();
        }
    }

    private void showMaskedCard() {
        // Both values were just copied from the saved user, so a certified record missing either
        // one throws here instead of showing a blank view.
        if (!isInputValid()) {
            throw new RuntimeException("verify is not ok");
        }
        // The parent has to be read before inflate, because an inflated ViewStub removes itself
        // from its parent.
        ViewGroup verifyView = (ViewGroup) stubView.getParent();
        verifyView.setBackgroundResource(R.color.register_gep);
        View inflatedView = ((ViewStub) (stubView)).inflate();
        TextView nameText = inflatedView.findViewById(R.id.tv_name);
        TextView cardText = inflatedView.findViewById(R.id.tv_card);
        nameText.setText(identityName);
        // The lookbehind needs three digits before and the lookahead four digits after each
        // replaced digit, so "123456789012345678" becomes "123***********5678". A trailing X is
        // not a digit, so then one more digit stays visible at the end.
        cardText.setText(identityCard.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*"));
    }
}
