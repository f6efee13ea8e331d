/*
 * Checks the report-customer form through ReportCustomerView and, when every check passes, sends
 * the customer as a parameter map through ReportRequest. The presenter is its own callback for
 * that request. Success shows a message and closes the screen through finishAfterReport; failure
 * shows the error and hides the loading state. sendReport posts a different request and handles
 * its outcome the same way. The inherited view must be attached before submit or any callback
 * runs.
 */
package com.rallevel.partner.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.R;
import com.rallevel.partner.util.AppUtils;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.mvp.HttpResponse;

import java.util.HashMap;

/**
 * 申报客户
 */
public class ReportCustomerPresenter extends BasePresenter<ReportCustomerView> implements ResponseCallback<String>{

    private ReportRequest request;

    public ReportCustomerPresenter(Context context) {
        // One request object is created here and reused for both kinds of report.
        request = new ReportRequest(context);
    }

    /**
     * The checks run in a fixed order and stop at the first problem, showing one toast. The order
     * is: partner id, city, customer name and its characters, sex, mobile, then house or request
     * depending on source type, then mobile format and acceptance. Only when every check passes is
     * loading shown and the request sent.
     */
    public void submit() {
        if (TextUtils.isEmpty(view.getPartnerId())) {
            view.showToast(R.string.input_partnerId_null);
        } else if (TextUtils.isEmpty(view.getCityName())) {
            view.showToast(R.string.offer_client_select_city);
        } else {
            String customerName = view.getCustomerName();
            if (!TextUtils.isEmpty(customerName)) {
                int len =customerName.length();
                // Each character must pass Character.isLetterOrDigit, which accepts letters of any
                // script. So "Li Ming" fails at the space, while "LiMing2" passes.
                for(int index =0;index<len;index++){
                    if(!Character.isLetterOrDigit(customerName.charAt(index))){
                        view.showToast("\u5ba2\u6237\u59d3\u540d\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u5fc5\u987b\u4e3a\u6570\u5b57\u5b57\u6bcd\u6c49\u5b57\u7684\u7ec4\u5408\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!");
                        return;
                    }
                }
                if (TextUtils.isEmpty(view.getSex())) {
                    view.showToast(R.string.input_sex_null);
                } else if (TextUtils.isEmpty(view.getMobile())) {
                    view.showToast(R.string.input_mobiletel_null);
                } else if(TextUtils.equals("12",view.getSourceType())&&null==view.getIntentionalHouse()){
                    view.showToast(R.string.input_intentionalbuild_null);
                }else if (TextUtils.isEmpty(view.getRequest())&&!TextUtils.equals("12",view.getSourceType())) {
                    view.showToast(R.string.input_request_null);
                } else if (!AppUtils.isValidMobile(view.getMobile())) {
                    view.showToast(R.string.login_input_correct_number);
                } else if (!view.isAccepted()) {
                    view.showToast(R.string.input_accept_null);
                } else {
                    // 保存入参信息
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("partnerId", view.getPartnerId());
                    param.put("customerName", customerName);
                    param.put("sex", view.getSex());
                    param.put("mobileTel", view.getMobile());
                    // With source type "12", the value sent as request is the literal "12" rather
                    // than the view's request text.
                    if (TextUtils.equals("12", view.getSourceType())) {
                        param.put("request", "12");
                    } else {
                        param.put("request", view.getRequest());
                    }
                    param.put("intentionalCityId", view.getIntentionalCityId());
                    param.put("intentionalCityName", view.getCityName());
                    param.put("sourceType", view.getSourceType());
                    param.put("remark", view.getRemark());
                    param.put("intentionalHouse",view.getIntentionalHouse());
                    // The loading state shown here is closed by hideLoading2 on failure; on
                    // success the screen is finished instead.
                    view.showLoading();
                    request.fetchString(param, this);
                }
            } else {
                view.showToast(R.string.input_name_client);
            }
        }
    }

    /**
     * Unlike submit, this makes no checks; the map goes straight to submitReport.
     */
    public void sendReport(HashMap<Object, Object> params) {
        request.submitReport(params, new ResponseCallback<HttpResponse<Object>>() {
            @Override
            public void onSuccess(HttpResponse<Object> t) {
                view.showToast(R.string.report_success);
                view.finishAfterReport();
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                view.showToast(err);
                view.hideLoading2();
            }
        });
    }

    @Override
    public void onSuccess(String t) {
        view.showToast(R.string.report_success);
        view.finishAfterReport();
    }

    @Override
    public void onFailure(Throwable throwable, String err) {
        view.showToast(err);
        view.hideLoading2();
    }
}
