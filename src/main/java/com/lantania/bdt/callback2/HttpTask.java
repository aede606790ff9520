/*
 * Sends one request on an IO thread, maps the reply to a BaseResult subclass, and routes it on the
 * main thread either to Callback or to session handling. Before parsing, the map step marks a body
 * that is exactly "401" or "500" through responseCode, and marks a closed socket "666". Anything
 * else is parsed with Gson. The subscriber then dispatches on responseCode: 401 fails and sends
 * the user to login, 666 only logs, 500 fails with a timeout message, and any other result
 * succeeds only when state is "0".
 */
package com.lantania.bdt.callback2;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.LogUtil;

import java.net.SocketException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpTask<Param extends BaseRequest, Result extends BaseResult> {

    private Callback callback;

    /**
     * Passed to execute2 for non-upload requests; it is 0 unless the int constructor was used.
     * Uploads ignore it.
     */
    private int type = 0;

    public HttpTask() {

    }

    public HttpTask(int type) {
        this.type = type;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(final Param request, final Class<Result> resultType, final Map<String, DTOFile> files) {
        Observable.just(request).map(new Func1<Param, Result>() {
            @Override
            public Result call(Param param) {
                String result = null;
                BaseResult baseResult = null;
                try {
                    if (files == null) {
                        result = HttpClient.getInstance().execute2(param, type);
                    } else {
                        result = HttpClient.getInstance().uploadFiles(param, files);
                    }
                    LogUtil.i(HttpTask.class.getSimpleName(), param.getClass().getSimpleName() + "  result-->" + result);
                    // An empty body returns null, which the subscriber turns into a failure
                    // carrying the timeout message.
                    if (TextUtils.isEmpty(result)) {
                        return null;
                    }

                    // The whole body is compared, so only a reply that is exactly "401" or "500"
                    // gets these markers. A JSON body containing such a code is parsed normally
                    // instead.
                    if ("401".equals(result)) { // 登陆过期处理
                        baseResult = resultType.newInstance();
                        baseResult.responseCode = "401";
                        baseResult.msg = "账号过期，请重新登录";
                        return (Result) baseResult;
                    }

                    if ("500".equals(result)) {// 网络超时
                        baseResult = resultType.newInstance();
                        baseResult.responseCode = "500";
                        baseResult.msg = "500 Internal Server Error";
                        return (Result) baseResult;
                    }


                } catch (SocketException e) {
                    // A socket closed with this exact message marks the request as stopped with
                    // "666", and the subscriber only logs it. Other socket errors leave result
                    // null, and Gson then returns null.
                    if (e.getMessage().equals("Socket closed")) {
                        try {
                            baseResult = resultType.newInstance();
                        } catch (InstantiationException e1) {
                            e1.printStackTrace();
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                        baseResult.responseCode = "666";
                        return (Result) baseResult;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Malformed JSON is caught here and leaves baseResult null, which leads to the
                // timeout failure.
                Gson gson = new Gson();
                try {
                    baseResult = gson.fromJson(result, resultType);
                } catch (Exception e) {
                    e.printStackTrace(); // 可在此处进行异常判断处理!
                    LogUtil.i(HttpTask.class.getSimpleName(), "Json解析异常");
                }
                return (Result) baseResult;
            }
        }).subscribeOn(Schedulers.io())//指定 subscribe() 发生的线程,即耗时操作的线程
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        if (result != null) {
                            // For 401 the caller hears failure first. Then the login screen opens
                            // from the application context: NEW_TASK is required outside an
                            // activity, and CLEAR_TOP with SINGLE_TOP reuses an existing login
                            // screen. The stored user data is reset last.
                            if ("401".equals(result.responseCode)) { // 登陆过期处理逻辑
                                callback.OnFailed(result);
                                Intent intent = new Intent(BDTApplication.getInstance().getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BDTApplication.getInstance().startActivity(intent);
                                UserPrefs.resetUserData();
                            } else if ("666".equals(result.responseCode)) { // 终止线程
                                // A stopped request calls neither callback method.
                                LogUtil.i(HttpTask.class.getSimpleName(), "Http Canceled -->" + request.buildUrl());
                            } else if ("500".equals(result.responseCode)) { // 网络超时处理逻辑
                                result.msg = "网络超时，请检查您的网络";
                                callback.OnFailed(result);
                            } else {
                                // Parsed results succeed only when state is "0" and a callback is
                                // set; any other state goes to OnFailed.
                                if (callback != null && "0".equals(result.state)) {
                                    callback.OnSuccess(result);
                                } else {
                                    callback.OnFailed(result);
                                }
                            }
                        } else {
                            // A null result becomes a fresh resultType instance with the timeout
                            // message. If that instance can't be created, OnFailed receives null.
                            Result baseResult = null;
                            try {
                                baseResult = resultType.newInstance();
                                baseResult.msg = "网络超时，请检查您的网络";
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            callback.OnFailed(baseResult);
                        }
                    }
                });
    }

    public interface Callback<Result> {
        void OnSuccess(Result result);

        void OnFailed(Result result);
    }
}
