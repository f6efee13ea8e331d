/*
 * Collects bank card details and binds the card to the logged-in user's account. initViews fills
 * name, ID number and phone from the stored user info. The user then requests a code, picks a
 * province and city, types the bank, branch and card number, and commits. sendVerificationCode
 * fetches a BusinessBean and keeps its businessKey, and submit will not call bindBankCard until
 * both that key and the typed code are present, so sending the code must come first. On success
 * the activity returns RESULT_OK and closes; onDestroy cancels the countdown on the send button.
 */
package com.rallevel.partner.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.weidget.ClearEditText;
import com.rallevel.partner.ui.weidget.CountDownTextView;
import com.rallevel.partner.util.AppPrefs;

/**
 * Description：添加银行卡Activity
 */
public class AddBankcardActivity extends TemplateActivity {
    @BindView(R.id.card_name)
    TextView cardName;
    @BindView(R.id.card_idcard)
    TextView cardIdcard;
    @BindView(R.id.card_cardfrom)
    EditText cardCardfrom;
    @BindView(R.id.card_cardnum)
    EditText cardCardnum;
    @BindView(R.id.card_phone)
    TextView cardPhone;
    @BindView(R.id.card_verification)
    ClearEditText cardVerification;
    @BindView(R.id.card_send_verification)
    CountDownTextView cardSendVerification;
    @BindView(R.id.tv_bank_city)
    TextView bankCityTv;
    @BindView(R.id.et_bank_name)
    EditText bankNameEt;

    /**
     * Set only by a successful sendVerificationCode; until then it is null, and submit rejects the
     * form with the verification-code toast.
     */
    private String businessKey;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_add_bankcard;
    }

    @Override
    protected String getTitleText(TextView titleTv) {
        return getString(R.string.card_add);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // These three fields are for display only; submit does not read them.
        UserInfoBean userInfoBean = AppPrefs.getInstance().getUserInfo();
        cardName.setText(userInfoBean.trueName);
        cardIdcard.setText(userInfoBean.identityCard);
        cardPhone.setText(userInfoBean.mobiletel);
    }

    @OnClick({R.id.card_send_verification, R.id.tv_bank_city, R.id.card_commit})
    public void onViewClicked(View view) {
        // Handles clicks from the three views that AddBankcardActivity_ViewBinding wires to this
        // method.
        switch (view.getId()) {
            case R.id.card_send_verification:
                sendVerificationCode();
                break;
            case R.id.tv_bank_city:
                showCityPicker2();
                break;
            case R.id.card_commit:
                submit();
                break;
        }
    }

    /**
     * 显示省市选择器
     */
    private void showCityPicker2() {
        // PRO_CITY shows only the province and city wheels, so the district value passed to
        // onSelected is not read.
        CityConfig cityConfig = new CityConfig.Builder(this).title("选择省市")//标题
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)//只显示省市
                .titleTextSize(18)//标题文字大小
                .titleTextColor("#585858")//标题文字颜色
                .titleBackgroundColor("#E9E9E9")//标题栏背景色
                .confirTextColor("#585858")//确定按钮文字颜色
                .confirmText("确定")//确定按钮文字
                .confirmTextSize(16)//确定按钮文字大小
                .cancelTextColor("#585858")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮文字大小
                .showBackground(true) // 是否显示半透明背景
                .visibleItemsCount(5)//显示item的数量
                .provinceCyclic(true)//省份滚轮是否可以循环滚动
                .cityCyclic(true)//城市滚轮是否可以循环滚动
                .province("广东省")  //默认显示的省份
                .city("深圳市") //默认显示省份下面的城市
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)//自定义item布局里面的textViewid
                .build();
        //设置属性
        CityPickerView.getInstance().setConfig(cityConfig);

        //设置回调
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean county) {
                // The label is the two names joined with no separator, and submit sends that text
                // as the bank city.
                String provinceName = province.getName();
                String cityNname = city.getName();
                bankCityTv.setText(provinceName + cityNname);
            }

            // Cancelling leaves the city label as it was.
            @Override
            public void onCancel() {

            }
        });
        //显示
        CityPickerView.getInstance().showCityPicker(this);
    }

    public void submit() {
        String bankNanme = cardCardfrom.getText().toString().trim();
        // Checks run in field order and stop at the first failure, so only one toast appears per
        // tap.
        if (TextUtils.isEmpty(bankNanme)) {
            ToastUtils.showToast(context, "开户行不能为空！", false);
            return;
        }
        String bankcity = bankCityTv.getText().toString().trim();
        if (TextUtils.isEmpty(bankcity)) {
            ToastUtils.showToast(context, "银行所属城市不能为空", false);
            return;
        }
        String branchName = bankNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(branchName)) {
            ToastUtils.showToast(context, "支行名称不能为空", false);
            return;
        }

        String bankCardNo = cardCardnum.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNo)) {
            ToastUtils.showToast(context, "银行卡号不能为空！", false);
            return;
        }
        // After trimming, the card number must be 15 to 19 characters; for example, 16 passes
        // while 14 or 20 fails. Only the length is checked here.
        if (bankCardNo.length() < 15 || bankCardNo.length() > 19) {
            ToastUtils.showToast(context, "请输入正确的银行卡号！", false);
            return;
        }
        // idCard holds the text typed into cardVerification, which is sent to bindBankCard as the
        // code.
        String idCard = cardVerification.getText().toString().trim();
        // Both the typed code and businessKey are required; if no code has been requested yet, the
        // user sees the same toast as for an empty code.
        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(businessKey)) {
            // The dialog is dismissed in both callbacks, so it does not stay on screen after
            // success or error.
            loadingDialog.show();
            getCompositeDisposable().add(RxHttpUtil.subscribe(new WalletApi(context)
                    .bindBankCard(businessKey, bankNanme, bankCardNo, idCard, bankcity, branchName), new ResultCallback<HttpResponse<String>>() {
                @Override
                public void onError(Throwable e, String errMessage) {
                    ErrorLogger.log(e);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(context, errMessage, false);
                }

                @Override
                public void onSuccess(HttpResponse<String> response) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(context, "添加银行卡成功", false);
                    // RESULT_OK tells the calling screen that a card was added before finish
                    // returns to it.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }));
        } else {
            ToastUtils.showToast(context, "请输入正确的验证码！", false);
        }
    }

    public void sendVerificationCode() {
        loadingDialog.show();
        getCompositeDisposable().add(RxHttpUtil.subscribe(new WalletApi(context)
                .getBusinessInfo(), new ResultCallback<HttpResponse<BusinessBean>>() {
            @Override
            public void onError(Throwable e, String errMessage) {
                ErrorLogger.log(e);
                loadingDialog.dismiss();
                ToastUtils.showToast(context, errMessage, false);
            }

            @Override
            public void onSuccess(HttpResponse<BusinessBean> response) {
                // A new code request replaces any earlier key, so submit always uses the key from
                // the latest successful request.
                businessKey = response.data.businessKey;
                ToastUtils.showToast(context, "验证码发送成功", false);
                loadingDialog.dismiss();
                // The countdown starts only on success; when the request fails, it is not started.
                cardSendVerification.startCountDown();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 88 that carries a non-empty "extra" updates the city
        // label, the same TextView that the picker writes.
        if (resultCode == Activity.RESULT_OK) {
            // 88: 选择城市的请求码
            if (requestCode == 88) {
                if (!TextUtils.isEmpty(data.getStringExtra("extra"))) {
                    String extra_id = data.getStringExtra("extra_id");
                    String extra = data.getStringExtra("extra");
                    bankCityTv.setText(extra);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before its views were bound; otherwise the
        // running countdown is cancelled.
        if (cardSendVerification != null) {
            cardSendVerification.cancelCountDown();
        }
    }
}
