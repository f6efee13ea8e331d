/*
 * Hosts the partner home page in a JsBridge WebView and links it to native screens in both
 * directions. The page calls the "nativeTerminal" handler with a JSON action that handleWebAction
 * turns into screen launches or replies. The fragment pushes token, logout, city and refresh
 * messages to the page's "jsTerminal" handler as Gson-serialized Bean objects. Location fixes,
 * city picks and EventBus events feed those messages. Once the page finishes loading cleanly with
 * a known city, a one-time flash ad is fetched off the main thread and shown in a dialog.
 */
package com.rallevel.partner.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.app.SafeProGuard;
import com.rallevel.partner.location.LocationHelper;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.ReportActivity;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.BaseFragment;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.login.LoginRequest;
import com.rallevel.partner.ui.main.city.CityData;
import com.rallevel.partner.ui.main.city.SelectCityActivity;
import com.rallevel.partner.ui.main.flash.FlashBean;
import com.rallevel.partner.ui.main.flash.FlashConfig;
import com.rallevel.partner.ui.main.preferred.PreferredActivity;
import com.rallevel.partner.ui.main.report.AssetsReportActivity;
import com.rallevel.partner.ui.main.report.HeadLineActivity;
import com.rallevel.partner.ui.main.shelf.ShelfActivity;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.my.AccountActvity;
import com.rallevel.partner.ui.my.LogoutEvent;
import com.rallevel.partner.ui.my.MyNewsActivity;
import com.rallevel.partner.ui.report.EstateDetailActivity;
import com.rallevel.partner.ui.report.client.detail.CustomDetailActivity;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.ui.weidget.dialog.FlashDialog;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFragment extends BaseFragment {
    private MultipleStateLayout stateLayout;
    private BridgeWebView webView;
    /**
     * Last WebView load error code, where zero means no error; onReceivedError sets it,
     * onPageFinished reads it to choose the error or content state, and the retry click clears it
     * before reloading.
     */
    private int errorCode;
    /**
     * City name from a location fix that had no match in the city data; it is kept until a
     * FlashConfig event retries the lookup, then cleared.
     */
    private String pendingCity;
    /**
     * Set before the flash request is sent, so the ad is asked for at most once per fragment
     * instance, even if that request fails.
     */
    private boolean flashRequested = false;
    /**
     * Set only when a located city matches the city data; onPageFinished needs it to schedule the
     * flash ad.
     */
    private CityData currentCity;
    /**
     * Built while the fragment is created, so its posts run on that thread; onDestroy drops every
     * queued post, including a pending flash-ad call.
     */
    private Handler handler = new Handler();
    private io.reactivex.disposables.Disposable flashDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature, container, false);
        // The views must be bound before setupWebView, which installs the WebView client and
        // bridge handler; loadHomePage comes last so those are in place before the first page
        // load.
        bindViews(view);
        setupWebView();
        loadHomePage();
        return view;
    }

    private void bindViews(View view) {
        webView = view.findViewById(R.id.web_view);
        stateLayout = view.findViewById(R.id.layout_state);
    }

    private void setupWebView() {
        // Retry: zero the stored error first, or the reload's onPageFinished would show the error
        // view again.
        stateLayout.setOnErrorClickLinstener(v -> {
            errorCode = 0;
            showLoading();
            webView.reload();
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Compatibility mode lets the page load some insecure subresources under a secure
            // origin instead of blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        // Cache and history are wiped on every setup, so each new view starts from a fresh copy of
        // the home page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onReceivedError runs before onPageFinished for a failed load, so a non-zero code
                // here means the load failed.
                if (errorCode != 0) {
                    showError();
                } else {
                    showContent();

                    if (currentCity != null) {
                        // The flash ad is delayed 2 seconds after the page shows; repeated page
                        // finishes are ignored through flashRequested.
                        handler.postDelayed(() -> loadFlashAd(currentCity), 2 * 1000);
                    }
                }
                ErrorLogger.debug("FeatureFragment", "onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Saved on the fragment, not the parameter, so the later onPageFinished sees it.
                FeatureFragment.this.errorCode = errorCode;
                ErrorLogger.debug("FeatureFragment", "onReceivedError %d", errorCode);
            }
        });
        // Single entry point for every web-to-native call; the data is a JSON string with a "func"
        // name and optional "params".
        webView.registerHandler("nativeTerminal", (data, function) -> {
            ErrorLogger.debug("FeatureFragment", "handler = nativeTerminal, data from web = " + data);
            handleWebAction(data, function);
        });
        // The location callback may arrive off the main thread, so the lookup and the bridge call
        // are posted through handler.
        LocationHelper.getInstance().setCallback(city -> {
            ErrorLogger.debug("FeatureFragment", "location city:%s", city);
            handler.post(() -> {
                CityData cityData = StringUtils.findCity(context, city);
                if (null == cityData) {
                    // An unmatched name is held for the FlashConfig handler; neither currentCity
                    // nor the page is updated yet.
                    pendingCity = city;
                } else {
                    refreshCity(cityData.cityname, cityData.cityid, cityData.citycode);
                    currentCity = cityData;
                }
            });
        }).start();
        // setupWebView runs on each onCreateView, so registration is guarded to avoid registering
        // the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Pushes the stored login to the page right away; an empty token or user id sends a logout
        // message instead.
        refreshToken(appPrefs.getToken(), appPrefs.getUserId(), appPrefs.getUserLevel());
    }

    private void loadHomePage() {
        showLoading();
        webView.loadUrl(ApiClient.localize("https://houseapp.example/api/indexPage"));
    }

    private void showLoading() {
        stateLayout.showLoading();
    }

    private void showError() {
        stateLayout.showError();
    }

    private void showContent() {
        stateLayout.showContent();
    }

    /**
     * Dispatches on "func"; unknown names are ignored. Only "getCity" answers through the
     * callback, and other actions open screens or push messages.
     */
    private void handleWebAction(String data, CallBackFunction function) {
        if (TextUtils.isEmpty(data)) {
            ErrorLogger.debug("FeatureFragment", "data from web is empty");
            return;
        }
        ErrorLogger.debug("FeatureFragment", "js handlerAction %s", data);
        try {
            JSONObject json = new JSONObject(data);
            String func = json.optString("func");
            if (TextUtils.isEmpty(func)) {
                ErrorLogger.debug("FeatureFragment", "web func is empty");
                return;
            }
            ErrorLogger.debug("FeatureFragment", "web func name:%s", func);
            AppPrefs appPrefs = AppPrefs.getInstance();
            if (TextUtils.equals(func, "reportBuild")) {
                // Users whose login type is "1" may always report; others need a stored true name,
                // or they get a hint toast instead of the screen.
                if (checkLogin()) {
                    String trueName = appPrefs.getTrueName();
                    if (!TextUtils.equals(appPrefs.getLoginBean().userType, "1") && TextUtils.isEmpty(trueName)) {
                        ToastUtils.showToast(context, R.string.main_build_hint, false);
                    } else {
                        startActivity(new Intent(context, OfferActivity.class));
                    }
                }
            } else if (TextUtils.equals(func, "login")) {
                startActivity(new Intent(context, LoginActivity.class));
            } else if (TextUtils.equals(func, "goodsList")) {
                // "goodsList" and "showSecondHandHouseList" open the shelf at the same index.
                ShelfActivity.start(context, 0);
            } else if (TextUtils.equals(func, "showSecondHandHouseList")) {
                ShelfActivity.start(context, 0);
            } else if (TextUtils.equals(func, "showRentHouseList")) {
                ShelfActivity.start(context, 1);
            } else if (TextUtils.equals(func, "showNewHouseList")) {
                ShelfActivity.start(context, 2);
            } else if (TextUtils.equals(func, "changeCity")) {
                // Request code 88 must match the case in onActivityResult for the chosen city to
                // reach the page.
                startActivityForResult(new Intent(context, SelectCityActivity.class), 88);
            } else if (TextUtils.equals(func, "reportCustomer")) {
                if (checkLogin()) {
                    String trueName = appPrefs.getTrueName();
                    if (!TextUtils.equals(appPrefs.getLoginBean().userType, "1") && TextUtils.isEmpty(trueName)) {
                        ToastUtils.showToast(context, R.string.main_customer_hint, false);
                    } else {
                        ReportCustomerActivity.start(context, "", null);
                    }
                }
            } else if (TextUtils.equals(func, "reportBanking")) {
                // The toast is shown and ReportActivity is still opened.
                ToastUtils.showToast(context, "功能开发中,尽情期待~~~", false);
                ReportActivity.start(context, "金融报客");
            } else if (TextUtils.equals(func, "makeCall")) {
                String phone = json.optString("params");
                if (!TextUtils.isEmpty(phone)) {
                    DialUtils.dial(context, phone);
                }
            } else if (TextUtils.equals(func, "myIncome")) {
                if (checkLogin()) {
                    context.startActivity(new Intent(context, AccountActvity.class));
                }
            } else if (TextUtils.equals(func, "lastestReward")) {
                if (checkLogin()) {
                    context.startActivity(new Intent(context, AccountActvity.class));
                }
            } else if (TextUtils.equals(func, "changePage")) {
                // optJSONObject returns null when "params" is absent; optString then yields empty
                // strings for missing keys.
                JSONObject params = json.optJSONObject("params");
                String url = params.optString("url");
                String title = params.optString("title");
                WebActivity.startWeb(context, title, url);
            } else if (TextUtils.equals(func, "followDynamic")) {
                if (checkLogin()) {
                    context.startActivity(new Intent(context, MyNewsActivity.class));
                }
            } else if (TextUtils.equals(func, "followDynamicDetail")) {
                if (checkLogin()) {
                    JSONObject params = json.optJSONObject("params");
                    String relatedId = params.optString("relatedId");
                    String messageType = params.optString("messageType");
                    if (!TextUtils.isEmpty(relatedId)) {
                        // Message type "01" opens the estate detail; "04", "044" and "042" open
                        // the customer detail; any other type, or an empty relatedId, does
                        // nothing.
                        if (TextUtils.equals("01", messageType)) {
                            EstateDetailActivity.start(context, relatedId);
                        } else if (TextUtils.equals("04", messageType)) {
                            CustomDetailActivity.start(context, relatedId);
                        } else if (TextUtils.equals("044", messageType) || TextUtils.equals("042", messageType)) {
                            CustomDetailActivity.start(context, relatedId);
                        }
                    }
                }
            } else if (TextUtils.equals(func, "assetsReport")) {
                JSONObject params = json.optJSONObject("params");
                String title = params.optString("title");
                // getString throws JSONException when "url" is missing; the catch below logs it
                // and no screen opens.
                String url = params.getString("url");
                AssetsReportActivity.start(context, title, url);
            } else if (TextUtils.equals(func, "showWebSubModule")) {
                JSONObject params = json.optJSONObject("params");
                String title = params.optString("title");
                String url = params.getString("url");
                HeadLineActivity.start(context, title, url);
            } else if (TextUtils.equals(func, "getToken")) {
                refreshToken(appPrefs.getToken(), appPrefs.getUserId(), appPrefs.getUserLevel());
            } else if (TextUtils.equals(func, "getCity")) {
                // Reply sent back to the page: the saved selected city name plus its id looked up
                // from the city data.
                Map<String, String> map = new HashMap<>();
                String cityName = appPrefs.getFeatureSelectCity();
                map.put("cityName", cityName);
                map.put("cityId", StringUtils.getCityId(context, cityName));
                Gson gsonBuilder = new Gson();
                function.onCallBack(gsonBuilder.toJson(map));
            } else if (TextUtils.equals(func, "showTheme")) {
                JSONObject params = json.optJSONObject("params");
                String title = params.optString("title");
                // A missing "id" throws here, so the empty check below only catches an id that
                // exists but is empty.
                String id = params.getString("id");
                if (!TextUtils.isEmpty(id)) {
                    PreferredActivity.start(context, title, id);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }

    /**
     * Sends "refreshToken" with token, userId and rewardLevel, using "" for a null level; if token
     * or userId is empty, the page gets "logout" instead.
     */
    private void refreshToken(String token, String userId, String level) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            sendLogout();
        } else {
            Param param = new Param();
            param.token = token;
            param.userId = userId;
            param.rewardLevel = null == level ? "" : level;
            Bean bean = new Bean();
            bean.func = "refreshToken";
            bean.params = param;

            Gson gsonBuilder = new Gson();
            String json = gsonBuilder.toJson(bean);
            // The page's reply is only logged.
            webView.callHandler("jsTerminal", json, data -> ErrorLogger.debug("FeatureFragment", "handler = jsTerminal, data from web = " + data));
        }
    }

    /**
     * Sends a Bean with only func set; Gson leaves null fields out by default, so the message is
     * just {"func":"logout"}.
     */
    private void sendLogout() {
        Bean bean = new Bean();
        bean.func = "logout";
        Gson gsonBuilder = new Gson();
        String json = gsonBuilder.toJson(bean);
        webView.callHandler("jsTerminal", json, data -> ErrorLogger.debug("FeatureFragment", "handler = jsTerminal, data from web = " + data));
    }

    /**
     * Only the three city fields are set, so with Gson's default null skipping, refreshCity("A",
     * "1", "2") sends func "refreshCity" with params holding just cityName "A", cityId "1" and
     * cityCode "2".
     */
    private void refreshCity(String cityName, String cityId, String cityCode) {
        ErrorLogger.debug("FeatureFragment", "selectCity:%s - %s - %s", cityName, cityId, cityCode);
        Param param = new Param();
        param.cityName = cityName;
        param.cityId = cityId;
        param.cityCode = cityCode;
        Bean bean = new Bean();
        bean.func = "refreshCity";
        bean.params = param;
        Gson gsonBuilder = new Gson();
        String json = gsonBuilder.toJson(bean);
        webView.callHandler("jsTerminal", json, data -> ErrorLogger.debug("FeatureFragment", "handler = jsTerminal, data from web = " + data));
    }

    /**
     * With no stored login it opens the login screen and returns false, so the caller skips its
     * action.
     */
    private boolean checkLogin() {
        if (AppPrefs.getInstance().getLoginBean() == null) {
            startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and an empty city name leaves the saved selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 88:
                    String cityName = data.getStringExtra("extra");
                    if (!TextUtils.isEmpty(cityName)) {
                        String cityId = data.getStringExtra("extra_id");
                        String cityCode = data.getStringExtra("city_code");
                        // Saved so that later "getCity" requests from the page return this city.
                        AppPrefs.getInstance().setFeatureSelectCity(cityName);
                        refreshCity(cityName, cityId, cityCode);
                    }
                    break;
            }
        }
    }

    private void refreshPage() {
        // The view is nulled in onDestroy, and a switch-in may still arrive afterwards.
        if (null != webView) {
            Bean bean = new Bean();
            bean.func = "refreshPage";
            Gson gsonBuilder = new Gson();
            String json = gsonBuilder.toJson(bean);
            webView.callHandler("jsTerminal", json, data -> ErrorLogger.debug("FeatureFragment", "handler = jsTerminal, data from web = " + data));
        }
    }

    @Override
    public void onSwitchIn() {
        super.onSwitchIn();
        // Each time the fragment is switched in, the page is asked to refresh itself rather than
        // being reloaded.
        refreshPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        sendLogout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRequest event) {
        // With autoLogin, the event's phone, password and verificationCode are passed as
        // refreshToken's token, userId and level; otherwise the page is told to log out.
        if (event.autoLogin) {
            refreshToken(event.phone, event.password, event.verificationCode);
        } else {
            sendLogout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlashConfig event) {
        // Retries the lookup of a location city that failed earlier; a match also sets currentCity
        // for the flash ad.
        if (!TextUtils.isEmpty(pendingCity)) {
            CityData cityData = StringUtils.findCity(context, pendingCity);
            if (null != cityData) {
                currentCity = cityData;
                refreshCity(cityData.cityname, cityData.cityid, cityData.citycode);
            } else {
                // With no match the page still gets the raw name, with id and code left out of the
                // JSON.
                refreshCity(pendingCity, null, null);
            }
            pendingCity = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the delayed flash-ad post and location posts so they cannot touch the view after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (null != flashDisposable) {
            flashDisposable.dispose();
            flashDisposable = null;
        }
        if (null != webView) {
            // The page is swapped for empty content and the view is detached from its parent
            // before destroy().
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unregisters from EventBus and stops location only after the base class is destroyed, so
        // no events or location callbacks arrive after teardown.
        EventBus.getDefault().unregister(this);
        LocationHelper.getInstance().stop();
    }

    @SuppressLint("CheckResult")
    public void loadFlashAd(CityData cityData) {
        // Guard set before the request, so a failed or empty result is never requested again in
        // this instance.
        if (flashRequested) {
            return;
        }
        flashRequested = true;

        Map<String, Object> params = new HashMap<>();
        // The request's "cityId" key carries the city's citycode, not its cityid.
        params.put("cityId", cityData.citycode);
        params.put("imgPostion", "03");
        params.put("bannerSize", "1");
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        Gson gsonBuilder = new Gson();
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(JSON, gsonBuilder.toJson(params));
        flashDisposable = ApiClient.getInstance(context).create(ApiService.class)
                .getFlashList(ApiClient.localize("https://cloud.example/app/images/queryPartnerImages"), requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> {
                    // Only a response with this code and a non-empty list yields an ad, and only
                    // the first entry is used.
                    if (TextUtils.equals(response.code, "0001")) {
                        List<FlashBean> list = response.data;
                        if (null != list && !list.isEmpty()) {
                            return list.get(0);
                        }
                    }
                    return null;
                })
                .map(flashBean -> {
                    // Glide's blocking get() runs here on the io scheduler chosen by subscribeOn,
                    // downloading the image to a local file.
                    if (null != flashBean && !TextUtils.isEmpty(flashBean.imgUrl)) {
                        flashBean.localFile = Glide.with(context)
                                .load(flashBean.imgUrl)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }
                    return flashBean;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<FlashBean>) flashBean -> {
                    // The dialog shows only when both the ad and its downloaded file exist;
                    // request or download errors go to the empty error consumer and show nothing.
                    if (null != flashBean && null != flashBean.localFile) {
                        // The click callback reports whether a link was opened, which is true only
                        // when linkUrl is non-empty.
                        FlashDialog dialog = new FlashDialog(context, flashBean.localFile, () -> {
                            boolean open = false;
                            if (!TextUtils.isEmpty(flashBean.linkUrl)) {
                                WebActivity.startWeb(context, flashBean.title, flashBean.linkUrl);
                                open = true;
                            }
                            return open;
                        });
                        dialog.show();
                    }
                }, e -> {
                });
    }

    /**
     * Message envelope sent to the page's "jsTerminal" handler: the action name plus optional
     * parameters.
     */
    private static class Bean implements SafeProGuard {
        public String func;
        public Param params;
    }

    /**
     * Shared parameter holder; each sender fills only its own fields, and null fields are left out
     * of the JSON.
     */
    private static class Param implements SafeProGuard {
        public String token;
        public String userId;
        public String rewardLevel;
        public String cityId;
        public String cityCode;
        public String cityName;
    }
}
