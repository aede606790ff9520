/*
 * Callback with a single method that hands a string result back to the caller.
 */
package com.lantania.bdt.callback;

public interface ResultCallback {

    void onResult(String content);
}
