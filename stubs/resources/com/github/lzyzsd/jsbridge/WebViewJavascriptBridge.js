/* Stand-in for the page side of the library JsBridge (com.github.lzyzsd:jsbridge), written from its Java callers. */
/* BridgeWebViewClient injects it after a page finishes; it is joined into one line, so no line comments. */
(function() {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var queue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var iframe = document.createElement('iframe');
    iframe.style.display = 'none';
    document.documentElement.appendChild(iframe);

    function doSend(message, callback) {
        if (callback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        queue.push(message);
        iframe.src = 'yy://__QUEUE_MESSAGE__/';
    }

    function fetchQueue() {
        var json = JSON.stringify(queue);
        queue = [];
        iframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(json);
    }

    function handleMessageFromNative(json) {
        var message = JSON.parse(json);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var respond = function(data) {
            if (message.callbackId) {
                doSend({responseId: message.callbackId, responseData: data});
            }
        };
        var handler = message.handlerName ? handlers[message.handlerName] : bridge.messageHandler;
        if (handler) {
            handler(message.data, respond);
        }
    }

    var bridge = window.WebViewJavascriptBridge = {
        init: function(messageHandler) {
            bridge.messageHandler = messageHandler;
        },
        send: function(data, callback) {
            doSend({data: data}, callback);
        },
        registerHandler: function(handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function(handlerName, data, callback) {
            doSend({handlerName: handlerName, data: data}, callback);
        },
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
