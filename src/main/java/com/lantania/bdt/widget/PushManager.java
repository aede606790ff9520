/*
 * Sets up JPush push messaging. init sets debug mode from CommonUtil.isDebug, starts the SDK and
 * installs a notification builder. setAlias registers an alias and tags, and aliasCallback logs
 * the outcome. One shared instance is handed out by getInstance.
 */
package com.lantania.bdt.widget;

import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    /**
     * Only logs the outcome: success with the alias, a timeout, or the error code.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override // cn.jpush.android.api.TagAliasCallback
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            String message;
            if (responseCode == 0) {
                message = "极光" + ("设置极光推送别名成功->" + alias);
            } else {
                // 6002 means the request timed out
                if (responseCode != 6002) {
                    message = "极光" + ("设置极光推送别名失败  errorCode = " + responseCode);
                } else {
                    message = "极光" + "设置极光推送别名设置超时";
                }
            }
            LogUtil.i("dsy", message);
        }
    };
    private static PushManager instance;

    private void configureNotification(Context context) {
        BasicPushNotificationBuilder basicPushNotificationBuilder = new BasicPushNotificationBuilder(context);
        // The builder is registered both under id 1 and as the default, so notifications without a
        // builder id use the same settings.
        basicPushNotificationBuilder.statusBarDrawable = 2131231561;
        basicPushNotificationBuilder.notificationFlags = 16;
        basicPushNotificationBuilder.notificationDefaults = 1;
        JPushInterface.setPushNotificationBuilder(1, basicPushNotificationBuilder);
        JPushInterface.setDefaultPushNotificationBuilder(basicPushNotificationBuilder);
    }

    public static PushManager getInstance() {
        // Created lazily on the first call, without locking.
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Context context) {
        JPushInterface.setDebugMode(CommonUtil.isDebug());
        JPushInterface.init(context);
        configureNotification(context);
    }

    public void setAlias(String alias, List<String> list) {
        HashSet hashSet;
        // Copying into a HashSet drops duplicate tags. A null list passes null tags to the SDK.
        if (list != null) {
            hashSet = new HashSet(list);
        } else {
            hashSet = null;
        }
        JPushInterface.setAliasAndTags(BDTApplication.getInstance(), alias, hashSet, this.aliasCallback);
    }
}
