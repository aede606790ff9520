/*
 * Stand-in for the QQ OpenSDK's Tencent entry class (com.tencent.tauth), which is not served on Maven
 * Central. The QQ share service is not rebuilt: shareToQQ checks the share bundle as the SDK does
 * (an image-and-text share, req_type 1, needs a title and a target URL), hands the title, summary and
 * link to the system share sheet, and reports the outcome to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String title = params.getString("title");
        String targetUrl = params.getString("targetUrl");
        if (params.getInt("req_type", 1) == 1 && (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl))) {
            listener.onError(new UiError(-6, "title and targetUrl are required", null));
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        String summary = params.getString("summary");
        if (!TextUtils.isEmpty(summary)) {
            text.append(summary).append('\n');
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            text.append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, params.getString("appName")));
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "no app can share", e.getMessage()));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("appid", appId);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        // Reports success as soon as the chooser opens, not when sharing ends, whereas the SDK
        // reports only after QQ returns its result.
        listener.onComplete(response);
    }
}
