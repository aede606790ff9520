/*
 * Wraps an AMap location client set up for a single high-accuracy sign-in fix with address lookup.
 * The constructor creates the client and applies the option from createOption. createOption builds
 * that option on its first call and returns the same cached instance on every later call.
 */
package com.lantania.bdt.baidu;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationService {
    /**
     * Public, so callers reach the client directly to start, stop or attach listeners.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = null;
    private Object lock = new Object();
    private AMapLocationClientOption cachedOption;

    public LocationService(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationOption(createOption());
            }
        }
    }

    public AMapLocationClientOption createOption() {
        // Only the first call builds an option. Later calls return that same object, so a change a
        // caller makes to it is seen by every later caller on this instance.
        if (cachedOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 单次定位, 取最近的结果, 需要地址, 允许模拟位置, 不使用缓存
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
            clientOption.setNeedAddress(true);
            clientOption.setMockEnable(true);
            clientOption.setLocationCacheEnable(false);
            cachedOption = clientOption;
        }
        return cachedOption;
    }
}
