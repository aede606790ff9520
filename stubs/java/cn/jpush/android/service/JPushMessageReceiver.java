/*
 * Stand-in for the JPush Android client's JPushMessageReceiver: the SDK's message receiver, which
 * the app subclasses and declares. No push messages arrive here, so it does no work.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
