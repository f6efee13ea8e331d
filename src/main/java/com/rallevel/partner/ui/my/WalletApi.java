/*
 * Builds wallet request flows: account info, bank-card binding, withdrawal and the paged ledger.
 * Each method sends a JSON body from buildJsonBody with the stored token to an ApiService
 * endpoint, and returns a Flowable subscribed on the IO scheduler. Nothing is sent until a caller
 * subscribes.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.my.account.AccountBean;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.RequestBody;

public class WalletApi extends BaseRequest<Object> {

    public WalletApi(Context context) {
        super(context);
    }

    /**
     * An empty JSON object with only the token; this is the same endpoint UserModel uses for
     * account info.
     */
    public Flowable<HttpResponse<AccountInfoBean>> getAccountInfo() {
        RequestBody body = buildJsonBody(new HashMap<String, Object>());
        return ApiClient.getClient(context).create(ApiService.class)
                .getPartnerAccountInfo(AppPrefs.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts an empty body to the bind-card SMS-code endpoint and returns a BusinessBean.
     */
    public Flowable<HttpResponse<BusinessBean>> getBusinessInfo() {
        RequestBody body = buildJsonBody(new HashMap<String, Object>());
        return ApiClient.getClient(context).create(ApiService.class)
                .getBindBankAccountCardSmsCode(AppPrefs.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * All six values are sent under their own names, exactly as given.
     */
    public Flowable<HttpResponse<String>> bindBankCard(String businessKey
            , String bankName, String bankNo, String smsCode, String bankLocation, String subbranchName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("businessKey", businessKey);
        params.put("bankName", bankName);
        params.put("bankNo", bankNo);
        params.put("smsCode", smsCode);
        params.put("bankLocation", bankLocation);
        params.put("subbranchName", subbranchName);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .bindBankAccountCard(AppPrefs.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io());
    }


    /**
     * Sends only the card record id to the unbundling endpoint.
     */
    public Flowable<HttpResponse<String>> unbindCard(String id){
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .unbundlingBankCard(AppPrefs.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The card id is sent as "bindId". The amount stays a BigDecimal until buildJsonBody
     * serializes it.
     */
    public Flowable<HttpResponse<WithdrawalsStateBean>> withdraw(String bankId ,BigDecimal amount, String psw){
        HashMap<String, Object> params = new HashMap<>();
        params.put("bindId", bankId);
        params.put("withdrawAmount", amount);
        params.put("payPassword", psw);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .applyWithdraw(AppPrefs.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Type "00" means no filter, so amountType is left out; any other value is sent as amountType,
     * including null. For example, page 2 with "01" sends userId, pageSize 10, page 2 and
     * amountType "01".
     */
    public Flowable<HttpResponse<Rows<AccountBean>>> getAccountList(int page, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        params.put("pageSize", 10);
        params.put("page", page);
        if (!"00".equals(type)) {
            params.put("amountType", type);
        }
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .getPaymentList(AppPrefs.getInstance().getToken(), body)
                .subscribeOn(Schedulers.io());
    }

}
