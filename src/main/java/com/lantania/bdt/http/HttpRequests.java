/*
 * Entry points that start each request on a new task. The caller's callback is set on the task
 * first. The request, the result class and an optional file map then go to the task's execute.
 */
package com.lantania.bdt.http;

import com.lantania.bdt.callback2.CodeHttpTask;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOFile;

import java.util.Map;

public class HttpRequests {

    public static <Param extends BaseRequest, Result extends BaseResult> void sendRequest(Param param, Class<Result> resultCls, HttpTask.Callback callback) {
        HttpTask httpTask = new HttpTask();
        httpTask.setCallback(callback);
        httpTask.execute(param, resultCls, null);
    }

    /**
     * Same as sendRequest, except the task is constructed with the given timeout.
     */
    public static <Param extends BaseRequest, Result extends BaseResult> void sendRequestWithTimeout(Param param, Class<Result> resultCls, HttpTask.Callback callback, int reqTimeout) {
        HttpTask httpTask = new HttpTask(reqTimeout);
        httpTask.setCallback(callback);
        httpTask.execute(param, resultCls, null);
    }

    /**
     * Uses CodeHttpTask, with a result class bound to BaseCommunityResult instead of BaseResult.
     */
    public static <Param extends BaseRequest, Result extends BaseCommunityResult> void sendSimpleRequest(Param param, Class<Result> resultCls, CodeHttpTask.Callback callback) {
        CodeHttpTask httpTask = new CodeHttpTask();
        httpTask.setCallback(callback);
        httpTask.execute(param, resultCls, null);
    }

    /**
     * Passing the file map as the third argument is what makes this an upload; the other methods
     * pass null there.
     */
    public static <Param extends BaseRequest, Result extends BaseResult> void sendUploadRequest(Param param, Class<Result> resultCls, Map<String, DTOFile> filePaths, HttpTask.Callback callback) {
        HttpTask httpTask = new HttpTask();
        httpTask.setCallback(callback);
        httpTask.execute(param, resultCls, filePaths);

    }

}
