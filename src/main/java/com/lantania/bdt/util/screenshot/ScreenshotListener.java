/*
 * Callback for a screenshot operation, told before it starts and on failure with an error code and
 * message.
 */
package com.lantania.bdt.util.screenshot;

/**
 * 截图回调
 */
public interface ScreenshotListener {
    void onPreStart();

    void onFail(int error, String errMsg);
}
