// Stand-in for the library JsBridge (com.github.lzyzsd:jsbridge), written from its callers.
// Hands the page's "yy://" message URLs to the BridgeWebView. The same entry point delivers a page
// message from Java (e.g. in a test, where no JavaScript runs):
// client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(
//     "[{\"handlerName\":\"nativeTerminal\",\"data\":\"...\",\"callbackId\":\"cb_1\"}]", "UTF-8"))
// runs the named handler; its answer goes back to the page as a javascript: URL (the WebView's last
// loaded URL) carrying {"responseId":"cb_1","responseData":...}.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {
    private static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.OVERRIDE_SCHEMA)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            webView.handleBridgeUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The page gets the bridge script first, then the messages queued before it was ready.
        String script = loadScript();
        if (script != null) {
            view.loadUrl("javascript:" + script);
        }
        webView.dispatchStartupMessages();
    }

    private static String loadScript() {
        InputStream in = BridgeWebViewClient.class.getResourceAsStream(BRIDGE_SCRIPT);
        if (in == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line.trim()).append(' ');
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}
