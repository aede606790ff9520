/*
 * Sends the app's HTTP traffic through OkHttp from one lazily created instance. execute2 runs one
 * blocking call: it encrypts the body with a fresh AES key, sends that key RSA-encrypted in a
 * header, and decrypts the reply with the same key. uploadFiles posts files as a multipart form.
 * downloadFile saves a response to disk in the background and reports the outcome through a
 * Handler. Each call builds its own OkHttpClient with the timeout it asks for.
 */
package com.lantania.bdt.http;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.util.AESCryptUtil;
import com.lantania.bdt.util.LogUtil;
import com.lantania.bdt.util.RSAUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    private static HttpClient instance;

    private HttpClient() {
    }

    /**
     * 获取当前app pdf文件存放地址
     *
     * @return pdf文件存放地址
     */
    private String getPdfDirectory() {
        // Creates the pdf folder under the app directory if it is missing. The returned string is
        // the app directory followed directly by 'pdf'.
        String baseDir = BDTApplication.getAppDir();
        File file = new File(baseDir, "pdf");
        if (!file.exists())
            file.mkdirs();
        return String.format("%s%s", baseDir, "pdf");
    }

    /**
     * Compares canonical paths, which resolve '..' and symbolic links, so 'dir/../x' fails the
     * check. A separator is appended to the base so that a sibling such as 'dir2' does not pass as
     * inside 'dir'.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Creates the instance on first use. The lock and the second null check keep two threads from
     * both constructing it.
     */
    public static HttpClient getInstance() {
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance)
                    instance = new HttpClient();
            }
        }
        return instance;
    }

    /**
     * 获取userAgent
     */
    private static String getUserAgent(){
        // Uses WebSettings.getDefaultUserAgent, which exists from API 17. Below that level, or
        // when the call throws, it falls back to the http.agent system property.
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(BDTApplication.getInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    private OkHttpClient buildClient(int reqTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //三项超时设为同一秒数，未指定时为10秒
        if (reqTimeout != 0) {
            builder.readTimeout(reqTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(reqTimeout, TimeUnit.SECONDS);
            builder.connectTimeout(reqTimeout, TimeUnit.SECONDS);
        } else {
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.connectTimeout(10, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on Android's main
     * thread. Status 401 or 500 returns the literal string '401' or '500' instead of a body; every
     * other code, including other errors, returns the body.
     */
    public String execute2(BaseRequest req, int reqTimeout) throws Exception {
        String responseJson;
        // A new AES key is made for each call. The same key must decrypt the reply, so it stays
        // local to this call.
        String sAESKey = AESCryptUtil.generateKey();

        // buildUrl must run before requestType is read below, because buildUrl is what sets that
        // field.
        String url = req.buildUrl();
        String params = req.getBody();
        String encryptParam = "";

        if (req.isEncrypted()) {
            encryptParam = AESCryptUtil.encryptByKey(params, sAESKey);
        }

        OkHttpClient client = buildClient(reqTimeout);
        Request.Builder builder = new Request.Builder().url(url)
                .addHeader("content-Type", "text/plain;charset=utf-8")
                .addHeader("Accept-Charset", "utf-8")
                .addHeader("bdb-wx", "bdt_app");

        if (req.headers != null) {
            for (Map.Entry<String, String> header : req.headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }

        // The AES key is RSA-encrypted with the server's public key and URL-encoded before it goes
        // into the api-key header.
        String key = RSAUtil.encryptByPublicKey(sAESKey.getBytes(), UrlConfig.serverCertificate);
        key = URLEncoder.encode(key, "utf-8");
        // Only POST gets a body. Any other type keeps the builder's default method and sends only
        // the parameters in the URL.
        if (req.requestType == RequestType.POST) {
            if (req.isEncrypted()) {
                builder.addHeader("api-key", key);
                builder.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), encryptParam));
            } else {
                builder.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params));
            }
        }

        //设置user_agent
        builder.removeHeader("User-Agent");
        // The removeHeader call above drops any User-Agent that came in through req.headers, so
        // only this one is sent.
        try {
            builder.addHeader("User-Agent", getUserAgent());
            LogUtil.i("User-Agent","user_agent-->" + getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = builder.build();

        String clzName = req.getClass().getSimpleName();
        LogUtil.i(HttpTask.class.getSimpleName(), clzName + "  url-->" + url + "\n" + clzName + "  param-->" + req.getBody() + "   encryptParam-->" + encryptParam + "\nheaders-->" + request.headers().toString());

        Response response = client.newCall(request).execute();
        clzName = req.getClass().getSimpleName();
        LogUtil.i(HttpTask.class.getSimpleName(), clzName + "  response code-->" + response.code());
        if (401 == response.code()) return "401";
        if (500 == response.code()) return "500";

        // string() reads the whole reply body and closes it.
        responseJson = response.body().string(); // 返回信息
        // only an encrypted POST hands the server its key, so only its answer comes back encrypted
        return req.isEncrypted() && req.requestType == RequestType.POST
                ? AESCryptUtil.decryptByKey(responseJson, sAESKey) : responseJson;
    }

    /**
     * Sends each map entry as a form part named by its key, posted to the request's built URL with
     * no encryption and no extra headers. Returns the reply body, or an empty string for a null
     * map or an IOException.
     */
    public String uploadFiles(BaseRequest req, Map<String, DTOFile> paths) {
        if (paths == null) return "";
        String clzName = req.getClass().getSimpleName();
        LogUtil.i(HttpTask.class.getSimpleName(), clzName + "-->" + req.buildUrl());
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (Map.Entry<String, DTOFile> entry : paths.entrySet()) {
            File file = new File(entry.getValue().filePath);
            String fileName = entry.getValue().fileName;
            // Without a given name, the file's own name is used. A path ending in .png, .jpg or
            // .tif appends that extension and sets the MIME type; for example, name 'avatar' with
            // path '/x/a.png' becomes 'avatar.png' sent as image/png.
            if (TextUtils.isEmpty(fileName)) {
                fileName = file.getName();
            }
            RequestBody body;
            if (file.exists()) {
                String temp = file.getAbsolutePath();
                String mimeType = "";
                if (temp.endsWith(".png")) {
                    fileName += ".png";
                    mimeType = "image/png";
                } else if (temp.endsWith(".jpg")) {
                    fileName += ".jpg";
                    mimeType = "image/jpg";
                } else if (temp.endsWith(".tif")) {
                    fileName += ".tif";
                    mimeType = "image/tif";
                }
                body = RequestBody.create(MediaType.parse(mimeType), file);
            } else {
                // When no file exists at the path, the path string itself is sent as the part's
                // content.
                body = RequestBody.create(MediaType.parse(""), entry.getValue().filePath);
            }

            multipartBuilder.addFormDataPart(entry.getKey(), fileName, body);
        }

        Request request = new Request.Builder()
                .url(req.buildUrl())
                .post(multipartBuilder.build())
                .build();
        try {
            // A timeout of 0 selects the 10-second defaults.
            OkHttpClient client = buildClient(0);
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 自动生成PDF的文件名(生成目录默认是当前应用在本地创建的pdf目录)
     *
     * @param fileUrl pdf下载地址
     */
    public void downloadPdf(String fileUrl, final Handler handler) {
        // An empty name makes downloadFile take the file name from the URL.
        downloadFile(fileUrl, getPdfDirectory(), "", handler);
    }

    /**
     * 生成指定的文件名(生成目录默认是当前应用在本地创建的pdf目录)
     *
     * @param fileUrl  PDF的下载地址
     * @param fileName 保存的文件名全称(后缀可以不要)
     */
    public void downloadPdfTo(String fileUrl, String fileName, final Handler handler) {
        downloadFile(fileUrl, getPdfDirectory(), fileName, handler);
    }

    /**
     * 下载文件
     *
     * @param fileUrl       文件下载地址
     * @param directoryPath 文件存储目录
     * @param fileName      生成的文件名
     */
    public void downloadFile(String fileUrl, String directoryPath, String fileName, final Handler handler) {
        // Runs the request on OkHttp's background threads and returns at once. On success the
        // handler gets what=1 with the saved file's absolute path in obj. On any failure it gets
        // an empty message with what=0, including a non-2xx status or a name that resolves outside
        // the directory.
        final String url = fileUrl;
        final String directory = directoryPath;
        OkHttpClient okHttpClient = buildClient(0);
        final Request request = new Request.Builder()
                .url(fileUrl)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String fName = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf('/'), url.length()) : fileName;
                File file = new File(directory + "/" + fName);
                boolean inDirectory;
                try {
                    // The check runs before anything is written, so a name such as '../x' never
                    // creates a file outside the directory.
                    inDirectory = isInsideDirectory(new File(directory + "/"), file);
                } catch (IOException e) {
                    inDirectory = false;
                }
                if (!inDirectory) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    is = response.body().byteStream();
                    response.body().contentLength();
                    // Copies in 2048-byte chunks and overwrites any existing file of the same
                    // name.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = file.getAbsolutePath();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                    // A failed copy removes the partial file, so no truncated download is left
                    // behind.
                    if (file.exists()) {
                        file.delete();
                    }
                } finally {
                    // Both streams are closed here on every path, and errors during close are
                    // ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

}
