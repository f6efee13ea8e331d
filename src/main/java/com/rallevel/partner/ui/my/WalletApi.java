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

import io.reactivex.d_2;
import io.reactivex.g.a_2;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.ac;

/**
 * Wallet requests; each method posts a JSON body together with the stored login token.
 */
public class WalletApi extends BaseRequest<Object> {

    public WalletApi(Context context) {
        super(context);
    }

    /**
     * There are no parameters; the request sends the token and an empty JSON body.
     */
    public d_2<HttpResponse<AccountInfoBean>> getAccountInfo() {
        ac body = buildJsonBody(new HashMap<String, Object>());
        return ApiClient.getClient(context).create(ApiService.class)
                .getPartnerAccountInfo(AppPrefs.getInstance().getToken(), body)
                .b(a_2.a());
    }

    public d_2<HttpResponse<BusinessBean>> getBusinessInfo() {
        ac body = buildJsonBody(new HashMap<String, Object>());
        return ApiClient.getClient(context).create(ApiService.class)
                .getBindBankAccountCardSmsCode(AppPrefs.getInstance().getToken(), body)
                .b(a_2.a());
    }

    public d_2<HttpResponse<String>> bindBankCard(String businessKey
            , String bankName, String bankNo, String smsCode, String bankLocation, String subbranchName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("businessKey", businessKey);
        params.put("bankName", bankName);
        params.put("bankNo", bankNo);
        params.put("smsCode", smsCode);
        params.put("bankLocation", bankLocation);
        params.put("subbranchName", subbranchName);
        ac body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .bindBankAccountCard(AppPrefs.getInstance().getToken(), body)
                .b(a_2.a());
    }


    /**
     * id is the bound card to remove.
     */
    public d_2<HttpResponse<String>> unbindCard(String id){
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        ac body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .unbundlingBankCard(AppPrefs.getInstance().getToken(), body)
                .b(a_2.a());
    }

    /**
     * bankId goes out under the key "bindId", and the amount stays a BigDecimal so the exact value
     * reaches buildJsonBody.
     */
    public d_2<HttpResponse<WithdrawalsStateBean>> withdraw(String bankId ,BigDecimal amount, String psw){
        HashMap<String, Object> params = new HashMap<>();
        params.put("bindId", bankId);
        params.put("withdrawAmount", amount);
        params.put("payPassword", psw);
        ac body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .applyWithdraw(AppPrefs.getInstance().getToken(), body)
                .b(a_2.a());
    }

    /**
     * The page size is fixed at 10 rows, and page is passed through unchanged.
     */
    public d_2<HttpResponse<Rows<AccountBean>>> getAccountList(int page, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        params.put("pageSize", 10);
        params.put("page", page);
        // Type "00" sends no amountType and so asks for all records; any other value, such as
        // "01", is sent as the filter.
        if (!"00".equals(type)) {
            params.put("amountType", type);
        }
        ac body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .getPaymentList(AppPrefs.getInstance().getToken(), body)
                .b(a_2.a());
    }

}
