// Stand-in for the library JsBridge (com.github.lzyzsd:jsbridge), written from its callers.
// Messages pass as in the library: Java sends a message to the page with
// loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('<json>')"); the page's bridge
// script announces messages by loading "yy://__QUEUE_MESSAGE__/", Java asks for them with
// "javascript:WebViewJavascriptBridge._fetchQueue()", and the page answers by loading
// "yy://return/_fetchQueue/<url-encoded JSON array of messages>". BridgeWebViewClient hands those
// URLs to this view. A message is {handlerName, data, callbackId} or, for an answer,
// {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String OVERRIDE_SCHEMA = "yy://";
    static final String FETCH_QUEUE_RETURN = "yy://return/_fetchQueue/";
    private static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages sent before the first page has finished loading; null afterwards. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler handlerName with data; callBack receives the page's answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = null;
        if (callBack != null) {
            callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
            responseCallbacks.put(callbackId, callBack);
        }
        queueMessage(message("handlerName", handlerName, "data", data, "callbackId", callbackId));
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The JSON goes inside a single-quoted JavaScript string of a javascript: URL, whose
        // percent signs are decoded before it runs.
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
        loadUrl(String.format(JS_HANDLE_MESSAGE_FROM_JAVA, json));
    }

    /** Called by BridgeWebViewClient.onPageFinished: sends what was queued before the page was ready. */
    void dispatchStartupMessages() {
        if (startupMessages != null) {
            List<JSONObject> pending = startupMessages;
            startupMessages = null;
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    /** Called by BridgeWebViewClient with a decoded "yy://" URL loaded by the page. */
    void handleBridgeUrl(String url) {
        if (url.startsWith(FETCH_QUEUE_RETURN)) {
            handlePageMessages(url.substring(FETCH_QUEUE_RETURN.length()));
        } else {
            // "yy://__QUEUE_MESSAGE__/": the page has messages queued; ask for them.
            loadUrl(JS_FETCH_QUEUE_FROM_JAVA);
        }
    }

    private void handlePageMessages(String json) {
        JSONArray list;
        try {
            list = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) {
                continue;
            }
            String responseId = m.optString("responseId", null);
            if (responseId != null && !responseId.isEmpty()) {
                // The page's answer to an earlier callHandler.
                CallBackFunction callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(m.optString("responseData", null));
                }
                continue;
            }
            final String callbackId = m.optString("callbackId", null);
            CallBackFunction response;
            if (callbackId != null && !callbackId.isEmpty()) {
                response = data -> queueMessage(message("responseId", callbackId, "responseData", data));
            } else {
                response = data -> { };
            }
            String handlerName = m.optString("handlerName", null);
            BridgeHandler handler = handlerName != null && !handlerName.isEmpty()
                    ? messageHandlers.get(handlerName) : defaultHandler;
            if (handler != null) {
                handler.handler(m.optString("data", null), response);
            }
        }
    }

    private static JSONObject message(String... keysAndValues) {
        JSONObject m = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (keysAndValues[i + 1] != null) {
                    m.put(keysAndValues[i], keysAndValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return m;
    }
}
