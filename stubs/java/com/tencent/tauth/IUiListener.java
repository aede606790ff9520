/*
 * Stand-in for the QQ OpenSDK's IUiListener (com.tencent.tauth), which is not served on Maven Central:
 * the result of a QQ request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
