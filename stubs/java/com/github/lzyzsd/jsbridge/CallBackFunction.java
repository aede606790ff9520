/*
 * Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge), which is not served on Maven
 * Central: sends a handler's answer back to the page's callback.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
