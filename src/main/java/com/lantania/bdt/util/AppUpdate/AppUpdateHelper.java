/*
 * Collects download settings on one shared instance through chained setters; update() then starts
 * AppUpdateService, which reads the same package-private fields back through getInstance(). The
 * service calls postProgress and postError from its worker thread, and both hop to the main looper
 * before reaching the listener. Values persist across runs because nothing resets them.
 * with(context) must come first, since update() uses the stored context.
 */
package com.lantania.bdt.util.AppUpdate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * App 更新下载的配置入口：AppUpdateHelper.with(ctx).url(..).filePath(..)...update()
 * 启动 AppUpdateService 在后台下载，进度和错误回调给 UpdateListener。
 */
public class AppUpdateHelper {
    /**
     * Shared with AppUpdateService; two callers configuring it overwrite each other's values.
     */
    private static final AppUpdateHelper instance = new AppUpdateHelper();

    /**
     * Main-looper handler, so listener callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;
    /**
     * Package-private so AppUpdateService, in the same package, reads these settings directly.
     */
    String url;
    String filePath;
    private String startTips;
    int largeIcon;
    int smallIcon;
    String title;
    int iconColor;
    String downloadTips;
    boolean isNotify;
    boolean breakPointDownload;
    private UpdateListener updateListener;

    private AppUpdateHelper() {
    }

    public static AppUpdateHelper getInstance() {
        return instance;
    }

    public static AppUpdateHelper with(Context context) {
        // Stores the application context, so this static instance never holds a finished Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public AppUpdateHelper url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 安装包保存路径
     */
    public AppUpdateHelper filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * 开始下载时的提示
     */
    public AppUpdateHelper startTips(String startTips) {
        this.startTips = startTips;
        return this;
    }

    public AppUpdateHelper largeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public AppUpdateHelper smallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /**
     * 通知栏标题
     */
    public AppUpdateHelper title(String title) {
        this.title = title;
        return this;
    }

    public AppUpdateHelper iconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    /**
     * 通知栏下载中的文字
     */
    public AppUpdateHelper downloadTips(String downloadTips) {
        this.downloadTips = downloadTips;
        return this;
    }

    /**
     * 是否在通知栏显示下载进度
     */
    public AppUpdateHelper isNotify(boolean isNotify) {
        this.isNotify = isNotify;
        return this;
    }

    /**
     * 是否断点续传（已下载的部分不重新下载）
     */
    public AppUpdateHelper breakPointDownload(boolean breakPointDownload) {
        this.breakPointDownload = breakPointDownload;
        return this;
    }

    public AppUpdateHelper setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    /**
     * 开始下载；已在下载时不重复启动
     */
    public void update() {
        // Skips both the toast and the service start while a run is active; the service checks the
        // same flag again.
        if (AppUpdateService.isDowloading) {
            return;
        }
        if (!TextUtils.isEmpty(startTips)) {
            Toast.makeText(context, startTips, Toast.LENGTH_SHORT).show();
        }
        context.startService(new Intent(context, AppUpdateService.class));
    }

    /**
     * 界面关闭时调用：不再回调界面，下载本身继续
     */
    public void release(Context context) {
        // Posts already queued read the field when they run, so they become no-ops after this.
        updateListener = null;
    }

    void postError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.error(code);
                }
            }
        });
    }

    void postProgress(final long cur, final long target) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    // An unknown or zero target gives ratio 0; 512 of 2048 bytes gives 0.25.
                    updateListener.progress(cur, target, target > 0 ? (float) cur / target : 0f);
                }
            }
        });
    }
}
