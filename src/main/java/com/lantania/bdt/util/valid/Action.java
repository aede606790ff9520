/*
 * Callback with no arguments and no result, run through call().
 */
package com.lantania.bdt.util.valid;

public interface Action {
    void call();
}
