/*
 * Reports whether the active network is connected Wi-Fi, reaching ConnectivityManager through the
 * application instance.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lantania.bdt.application.BDTApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * 当前是否连着 Wi-Fi
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) BDTApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network yields false, and so does a connected network of any type other than
        // Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
