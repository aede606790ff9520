/*
 * Sends one request on an IO thread, parses the JSON reply into the caller's result class with
 * Gson, and reports it on the main thread through Callback. Plain requests go through
 * HttpClient.execute2 with type, which stays 0 because nothing here changes it. Requests with a
 * file map go through uploadFiles instead. A parsed result counts as success only when its code is
 * "200"; every other outcome reaches OnFailed.
 */
package com.lantania.bdt.callback2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantania.bdt.dto.DTOFile;
import com.lantania.bdt.http.BaseCommunityResult;
import com.lantania.bdt.http.BaseRequest;
import com.lantania.bdt.http.HttpClient;
import com.lantania.bdt.util.LogUtil;

import java.net.SocketException;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CodeHttpTask<Param extends BaseRequest, Result extends BaseCommunityResult> {

    private Callback callback;
    private int type = 0;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * files picks the transport: null sends a normal request, and any non-null map goes through
     * uploadFiles, even an empty one.
     */
    public void execute(final Param request, final Class<Result> resultType, final Map<String, DTOFile> files) {
        Observable.just(request).map(new Func1<Param, Result>() {
            @Override
            public Result call(Param param) {
                String result = null;
                BaseCommunityResult baseResult = null;
                try {
                    if (files == null) {
                        result = HttpClient.getInstance().execute2(param, type);
                    } else {
                        result = HttpClient.getInstance().uploadFiles(param, files);
                    }

                    LogUtil.i(HttpTask.class.getSimpleName(), param.getClass().getSimpleName() + "  result-->" + result);
                    // An empty or null body returns null from the map step, which the subscriber
                    // turns into a timeout failure.
                    if (TextUtils.isEmpty(result)) {
                        return null;
                    }

                } catch (SocketException e) {
                    // Only this exact message yields a fresh, empty resultType instance that skips
                    // parsing. Other socket errors fall through with result still null, and Gson
                    // returns null for a null string.
                    if (e.getMessage().equals("Socket closed")) {
                        try {
                            baseResult = resultType.newInstance();
                        } catch (InstantiationException e1) {
                            e1.printStackTrace();
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        }
                        return (Result) baseResult;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a normal body or any caught exception. Malformed JSON is caught
                // here and leaves baseResult null.
                Gson gson = new Gson();
                try {
                    baseResult = gson.fromJson(result, resultType);
                } catch (Exception e) {
                    e.printStackTrace(); // 可在此处进行异常判断处理!
                    LogUtil.i(CodeHttpTask.class.getSimpleName(), "Json解析异常");
                }
                return (Result) baseResult;
            }
        }).subscribeOn(Schedulers.io())//指定 subscribe() 发生的线程,即耗时操作的线程
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        if (result != null) {
                            // Success needs both a callback and code "200". A parsed result with
                            // any other code, including null, goes to OnFailed.
                            if (callback != null && "200".equals(result.code)) {
                                callback.OnSuccess(result);
                            } else {
                                callback.OnFailed(result);
                            }
                        } else {
                            // A null result from an empty body, failed parsing or an exception
                            // becomes a new resultType instance carrying the timeout message.
                            // Building it needs an accessible no-argument constructor; without
                            // one, OnFailed receives null.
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
