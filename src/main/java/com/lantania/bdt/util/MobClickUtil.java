/*
 * Reports Umeng custom events through MobclickAgent, either as a bare count or with one key/value
 * attribute.
 */
package com.lantania.bdt.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟自定义事件统计
 */
public class MobClickUtil {

    /**
     * 计数事件
     */
    public static void OnEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带一个属性的计数事件，如 ("BannerCount", "BannerId", "2")
     */
    public static void OnEvent(Context context, String eventId, String key, String value) {
        // The map holds exactly one entry, so each call reports a single attribute.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
