// Stand-in for the library JsBridge (com.github.lzyzsd:jsbridge), written from its callers.
package com.github.lzyzsd.jsbridge;

/** Handles page messages that name no registered handler; answers as the library's DefaultHandler does. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
