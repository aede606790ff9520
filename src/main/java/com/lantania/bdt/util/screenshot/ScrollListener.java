/*
 * Scroll callbacks; Adapter gives empty onPreScroll and onFail, leaving only onSuccess required.
 */
package com.lantania.bdt.util.screenshot;

public interface ScrollListener {
    void onPreScroll();
    void onFail();
    void onSuccess();

    abstract class Adapter implements ScrollListener {
        @Override
        public void onPreScroll() {}
        @Override
        public void onFail() {}
    }
}
