/*
 * Compresses a picked video and uploads the compressed file with its thumbnail as a multipart
 * form, reporting each stage to the app through local broadcasts tagged with the trace number.
 * onStart copies the handle type, video path, trace number and video info from the intent into
 * fields before the worker thread runs onHandleIntent. onHandleIntent first looks up any earlier
 * compression record for the picked video path. Handle type 0 compresses when no usable record
 * exists; type 1 posts the recorded file, streaming progress into a notification and broadcasts
 * while a side thread reports bytes per second. On success the local files and the record are
 * removed, and a switch to mobile data cancels the running call.
 */
package com.lantania.bdt.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.OrderUpLoadActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.dto.DTOVideoInfo;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.SavePolicyFileRequest;
import com.lantania.bdt.result.ResultOrderVideos;
import com.lantania.bdt.util.BitmapUtil;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.LogUtil;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends IntentService {
    /**
     * Set when the body write or the HTTP call ends; the speed-reporting thread loops until it
     * turns true.
     */
    private boolean uploadFinished = false;
    /**
     * Set once a request starts being handled; while it is true, onStart drops further intents
     * without queueing them.
     */
    private boolean busy = false;
    /**
     * Video info from the start intent, put into the notification's tap intent so the upload
     * screen reopens on this video.
     */
    private ResultOrderVideos.DataBean uploadingVideo;
    /**
     * The running OkHttp call, kept so cancelUpload can abort it from the connectivity receiver.
     */
    private Call uploadCall;
    /**
     * Path of the picked, uncompressed video from the intent; it keys the database records and is
     * the compressor's input.
     */
    private String videoPath;
    /**
     * Trace number from the intent, sent as the aid form field, mixed into the uuid hash and added
     * as traceId to every broadcast.
     */
    private String traceNo;
    /**
     * Path of the compressed video, filled either from a database record or by compressVideo.
     */
    private String videoFilePath;
    private String thumbPath;
    private RemoteViews notificationViews;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Bytes written so far. It is volatile because the body writer updates it while the separate
     * speed thread reads it.
     */
    private volatile long uploadedBytes = 0;
    /**
     * Stays true until a usable compressed file is found or compressVideo succeeds; it decides
     * whether type 0 compresses and whether it reports completion.
     */
    private boolean compressPending = true;
    /**
     * Operation code from the intent: 0 compresses, 1 uploads, and anything else (default -1) is
     * broadcast as a failed operation.
     */
    private int handleType = -1;
    private LocalBroadcastManager localBroadcastManager;
    private ConnectivityReceiver connectivityReceiver = null;

    public UploadService() {
        super("UploadService");
    }

    /**
     * Removes the progress notification, which is posted under the same fixed id by
     * showNotification and updateProgressNotification.
     */
    private void cancelNotification() {
        if (notificationManager != null)
            notificationManager.cancel(1341324);
    }

    /**
     * Does nothing before an upload call exists; otherwise it cancels the call, so an in-flight
     * execute fails with an IOException, and broadcasts a cancellation failure.
     */
    private void cancelUpload() {
        if (uploadCall != null) {
            uploadCall.cancel();
            Bundle bundle = new Bundle();
            bundle.putString("msg", "上传取消");
            sendBroadcastAction(bundle, "action_upload_failed");
        }
    }

    /**
     * Files are deleted only when both exist, and the folder removal succeeds only if the folder
     * is then empty; the database record keyed by the picked video path is dropped in every case.
     */
    private void cleanupUploadedVideo(String videoPath, String videoFilePath, String thumbPath) {
        File videoFile = new File(videoFilePath);
        File thumbFile = new File(thumbPath);
        File videoCacheFolder = null;
        if (videoFile.exists() && thumbFile.exists()) {
            videoCacheFolder = videoFile.getParentFile();
            videoFile.delete();
            thumbFile.delete();
        }

        if (videoCacheFolder != null && videoCacheFolder.exists() && videoCacheFolder.isDirectory()) {
            LogUtil.i("dsy", "deletesuccess-->" + videoCacheFolder.getPath());
            videoCacheFolder.delete();
        }

        DatabaseManager.getInstance().deleteVideoRecord(videoPath);
    }

    /**
     * Each upload gets a fresh client that bypasses any system proxy and allows 60 seconds each
     * for connecting, reading and writing.
     */
    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.proxy(Proxy.NO_PROXY);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Starting from the application context requires NEW_TASK; SINGLE_TOP with CLEAR_TOP reuses an
     * existing login screen and drops screens above it, after which the saved user data is reset.
     */
    private void redirectToLogin() {
        Intent intent = new Intent(BDTApplication.getInstance().getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BDTApplication.getInstance().startActivity(intent);
        UserPrefs.resetUserData();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so network changes are watched for the
     * service's whole lifetime.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Adds the trace number as traceId to the caller's bundle so receivers can tell which upload a
     * message belongs to; delivery stays inside the app.
     */
    private void sendBroadcastAction(Bundle bundle, String actionName) {
        bundle.putString("traceId", traceNo);
        Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);
    }

    /**
     * Size of the compressed file, read before the body is built and used both as the declared
     * content length and as the percentage divisor.
     */
    long totalLength;

    /**
     * Blocks the calling thread for the whole call and returns the raw response text, or an empty
     * string on a missing file, expired token, network error or parse error; each outcome is also
     * broadcast.
     */
    public String uploadVideo(BaseRequest request, String videoPath, String thumbPath) {
        LogUtil.i("dsy", "start uploading...");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final File file = new File(videoPath);
        totalLength = file.length();

        if (file.exists()) {
            RequestBody fileBody = new RequestBody() {
                @Override
                public long contentLength() throws IOException {
                    return totalLength;
                }

                @Override
                public MediaType contentType() {
                    return MediaType.parse("multipart/form-data");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    try {
                        Source source = Okio.source(file);
                        Buffer buf = new Buffer();
                        long uploaded = 0L;
                        long readCount;
                        int fraction = 0;
                        // Reads up to 8192 bytes per pass (2 * 1024 * 4) and passes them straight
                        // to the sink, so the whole video is never held in memory.
                        while ((readCount = source.read(buf, 2 * 1024 * 4)) != -1) {
                            sink.write(buf, readCount);
                            uploaded += readCount;
                            uploadedBytes = uploaded;
                            // Whole percent sent; for example, 4,500,000 of 9,000,000 bytes gives
                            // 450,000,000 / 9,000,000 = 50. An empty file ends the loop on the
                            // first read, so this never divides by zero.
                            int percent = (int) ((uploaded * 100) / totalLength);
                            // Progress is broadcast and the notification redrawn only when the
                            // percent changes between reads (for example 49 to 50), not on every 8
                            // KB chunk.
                            if (percent - fraction >= 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("progress", percent);
                                bundle.putLong("currentLength", uploaded);
                                bundle.putLong("totalLength", totalLength);
                                sendBroadcastAction(bundle, "action_upload_uploading");
                                updateProgressNotification(percent);

                                LogUtil.i("dsy", "uploading-->" + percent);
                            }

                            LogUtil.i("dsy", "upload one time-->" + readCount);
                            fraction = percent;
                        }
                        // Marking the upload finished once the body is written stops the speed
                        // thread even while the response is still awaited.
                        uploadFinished = true;
                    } catch (Exception e) {
                        LogUtil.i("dsy", "exception-->" + e.getMessage());
                        uploadFinished = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", "上传文件中断");
                        sendBroadcastAction(bundle, "action_upload_failed");
                        e.printStackTrace();
                    }
                }
            };

            File f = new File(thumbPath);
            RequestBody fb = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            builder.addFormDataPart("policy_video", file.getName(), fileBody);
            builder.addFormDataPart("pic", f.getName(), fb);

            builder.addFormDataPart("_csrf", "CSRF_TOKEN_PLACEHOLDER");//添加参数
            builder.addFormDataPart("aid", traceNo);//添加参数
            // The uuid is the MD5 of the device IMEI followed by the trace number, so it differs
            // per device and per upload.
            String uuid = CommonUtil.md5(CommonUtil.getIMEI() + traceNo);
            builder.addFormDataPart("uuid", uuid);
            LogUtil.i("dsy", "aid-->" + traceNo);
            LogUtil.i("dsy", "uuid-->" + uuid);
            builder.addFormDataPart("total_filesize", "" + file.length()); //添加参数

            // Reports the bytes uploaded per second until the upload ends
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each pass samples uploadedBytes, sleeps one second and broadcasts the
                    // difference; for example, 1,200,000 then 1,450,000 gives 250,000 bytes per
                    // second. The loop ends on the first check after uploadFinished turns true.
                    while (!uploadFinished) {
                        long lastLength = uploadedBytes;
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        long curSpeed = uploadedBytes - lastLength;
                        LogUtil.i("dsy", "speed last-->" + lastLength + "speed now-->" + uploadedBytes + "speed delta-->" + curSpeed);
                        Bundle bundle = new Bundle();
                        bundle.putLong("uploadSpeed", curSpeed);
                        sendBroadcastAction(bundle, "upload_speed");
                    }
                }
            }).start();

            Request okRequest = new Request.Builder().url(request.buildUrl()).post(builder.build()).build();//新建的请求

            String resp = "";
            try {
                // The call is stored before execute so a network change can cancel it while
                // execute blocks.
                uploadCall = buildHttpClient().newCall(okRequest);
                Response response = uploadCall.execute();
                resp = response.body().string();
                LogUtil.i("dsy", "param-->" + request.buildUrl());
                LogUtil.i("dsy", "result-->" + resp);

                // A 401 is handled before parsing: the user is sent to the login screen and a
                // token failure is broadcast.
                if (response.code() == 401) {
                    uploadFinished = true;
                    redirectToLogin();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "token失效");
                    sendBroadcastAction(bundle, "action_upload_failed");
                    return "";
                }

                JSONObject jo = new JSONObject(resp);
                String state = jo.optString("state");
                // Only a state of "0" counts as success; any other value, including a missing
                // field, is broadcast as a failed upload.
                if ("0".equals(state)) {
                    // this.videoPath is the picked video's path that keys the record, while the
                    // parameter of the same name is the compressed file's path.
                    cleanupUploadedVideo(this.videoPath, videoPath, thumbPath);
                    Bundle bundle = new Bundle();
                    sendBroadcastAction(bundle, "action_upload_complete");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "上传失败");
                    sendBroadcastAction(bundle, "action_upload_failed");
                }
                uploadFinished = true;
            } catch (IOException e) {
                e.printStackTrace();
                uploadFinished = true;
                LogUtil.i("dsy", "Exceptioned-->" + e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("msg", "接口异常");
                sendBroadcastAction(bundle, "action_upload_failed");
                return "";
            } catch (JSONException e) {
                e.printStackTrace();
                uploadFinished = true;
                LogUtil.i("dsy", "解析异常");
                Bundle bundle = new Bundle();
                bundle.putString("msg", "数据解析异常");
                sendBroadcastAction(bundle, "action_upload_failed");
                return "";
            } finally {
                // The progress notification is removed however the call ends, including on the
                // early returns.
                cancelNotification();
            }

            return resp;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", "视频文件不存在");
            sendBroadcastAction(bundle, "action_upload_failed");
            return "";
        }
    }

    /**
     * Builds the notification with a custom layout whose progress bar starts at 0 of 100 and a tap
     * intent that reopens the upload screen; later updates reuse the stored views and builder.
     */
    public void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_upload);
        notificationViews.setProgressBar(R.id.notifactionProgressBar, 100, 0, false);

        Intent intent = new Intent(this, OrderUpLoadActivity.class);
        intent.putExtra("uploading_video_info", uploadingVideo);
        intent.putExtra("createForNew", false);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so tapping the notification
        // carries the current video info.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setTicker("正在上传视频")
                .setContent(notificationViews)
                .setContentIntent(pendingIntent);
        notificationManager.notify(1341324, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The broadcast manager must exist before any sendBroadcastAction call, so it is set up
        // here before any intent is handled.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterConnectivityReceiver();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        busy = true;
        // If the first record's compressed file is on disk, its paths are used and compressPending
        // is cleared; otherwise the record for the picked path is deleted.
        List<DTOVideoInfo> videoInfos = DatabaseManager.getInstance().queryVideoRecords(videoPath);
        for (int i = 0; i < videoInfos.size(); i++) {
            videoFilePath = videoInfos.get(0).videopath;
            thumbPath = videoInfos.get(0).thumbPath;
            File videoFile = new File(videoFilePath);
            if (videoFile.exists() && videoFile.isFile()) {
                compressPending = false;
                break;
            } else {
                DatabaseManager.getInstance().deleteVideoRecord(videoPath);
            }
        }

        // Completion is reported with the compressed path when an earlier result was found or
        // compressVideo has just succeeded; on a failed compression only compressVideo's own
        // failure broadcast goes out.
        if (handleType == 0) {
            if (compressPending) {
                compressVideo();
            }
            if (!compressPending) {
                Bundle bundle = new Bundle();
                bundle.putString("videoPath", videoFilePath);
                sendBroadcastAction(bundle, "action_upload_compress_complete");
            }
        } else if (handleType == 1) {
            // videoFilePath is still null if no record was found, which is reported as a missing
            // file.
            File realFile = videoFilePath == null ? null : new File(videoFilePath);
            if (realFile != null && realFile.exists()) {
                SavePolicyFileRequest request = new SavePolicyFileRequest();
                uploadVideo(request, videoFilePath, thumbPath);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("msg", "上传的压缩文件不存在");
                sendBroadcastAction(bundle, "action_upload_failed");
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", "操作码异常");
            sendBroadcastAction(bundle, "action_upload_failed");
        }
    }

    /**
     * Compresses the picked video into a folder of its own beside a JPEG thumbnail and records
     * both under the picked video's path, where the upload (handle type 1) looks them up.
     */
    private void compressVideo() {
        sendBroadcastAction(new Bundle(), "action_upload_compress_start");
        // Each compression gets a new timestamped folder under the app's video directory, so the
        // video and thumbnail share a parent that cleanup can remove.
        File folder = new File(BDTApplication.getVideoDir(), "upload_" + System.currentTimeMillis());
        try {
            folder.mkdirs();
            videoFilePath = SiliCompressor.with(this).compressVideo(videoPath, folder.getPath());
            thumbPath = new File(folder, "thumb.jpg").getPath();
            try (FileOutputStream out = new FileOutputStream(thumbPath)) {
                // The thumbnail is taken from the original video, not the compressed one, and
                // saved as a JPEG at quality 80.
                BitmapUtil.getVideoThumbnail(videoPath).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // The record is saved only after both files are written, so a failure leaves no record
            // and compressPending stays true.
            DatabaseManager.getInstance().saveVideoRecord(videoPath, videoFilePath, thumbPath);
            compressPending = false;
        } catch (Exception e) {
            LogUtil.i("dsy", "compress failed-->" + e.getMessage());
            sendBroadcastAction(new Bundle(), "action_upload_compress_failed");
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        if (busy) {
            Log.e("dsy", "unable");
            return;
        }

        handleType = intent.getIntExtra("handle_type", -1);
        uploadingVideo = intent.getParcelableExtra("videoInfo");
        videoPath = intent.getStringExtra("videoPath");
        traceNo = intent.getStringExtra("traceNo");
        super.onStart(intent, startId);
    }

    /**
     * Creates the notification on the first progress update, then rewrites its text and bar and
     * reposts it under the same id so it updates in place.
     */
    public void updateProgressNotification(int progress) {
        if (notificationViews == null)
            showNotification();

        notificationViews.setTextViewText(R.id.notificationTextView, getString(R.string.uploading) + " (" + progress + "%)");
        notificationViews.setProgressBar(R.id.notifactionProgressBar, 100, progress, false);
        notificationManager.notify(1341324, notificationBuilder.build());
    }

    RandomAccessFile randomAccessFile = null;

    // Cancels the running upload when the device switches to a mobile network
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                // Only the active network's type matters: a connected mobile network cancels the
                // upload, while Wi-Fi or no connection leaves it running.
                if (activeInfo != null && activeInfo.isConnected()
                        && activeInfo.getType() != ConnectivityManager.TYPE_WIFI
                        && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    cancelUpload();
                }
            }
        }
    }
}
