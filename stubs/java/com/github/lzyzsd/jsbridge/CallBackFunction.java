// Stand-in for the library JsBridge (com.github.lzyzsd:jsbridge), written from its callers.
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a message: the page's answer to callHandler, or a handler's answer to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
