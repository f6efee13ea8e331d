// Stand-in for the library JsBridge (com.github.lzyzsd:jsbridge), written from its callers.
package com.github.lzyzsd.jsbridge;

/** Handles a message that the page sends to Java; the answer goes back through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
