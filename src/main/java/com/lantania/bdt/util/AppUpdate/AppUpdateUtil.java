/*
 * Keeps the expected installer size in private preferences keyed by save path, and builds the
 * intent that opens the system installer for that file.
 */
package com.lantania.bdt.util.AppUpdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装包相关：记录/读取安装包总大小，调起系统安装
 */
public class AppUpdateUtil {
    private static final String PREFS = "app_update";
    /**
     * Must equal the authority of a FileProvider declared for the app, or getUriForFile fails.
     */
    static final String AUTHORITY = "com.lantania.bdt.fileProvider";

    /**
     * 下载时记下的安装包总字节数（按保存路径记录），没有记录时返回 defaultSize
     */
    public static long initFileSize(Context context, String filePath, long defaultSize) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(filePath, defaultSize);
    }

    static void saveFileSize(Context context, String filePath, long size) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(filePath, size).apply();
    }

    /**
     * 调起系统安装界面
     */
    public static void installApk(Context context, String filePath) {
        context.startActivity(getInstallIntent(context, filePath));
    }

    static Intent getInstallIntent(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the intent start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
