/*
 * Gives empty onPreStart and onFail, so subclasses override only the callbacks they need.
 */
package com.lantania.bdt.util.screenshot;

public abstract class SimpleScreenshotListener implements ScreenshotListener {

    @Override
    public void onPreStart() {}

    @Override
    public void onFail(int error, String errMsg) {}
}
