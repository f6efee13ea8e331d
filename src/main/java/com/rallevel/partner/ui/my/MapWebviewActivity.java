/*
 * Shows a store map page from the app's assets in a WebView. After the page finishes loading, it
 * passes the "Latitudeandlongitude" extra into the page's addMarker call.
 */
package com.rallevel.partner.ui.my;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;

public class MapWebviewActivity extends TemplateActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    String latitudeLongitude;
    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_map_webview;
    }

    @Override
    protected void configureGapView(View gap) {
        gap.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        latitudeLongitude = getIntent().getStringExtra("Latitudeandlongitude");
    }

    @Override
    protected String getTitleText(TextView txtTitle) {
        return "门店地图";
    }

    @Override
    protected void initData() {

        mWebView.loadUrl("file:///android_asset/amap.html");
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The marker call runs only after the page has loaded. The raw value is spliced
                // into the javascript: URL only when it passes isCoordinateList.
                if (isCoordinateList(latitudeLongitude)) {
                    mWebView.loadUrl("javascript:addMarker(" + latitudeLongitude + ")");
                }
            }

        });
    }

    /**
     * Accepts only digits, '.', ',', '+', '-', whitespace and square brackets, for example
     * "[116.4,39.9]". An empty string also matches, and null returns true.
     */
    private static boolean isCoordinateList(String value) {
        return value == null || value.matches("[0-9.,+\\-\\s\\[\\]]*");
    }
}
