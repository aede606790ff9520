/*
 * Sets up the process at launch: it stores itself as the shared instance, loads preferences,
 * records the screen size, and counts started activities so a listener hears when the app comes
 * back to the foreground. SDK and location start-up run in init, either at once when no consent
 * prompt is pending or later when the consent flow calls it. Location fixes go into public fields
 * that other code reads, and the static directory helpers create app folders on demand. The static
 * getters need onCreate to have run first, because they use the stored instance.
 */
package com.lantania.bdt.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lantania.bdt.baidu.LocationService;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.service.InitService;
import com.lantania.bdt.widget.PushManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

/**
 * 应用入口: 保存屏幕尺寸、定位信息, 提供应用目录
 */
public class BDTApplication extends Application {

    private static BDTApplication instance;

    /**
     * Pixel size of the display, read once in onCreate and never updated afterwards.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Only successful location fixes in init fill these; they stay null and 0.0 until the first
     * fix, and a failed fix keeps the previous values.
     */
    public String province;
    public String city;
    public String district;
    public String address;
    public String addressDetail;
    public double latitude;
    public double longitude;

    private ForegroundListener foregroundListener;
    private int startedActivities;
    private LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance and the static directory helpers have an
        // instance to use.
        instance = this;
        // Preferences must be ready before isPermissionTips is read below.
        UserPrefs.initialize(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so only the first start after the
                // count reached zero fires onForeground. Android starts the next activity before
                // it stops the previous one, so moving between pages takes the count 1, 2, 1 and
                // never fires.
                if (startedActivities++ == 0 && foregroundListener != null) {
                    foregroundListener.onForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // 已同意过协议: 直接初始化各SDK
        if (!UserPrefs.isPermissionTips()) {
            init();
        }
    }

    /**
     * 用户同意协议后初始化: 清理过期的保单视频缓存, 极光推送、神策、友盟、高德定位
     */
    public void init() {
        startService(new Intent(this, InitService.class));
        PushManager.getInstance().init(this);
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        locationService = new LocationService(this);
        locationService.locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 marks a successful fix; any other code leaves the stored address
                // and coordinates unchanged.
                if (location != null && location.getErrorCode() == 0) {
                    province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                    address = location.getAddress();
                    addressDetail = location.getAddress();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        });
        locationService.locationClient.startLocation();
    }

    public static BDTApplication getInstance() {
        return instance;
    }

    public void setForegroundListener(ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    /**
     * 应用文件目录, 以分隔符结尾
     */
    public static String getAppDir() {
        return getDir(instance.getFilesDir());
    }

    public static String getVideoDir() {
        return getDir(new File(instance.getFilesDir(), "video"));
    }

    public static String getTempImageDir() {
        return getDir(new File(instance.getCacheDir(), "image"));
    }

    private static String getDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly; for example, a files
        // dir of /x/files gives /x/files/video/ for the video folder.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 应用回到前台
     */
    public interface ForegroundListener {
        void onForeground();
    }
}
