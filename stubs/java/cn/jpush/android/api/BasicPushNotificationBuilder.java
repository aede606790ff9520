/*
 * Stand-in for the JPush Android client's BasicPushNotificationBuilder: the notification style the
 * app registers (status-bar icon, flags, defaults).
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
