/*
 * Downloads the installer on one background thread using the settings stored in AppUpdateHelper,
 * resuming a partial file through an HTTP Range request when allowed. Progress goes to the
 * helper's listener and, if notifications are on, to an ongoing notification that becomes a
 * tap-to-install entry at the end. The static isDowloading flag is set before the thread starts
 * and cleared after download returns, so a second start during a run does nothing. Failures reach
 * the listener as codes 0 to 3 through fail.
 */
package com.lantania.bdt.util.AppUpdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载安装包，按 AppUpdateHelper 的配置显示通知栏进度，进度与错误回调给 UpdateListener
 */
public class AppUpdateService extends Service {
    /** 是否正在下载 */
    public static volatile boolean isDowloading = false;

    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFY_ID = 0x5550;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start during a run is ignored; NOT_STICKY keeps the system from restarting the service
        // after it is killed.
        if (isDowloading) {
            return START_NOT_STICKY;
        }
        isDowloading = true;
        final AppUpdateHelper config = AppUpdateHelper.getInstance();
        // Notification objects are created only here. When isNotify is false, builder and
        // notificationManager stay null and the other notification methods return early.
        if (config.isNotify) {
            initNotification(config);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(config);
                // Runs whether the download succeeded or failed, because download reports failures
                // itself instead of letting IOException escape.
                isDowloading = false;
                stopSelf();
            }
        }, "AppUpdateService").start();
        return START_NOT_STICKY;
    }

    private void download(AppUpdateHelper config) {
        if (!isNetworkAvailable()) {
            fail(config, 0);
            return;
        }
        File file = new File(config.filePath);
        // Resume offset: with breakPointDownload on and 3,000,000 bytes already on disk,
        // downloaded starts at 3,000,000; otherwise it is 0.
        long downloaded = config.breakPointDownload && file.exists() ? file.length() : 0L;
        if (!config.breakPointDownload && file.exists()) {
            file.delete();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            try {
                connection = (HttpURLConnection) new URL(config.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (downloaded > 0) {
                    // Asks only for the bytes after the existing part, e.g. "bytes=3000000-".
                    connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
                }
                connection.connect();
            } catch (IOException e) {
                fail(config, 0);
                return;
            }
            int code = connection.getResponseCode();
            // 200 means the whole file came back despite any Range header, so the offset is
            // dropped and the file is overwritten below. 206 keeps the offset and appends. Any
            // other status is error 1.
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0L;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                fail(config, 1);
                return;
            }
            // 服务器没给长度时 total 为 -1，下载完再记
            long length = connection.getContentLength();
            // Content length counts only this response's bytes, so the offset is added: 3,000,000
            // on disk plus a 7,000,000-byte partial body gives a total of 10,000,000.
            long total = length < 0 ? -1L : downloaded + length;
            if (total > 0) {
                AppUpdateUtil.saveFileSize(this, config.filePath, total);
            }
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // Appends only when resuming with a 206 response; after a 200, downloaded is 0 and
                // the file is truncated.
                out = new FileOutputStream(file, downloaded > 0);
            } catch (FileNotFoundException | SecurityException e) {
                fail(config, 2);
                return;
            }
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                downloaded += len;
                // Whole percent of the total: 4,500,000 of 10,000,000 gives 45. It stays 0 when
                // the total is unknown.
                int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                // Posting only on a change of whole percent caps listener and notification updates
                // at 101 per download instead of one per 8 KB read.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    config.postProgress(downloaded, total);
                    updateNotification(config, percent);
                }
            }
            out.flush();
            // With an unknown length the real size is known only now. It is saved, and a final cur
            // == target progress is posted to signal completion.
            if (total < 0) {
                AppUpdateUtil.saveFileSize(this, config.filePath, downloaded);
                config.postProgress(downloaded, downloaded);
            } else if (downloaded < total) {
                // 连接提前结束，文件不完整
                fail(config, 3);
                return;
            }
            finishNotification(config);
        } catch (IOException e) {
            // Covers failures after connecting, such as reading the response code, opening the
            // stream, reading or writing; all are reported as error 3.
            fail(config, 3);
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(AppUpdateHelper config, int code) {
        config.postError(code);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void initNotification(AppUpdateHelper config) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(config.title)
                .setContentText(config.downloadTips)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        if (config.smallIcon != 0) {
            builder.setSmallIcon(config.smallIcon);
        }
        if (config.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), config.largeIcon));
        }
        if (config.iconColor != 0) {
            builder.setColor(config.iconColor);
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void updateNotification(AppUpdateHelper config, int percent) {
        if (builder == null) {
            return;
        }
        builder.setProgress(100, percent, false)
                .setContentText(config.downloadTips + " " + percent + "%");
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 下载完成：通知栏改为点击安装
     */
    private void finishNotification(AppUpdateHelper config) {
        if (builder == null) {
            return;
        }
        Intent install = AppUpdateUtil.getInstallIntent(this, config.filePath);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Progress (0, 0) removes the bar, and the entry is no longer ongoing, so the user can
        // dismiss it or tap it to open the installer.
        builder.setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentText("下载完成，点击安装")
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
