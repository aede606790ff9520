/*
 * Stand-in for the JPush Android client's JCommonService: the SDK's common service, which the app
 * subclasses and declares. The push connection itself is not rebuilt, so it does no work.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
