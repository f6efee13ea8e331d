/*
 * Hosts a bridged WebView page. start() puts a title and URL into the intent, createPresenter
 * reads the URL back, and onViewsReady sets up the WebView and registers the "nativeTerminal"
 * handler. initData then appends city and title-bar height parameters and loads the page. The
 * errorCode field is written by onReceivedError and read by onPageFinished to choose between the
 * error and content states, and the retry click clears it before reloading. Calls from the page go
 * through handleNativeCall, which dispatches on "func"; sharing goes through showShareDialog,
 * whose ShareHelper callback reports the outcome back to the page on "jsTerminal" as a serialized
 * Bean.
 */
package com.rallevel.partner.ui.main.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.share.ShareContent;
import com.share.ShareHelper;
import com.rallevel.library.log.AppLog;
import com.rallevel.library.util.AppUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.app.SafeProGuard;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.base.BasePresenter;
import com.rallevel.partner.ui.base.BaseMvpActivity;
import com.rallevel.partner.ui.base.TitleView;
import com.rallevel.partner.ui.main.city.CityData;
import com.rallevel.partner.ui.main.shelf.detail.DetailActivity;
import com.rallevel.partner.ui.weidget.CustomDialog;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资配报告
 */

public class AssetsReportActivity extends BaseMvpActivity {

    /**
     * Launches this screen. Only the "url" extra is read in this class; "title" is put into the
     * intent but not read here.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, AssetsReportActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @BindView(R.id.web_view)
    BridgeWebView mWebView;

    /**
     * Base page address from the launching intent; initData adds query parameters to it before
     * loading.
     */
    private String url;
    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this screen has no presenter; the hook is used only to capture the
        // intent's URL for initData.
        url = getIntent().getStringExtra("url");
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assets_report;
    }

    @Override
    protected boolean useStateLayout() {
        return true;
    }

    /**
     * Last WebView error code for the current load, where 0 means no error. onReceivedError sets
     * it, onPageFinished reads it, and the retry click resets it.
     */
    private int errorCode;
    @Override
    protected void onViewsReady(Bundle savedInstanceState, TitleView titleView, MultipleStateLayout stateLayout) {
        // Retry clears the stored code first; otherwise the reload's onPageFinished would still
        // see the old nonzero code and show the error state again.
        stateLayout.setOnErrorClickLinstener(v -> {
            errorCode = 0;
            showEmpty();
            mWebView.reload();
        });
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient());
        // Clearing cache and history means each opening fetches the page afresh and back
        // navigation starts from this page.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // Both overrides call super so the jsbridge message handling in BridgeWebViewClient keeps
        // working alongside the state switching added here.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A nonzero code recorded by onReceivedError during this load shows the error
                // state; otherwise the page content is shown.
                if (errorCode != 0) {
                    showNetError();
                } else {
                    showContent();
                }
                AppLog.info("AssetsReportActivity", "onPageFinished %s", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Qualified with the outer class because the parameter of the same name shadows
                // the field.
                AssetsReportActivity.this.errorCode = errorCode;
            }
        });
        // Every message the page sends on "nativeTerminal" goes to handleNativeCall, together with
        // a callback for replying.
        mWebView.registerHandler("nativeTerminal", (data, function) -> {
            handleNativeCall(data, function);
        });
    }

    @Override
    protected void initData() {
        // Keeps the empty state visible until onPageFinished switches to content or error.
        showEmpty();
        String cityName = AppPrefs.getInstance().getFeatureSelectCity();
        CityData cityData = StringUtils.findCity(this, cityName);
        Map<String, String> params = new HashMap<>();
        // getDimension returns pixels, truncated to int. For example, if title_height were 48dp on
        // a density 3.0 screen, navHeight would be 144.
        int height = (int) getResources().getDimension(R.dimen.title_height);
        params.put("navHeight", String.valueOf(height));
        params.put("cityName", cityName);
        // cityId and cityCode are added only when the selected city name resolves to a CityData;
        // otherwise the URL carries only navHeight and cityName.
        if (cityData != null) {
            params.put("cityId", cityData.cityid);
        }
        if (cityData != null) {
            params.put("cityCode", cityData.citycode);
        }
        // The assembled URL is passed through ApiClient.localize before loading.
        String fullUrl = AppUtils.buildUrl(url, params);
        mWebView.loadUrl(ApiClient.localize(fullUrl));
    }

    /**
     * Parses a JSON message of the form {"func": ..., "params": ...} and runs the branch matching
     * func; an unrecognised name falls through and does nothing. A missing required key (getString
     * or getJSONObject) or bad JSON throws and is only logged by the catch. Only getNaviBarHeight
     * and getCity reply through function; the other branches never call it.
     */
    private void handleNativeCall(String data, CallBackFunction function) {
        // Logs whether the bridge delivered this call on the main thread, because several branches
        // touch UI.
        AppLog.info("AssetsReportActivity", "mainThread:" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (TextUtils.isEmpty(data)) {
            AppLog.warn("AssetsReportActivity", "data from web is empty");
            return;
        }
        AppLog.info("AssetsReportActivity", "js handlerAction %s", data);
        try {
            JSONObject object = new JSONObject(data);
            String funcName = object.optString("func");
            if (TextUtils.isEmpty(funcName)) {
                AppLog.warn("AssetsReportActivity", "web func is empty");
                return;
            }
            AppLog.info("AssetsReportActivity", "web func name:%s", funcName);
            AppPrefs appPrefs = AppPrefs.getInstance();
            if (TextUtils.equals(funcName, "makeCall")) {//拨打电话
                // For makeCall, params is a plain phone-number string rather than an object; an
                // empty string is ignored.
                String info = object.getString("params");
                if (!TextUtils.isEmpty(info)) {
                    DialUtils.dial(this, info);
                }
                return;
            }
            if (TextUtils.equals(funcName, "jsSocialShare")) {//分享
                // title and content are optional (optString yields ""), but imagePath and url are
                // required; if either is missing the call throws and no dialog appears.
                JSONObject params = object.getJSONObject("params");
                ShareContent content = new ShareContent();
                content.title = params.optString("title");
                content.text = params.optString("content");
                content.imageUrl = params.getString("imagePath");
                content.url = params.getString("url");
                showShareDialog(content);
                return;
            }
            if (TextUtils.equals(funcName, "popBack")) {
                finish();
                return;
            }
            if (TextUtils.equals(funcName, "openImageBrown")) {
                JSONObject jsonObject = object.getJSONObject("params");
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String temp = jsonArray.getString(i);
                    // Paths not starting with "http" (a test that also passes "https") are
                    // prefixed with a fixed API base and localized. For example, "img/a.jpg"
                    // becomes that base followed by "img/a.jpg".
                    if (!temp.startsWith("http")) {
                        temp = ApiClient.localize("https://houseapp.example/api/" + temp);
                    }
                    images.add(temp);
                }
                // index defaults to 0 when absent, and the viewer opens only if at least one image
                // was supplied.
                int clickPosition = jsonObject.optInt("index");
                String title = jsonObject.optString("title");
                if (!images.isEmpty()) {
                    ShowPicturesActivity.start(this, title, images, clickPosition);
                }
                return;
            }
            if (TextUtils.equals(funcName, "getNaviBarHeight")) {//获取页面标题栏高度
                int height = (int) getResources().getDimension(R.dimen.title_height);
                // Replies with JSON such as {"height":144}, using the same pixel value that
                // initData sends as navHeight.
                String result = String.format(Locale.CHINA, "{\"height\":%d}", height);
                function.onCallBack(result);
                return;
            }
            if (TextUtils.equals(funcName, "showLoadingAnimation")) {//显示页面加载
                showLoading();
                return;
            }
            if (TextUtils.equals(funcName, "hideLoadingAnimation")) {//隐藏页面加载
                hideLoading();
                return;
            }
            if (TextUtils.equals(funcName, "getCity")) {//获取当前城市
                Map<String, String> data1 = new HashMap<>();
                String cityName = appPrefs.getFeatureSelectCity();
                data1.put("cityName", cityName);
                // cityId here comes from StringUtils.getCityId, whereas initData uses findCity;
                // both start from the same stored city name.
                data1.put("cityId", StringUtils.getCityId(this, cityName));
                String result = new Gson().toJson(data1);
                AppLog.info("AssetsReportActivity", "getCity:%s", result);
                function.onCallBack(result);
                return;
            }
            if (TextUtils.equals(funcName, "pushBuildDetail")) {//根据楼盘id打开楼盘详情
                JSONObject jsonObject = object.getJSONObject("params");
                String id = jsonObject.getString("id");
                String type = jsonObject.getString("type");
                String cityId = jsonObject.getString("cityId");
                String cityName = jsonObject.getString("cityName");
                // The final argument to DetailActivity.start is false only when cityName is
                // exactly "北京市"; the argument before it is always false.
                boolean isOnHighSearch = TextUtils.equals(cityName, "北京市");
                DetailActivity.start(this, id, cityId, cityName, type, false, !isOnHighSearch);
                return;
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    /**
     * Created on the first share and reused afterwards, so its callback is registered only once.
     */
    private ShareHelper shareHelper;

    /**
     * The most recently built dialog; each showShareDialog call replaces it so the click listener
     * can dismiss the one currently shown.
     */
    private CustomDialog shareDialog;

    /**
     * Builds a new bottom-anchored dialog on every call. The listener dismisses the dialog first
     * and then acts on the tapped id; tv_cancel has no case, so it only dismisses.
     */
    private void showShareDialog(ShareContent content) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            shareHelper.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    ToastUtils.showToast(getApplication(), R.string.share_suc, false);
                    // Success and cancel send the same message except for the flag:
                    // {"func":"nativeSocialShareCallBack","params":{"result":true}} on success and
                    // false on cancel. The page's reply is only logged.
                    Bean bean = new Bean();
                    bean.func = "nativeSocialShareCallBack";
                    bean.params = new Param(true);
                    String str = new Gson().toJson(bean);
                    mWebView.callHandler("jsTerminal", str, response -> AppLog.info("AssetsReportActivity", "handler = jsTerminal, data from web = " + response));
                }

                @Override
                public void onShareCancel() {
                    ToastUtils.showToast(getApplication(), R.string.share_cancel, false);
                    Bean bean = new Bean();
                    bean.func = "nativeSocialShareCallBack";
                    bean.params = new Param(false);
                    String str = new Gson().toJson(bean);
                    mWebView.callHandler("jsTerminal", str, response -> AppLog.info("AssetsReportActivity", "handler = jsTerminal, data from web = " + response));
                }

            });
        }
        View.OnClickListener listener = v -> {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_weixin://分享到微信
                    shareHelper.shareToWechat(content);
                    break;
                case R.id.tv_moment://分享到朋友圈
                    shareHelper.shareToWechatMoments(content);
                    break;
                case R.id.tv_qq://分享到QQ
                    shareHelper.shareToQq(content);
                    break;
                case R.id.tv_copy://复制链接
                    // Copying the link bypasses ShareHelper and puts content.url on the clipboard
                    // directly.
                    AppUtils.copyToClipboard(this, content.title, content.url);
                    ToastUtils.showToast(this, R.string.copy_link_hint);
                    break;
            }
        };
        shareDialog = new CustomDialog.Builder(this)
                .inflateContent(R.layout.dialog_link_share)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setTheme(R.style.ActionDialogStyle)
                .setCancelOnTouchOutside(true)
                .setOnClickListener(R.id.tv_cancel, listener)
                .setOnClickListener(R.id.tv_weixin, listener)
                .setOnClickListener(R.id.tv_moment, listener)
                .setOnClickListener(R.id.tv_qq, listener)
                .setOnClickListener(R.id.tv_copy, listener)
                .create();
        shareDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first; only when there is nothing left to go
        // back to does the default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page to stop the current content, then detaches the view from its
            // parent and destroys it. Nulling the field makes the guard skip the teardown if it
            // runs again.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Gson turns the public fields into the callback's keys, so Bean serializes as
     * {"func":...,"params":{"result":...}}.
     */
    private static class Param implements SafeProGuard {
        public boolean result;

        Param(boolean result) {
            this.result = result;
        }
    }

    private static class Bean implements SafeProGuard {
        public String func;
        public Param params;
    }
}
