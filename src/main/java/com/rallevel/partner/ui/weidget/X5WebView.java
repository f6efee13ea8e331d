package com.rallevel.partner.ui.weidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Only the XML constructor exists, so the view must come from a layout; the client and settings
 * are applied there.
 */
public class X5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet set) {
        super(context, set);
        // client is set by a field initializer, which runs right after super() returns, so it is
        // already assigned here.
        setWebViewClient(client);
        configSettings();
        getView().setClickable(true);
    }

    private WebViewClient client = new WebViewClient() {
            @Override
            public boolean b(WebView view, String url) {// 不跳转
                view.a(url);
                return true;
            }
    };

    private void configSettings() {
        WebSettings webSetting = getSettings();
        webSetting.i(true);
        webSetting.n(true);
        webSetting.d(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.j(true);
        webSetting.a(false);
        webSetting.b(true);
        webSetting.c(false);
        webSetting.f(true);
        webSetting.g(true);

        webSetting.f(true);
        webSetting.e(true);
        webSetting.k(true);
        webSetting.l(true);
        webSetting.m(true);

        webSetting.a(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.a(2);

        webSetting.h(true);
        webSetting.a(WebSettings.c_2.NORMAL);
    }
}
