/*
 * WebView from the com.tencent.smtt.sdk library that, once built, keeps all link navigation inside
 * itself. It also turns on JavaScript, file access, DOM storage, database, app cache and
 * geolocation, and lays pages out wide and zoomed out.
 */
package com.rallevel.partner.ui.weidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet set) {
        super(context, set);
        // client is already set at this point, because field initializers run right after super()
        // returns and before this line.
        setWebViewClient(client);
        configSettings();
        getView().setClickable(true);
    }

    private WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 不跳转
                // Loading the URL here and returning true marks the navigation as handled, so
                // every link opens in this same view.
                view.loadUrl(url);
                return true;
            }
    };

    private void configSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        // A wide viewport together with overview mode lays the page out at its own width, then
        // zooms out to fit the view.
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);

        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);

        // Long.MAX_VALUE gives the app cache no size cap of its own.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setCacheMode(2);

        webSetting.setNeedInitialFocus(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
    }
}
