/*
 * Subclass of the JPush SDK's JPushMessageReceiver that overrides none of its callbacks.
 */
package com.lantania.bdt.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
}
