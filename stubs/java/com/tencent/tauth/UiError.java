/*
 * Stand-in for the QQ OpenSDK's UiError (com.tencent.tauth), which is not served on Maven Central:
 * what went wrong with a QQ request.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
