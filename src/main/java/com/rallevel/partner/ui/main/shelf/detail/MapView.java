/*
 * Shows a project's location in an embedded web page. bindData loads a bundled map page, enables
 * JavaScript, and once the page has finished loading calls the page's addMarker function with the
 * longitude and latitude of the given info. Both coordinates pass through toJsNumber first, so
 * only finite numbers are written into the script URL, and a missing or unparsable coordinate
 * skips the marker.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.CustomWebView;

public class MapView {

    private CustomWebView webView;

    public static MapView create(Context context, ViewGroup viewGroup){
        return new MapView(context,viewGroup);
    }

    private MapView(Context context,ViewGroup viewGroup){
        View rootView = View.inflate(context, R.layout.layout_detail_custom_map, viewGroup);
        initViews(rootView);
    }

    private void initViews(View rootView){
        webView = (CustomWebView) rootView.findViewById(R.id.web_view);
    }

    public void bindData(final DetailInfo info){
        webView.loadUrl("file:///android_asset/amap.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                String longitude = toJsNumber(info.longitude);
                String latitude = toJsNumber(info.latitude);
                if (longitude != null && latitude != null) {
                    webView.loadUrl("javascript:addMarker(" + longitude + "," + latitude + ")");
                }
            }
        });
    }

    /**
     * Returns the value's trimmed text re-rendered as a double: " 116.4" gives "116.4" and "39"
     * gives "39.0". Null, unparsable, NaN or infinite input gives null.
     */
    private static String toJsNumber(Object value) {
        if (value == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(String.valueOf(value).trim());
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            return String.valueOf(d);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
