/*
 * Wraps the OkGo HTTP library for form posts, multipart file uploads and file downloads, and
 * reports results through ResultCallback and its two abstract adapters. init2 must run before any
 * request, so that OkGo uses the shared client with a 10-second connect timeout. Each public
 * request first calls checkNetwork, which can report through onNetworkUnavailable and skip
 * sending. String responses then go either to handleSuccessResponse, which compares a JSON
 * "status" field with an expected success value, or to handleErrorResponse, which maps failures to
 * codes. Every request is tagged with its URL, so cancelRequests(url) cancels it.
 */
package com.pelvavik.newapp.control.utils;

import android.text.TextUtils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求帮助工具类
 */

public class HttpRequestHelper {
    /**
     * Created once by init2 and shared by all OkGo requests. It stays null until init2 runs, and
     * until then cancelRequests does nothing.
     */
    private static OkHttpClient client;
    private static final String logTag = "t";

    /**
     * Builds the client only on the first call. Later calls re-initialise OkGo with the same
     * client instance.
     */
    public static void init2(PelvavikApplication mApplication) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
        }
        OkGo.getInstance().init(mApplication)
                .setOkHttpClient(client);
    }

    /**
     * Cancels the calls whose tag equals the given object. All request methods here tag with the
     * URL string, so pass that URL.
     */
    public static void cancelRequests(Object object) {
        if (client != null) OkGo.cancelTag(client, object);
    }

    /**
     * 下载一个文件
     *
     * @param url             下载地址
     * @param destFileDir     保存在本地的目录
     * @param destFileName    保存在本地的文件名
     * @param fileDownloadCallback 回调监听者
     */
    public static void downloadFile(final String url, String destFileDir, String destFileName, final FileDownloadCallback fileDownloadCallback) {
        // A true result means "do not send". FileDownloadCallback always allows offline use, so
        // only the no-connection case stops a download.
        if (checkNetwork(fileDownloadCallback)) {
            return;
        }
        OkGo.<File>get(url)
                .tag(url)
                .execute(new FileCallback(destFileDir, destFileName) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);
                        // Passes the HTTP code and the file body that OkGo holds, with an empty
                        // message string.
                        fileDownloadCallback.onErrorResult("", response.code(), response.body());
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        if (fileDownloadCallback != null) {
                            fileDownloadCallback.onFileResult("", response.body());
                        }
                    }

                    @Override
                    public void downloadProgress(final Progress progress) {
                        super.downloadProgress(progress);
                        if (fileDownloadCallback != null) {
                            // Forwards the completed fraction that OkGo reports while bytes
                            // arrive.
                            fileDownloadCallback.onProgress(progress.fraction);
                        }
                    }
                });
    }

    /**
     * post提交form数据
     * 自定义表示成功的状态码
     *
     * @param url                   访问地址
     * @param params                参数
     * @param overTime              表示请求成功的状态码
     * @param resultCallback 回调函数
     */
    public static void postFormWithTimeout(final String url, Map<String, String> params, final int overTime, final ResultCallback resultCallback) {
        LogUtil.info(logTag, "doPost url = " + url + " params = " + params);
        if (checkNetwork(resultCallback)) {
            return;
        }
        // Each map entry becomes one form field.
        PostRequest postRequest = OkGo.post(url).params(params);
        postRequest.tag(url).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                handleSuccessResponse(response, overTime, resultCallback);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                handleErrorResponse(response, resultCallback);
            }
        });
    }

    /**
     * 上传文件
     */
    public static void uploadFiles(String url, Map<String, File> fileMap, Map<String, String> paramsMap, FileDownloadCallback resultCallback) {
        // Wraps each single file in a one-element list so that postFiles can add it under the same
        // field name. For example {"avatar": f} becomes {"avatar": [f]}.
        Map<String, ArrayList<File>> fileMapNew = new HashMap<>();
        for (String key : fileMap.keySet()) {
            ArrayList<File> fileList = new ArrayList<>();
            fileList.add(fileMap.get(key));
            fileMapNew.put(key, fileList);
        }
        postFiles(url, fileMapNew, paramsMap, resultCallback);
    }

    /**
     * post提交form数据
     *
     * @param url                   访问地址
     * @param params                参数
     * @param resultCallback 回调函数
     */
    public static void postForm(final String url, Map<String, String> params, final ResultCallback resultCallback) {
        // 10000 is the success status that postForm expects in the JSON body. postFiles uses the
        // same value.
        int overTime = 10000;
        postFormWithTimeout(url, params, overTime, resultCallback);
    }

    /**
     * Returns true when the request must not be sent, after notifying the callback. It passes -1
     * when no network is connected, and 0 when getWifiApState() is 0 and the callback refuses
     * offline use. Both abstract callback classes here allow offline use, so the second case only
     * stops direct ResultCallback implementations. A null callback, as a heartbeat passes, is
     * allowed offline and told nothing.
     */
    private static boolean checkNetwork(ResultCallback resultCallback) {
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            if (resultCallback != null) resultCallback.onNetworkUnavailable(-1);
            return true;
        }
        if (NetworkUtils2.getInstance().getWifiApState() == 0) {
            boolean offLlineAllowed = resultCallback == null || resultCallback.isOfflineAllowed();
            if (!offLlineAllowed) {
                resultCallback.onNetworkUnavailable(0);
                return true;
            }
        }
        return false;
    }

    /**
     * success
     */
    private static void handleSuccessResponse(com.lzy.okgo.model.Response<String> response, final int overTime, ResultCallback resultCallback) {
        // The outer try only logs. It catches exceptions that escape the inner catch block, for
        // example ones thrown by onFailure itself.
        try {
            LogUtil.info(logTag, "doPost: onSuccess" + response.body());
            if (resultCallback == null) {
                return;
            }
            // Bodies over 20000 characters are rejected before parsing. A 25000-character reply
            // gives onFailure(-1, message), and the message falls back to English text when no
            // application instance exists.
            if (!TextUtils.isEmpty(response.body()) && response.body().length() > 20000) {
                String message = PelvavikApplication.getInstance() == null ? "json length is over max :20000" : PelvavikApplication.getInstance().getString(R.string.str_server_gap_try_again);

                resultCallback.onFailure(-1, message);
                LogUtil.info(logTag, "json length is over max :20000");
                return;
            }

            // status stays 0 when neither "status" nor "Status" is present, so such a reply counts
            // as a failure unless the expected value is 0.
            int status = 0;
            try {
                JSONObject resultJson = new JSONObject(response.body());
                if (resultJson.has("status")) {
                    status = resultJson.getInt("status");
                } else if (resultJson.has("Status")) {
                    status = resultJson.getInt("Status");
                }
                String msg = "";
                // On a match, a FileDownloadCallback receives the raw body with a null file, and
                // every other callback receives the body through onSuccess2. For example
                // {"status":10000} through postForm calls onSuccess2(body). {"status":500} calls
                // onFailure(500, message) with a generic message that replaces any message the
                // server sent.
                if (status == overTime) {
                    if (resultCallback instanceof FileDownloadCallback) {
                        FileDownloadCallback fileDownloadCallback = (FileDownloadCallback) resultCallback;
                        fileDownloadCallback.onFileResult(response.body(), null);
                    } else {
                        resultCallback.onSuccess2(response.body());
                    }
                } else {
                    if (PelvavikApplication.getInstance() != null) {
                        msg = PelvavikApplication.getInstance().getString(R.string.str_server_gap_try_again);
                    } else {
                        msg = "Server gap,tray again";
                    }
                    if (resultCallback instanceof FileDownloadCallback) {
                        FileDownloadCallback fileDownloadCallback = (FileDownloadCallback) resultCallback;
                        fileDownloadCallback.onErrorResult(msg, status, null);
                    } else {
                        resultCallback.onFailure(status, msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(logTag, "doPost catch exception :" + e.getMessage());
                String msg = "";

                if (PelvavikApplication.getInstance() != null) {
                    msg = PelvavikApplication.getInstance().getString(R.string.str_server_gap_try_again);
                } else {
                    msg = "Server gap,tray again";
                }

                // A JSONException arises from a body that is not JSON or a status that is not
                // numeric, and gives -1. Any other exception gives -4.
                if (e instanceof JSONException) {
                    resultCallback.onFailure(-1, msg);
                } else {
                    resultCallback.onFailure(-4, msg);
                }
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "execSuccess catch only log exception :" + e.getMessage());
        }
    }

    /**
     * error
     */
    private static void handleErrorResponse(com.lzy.okgo.model.Response<String> response, ResultCallback resultCallback) {
        String msg = null;
        int status = 0;
        try {
            // File callbacks receive only the HTTP code and a null message; the body is not
            // parsed.
            if (resultCallback instanceof FileDownloadCallback) {
                resultCallback.onFailure(response.code(), null);
                return;
            }
            try {
                // An error body must be JSON with both "status" and "msg". If either key is
                // missing, getInt or getString throws, and the reply becomes status -1 with the
                // exception text.
                if (response.body() != null) {
                    LogUtil.error(logTag, "doPost: onError " + response.body());
                    JSONObject resultJson = new JSONObject(response.body());
                    status = resultJson.getInt("status");
                    msg = resultJson.getString("msg");
                } else {
                    // With no body, a socket timeout is reported as -3. Any other failure reports
                    // the HTTP code with the message "result is null".
                    if (response.getException() instanceof SocketTimeoutException) {
                        LogUtil.error(logTag, "doPost: onError time out");
                        msg = "time out";
                        status = -3;
                    } else {
                        status = response.code();
                        LogUtil.error(logTag, "doPost: onError result is null");
                        msg = "result is null";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.error(logTag, "doPost catch exception :" + e.getMessage());
                msg = e.getMessage();
                status = -1;
            } catch (Exception e) {
                LogUtil.error(logTag, "doPost catch exception :" + e.getMessage());
                msg = e.getMessage();
                status = -4;
            } finally {
                // Runs after whichever branch or catch set status and msg, so a non-file callback
                // gets exactly one onFailure per error response.
                if (resultCallback != null) {
                    resultCallback.onFailure(status, msg);
                }
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "execError catch only log exception :" + e.getMessage());
        }
    }

    /**
     * 提交文件
     *
     * @param url            访问地址
     * @param fileMap        文件参数
     * @param params         参数
     * @param resultCallback 回调函数
     */
    public static void postFiles(String url, Map<String, ArrayList<File>> fileMap, Map<String, String> params, final FileDownloadCallback resultCallback) {
        // Both fileMap and params must be non-null, since their keySet is read directly.
        if (checkNetwork(resultCallback)) {
            return;
        }
        String logT = "doPost url = " + url + " params = " + params + " fileMap:" + fileMap;
        LogUtil.info(logTag, logT);
        PostRequest postRequest = OkGo.post(url);
        Set<String> keys = fileMap.keySet();
        // A key whose list holds several files sends every file under the same field name.
        for (String key : keys) {
            ArrayList<File> fileList = fileMap.get(key);
            postRequest.addFileParams(key, fileList);
        }

        keys = params.keySet();
        for (String key : keys) {
            postRequest.params(key, params.get(key));
        }
        postRequest.tag(url).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The upload callback is a FileDownloadCallback, so a matching status reaches
                // onFileResult(body, null) rather than onSuccess2.
                handleSuccessResponse(response, 10000, resultCallback);
                // ImageCache.clearCache runs after the callback has been notified, on both success
                // and error.
                ImageCache.clearCache();
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (resultCallback != null) {
                    resultCallback.onProgress(progress.fraction);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                handleErrorResponse(response, resultCallback);
                ImageCache.clearCache();
            }
        });
    }

    /**
     * 提交文件
     *
     * @param url            访问地址
     * @param fileMap        文件参数
     * @param params         参数
     * @param resultCallback 回调函数
     */
    public static void postFilesSilently(String url, Map<String, ArrayList<File>> fileMap, Map<String, String> params, final FileDownloadCallback resultCallback) {
        // Same flow as postFiles, except that ImageCache.clearCache is never called afterwards.
        if (checkNetwork(resultCallback)) {
            return;
        }
        String logT = "doPost url = " + url + " params = " + params + " fileMap:" + fileMap;
        LogUtil.info(logTag, logT);
        PostRequest postRequest = OkGo.post(url);
        Set<String> keys = fileMap.keySet();
        for (String key : keys) {
            ArrayList<File> fileList = fileMap.get(key);
            postRequest.addFileParams(key, fileList);
        }

        keys = params.keySet();
        for (String key : keys) {
            postRequest.params(key, params.get(key));
        }
        postRequest.tag(url).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                handleSuccessResponse(response, 10000, resultCallback);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                if (resultCallback != null) {
                    resultCallback.onProgress(progress.fraction);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                handleErrorResponse(response, resultCallback);
            }
        });
    }

    /**
     * T is the payload type that onSuccess2 receives. handleSuccessResponse passes the body string
     * to it, and StringResponseCallback fixes T to String.
     */
    public interface ResultCallback<T> {
        /**
         * 无网络或网络不可用
         *
         * @param network 0:有网连接不上服务器 -1没网
         */
        void onNetworkUnavailable(int network);

        /**
         * 请求成功回调
         *
         * @param response 请求成功返回的数据
         */
        void onSuccess2(T response) throws JSONException;

        /**
         * 请求失败回调
         *
         * @param errorCode: 请求失败Code码
         * @param errorMsg:  请求失败信息
         */
        void onFailure(int errorCode, String errorMsg);

        /**
         * checkNetwork consults this only when a connection exists but getWifiApState() returns 0.
         * Returning false then makes it report onNetworkUnavailable(0) and skip the request.
         */
        boolean isOfflineAllowed();

    }

    /**
     * Supplies only isOfflineAllowed; subclasses implement onNetworkUnavailable, onSuccess2 and
     * onFailure.
     */
    public abstract static class StringResponseCallback implements ResultCallback<String> {

        public boolean isOfflineAllowed() {
            return true;
        }
    }

    /**
     * Adapts the generic callbacks to file-oriented ones: failures become onErrorResult with a
     * null file, and successes become onFileResult with an empty response string. Subclasses still
     * implement onNetworkUnavailable, onProgress, onFileResult and onErrorResult.
     */
    public abstract static class FileDownloadCallback implements ResultCallback<File> {
        public abstract void onProgress(float progress);

        public abstract void onFileResult(String response, File file);

        public abstract void onErrorResult(String response, int code, File file);

        /**
         * Being final guarantees that each onFailure from the helper ends up in onErrorResult.
         */
        @Override
        public final void onFailure(int errorCode, String errorMsg) {
            onErrorResult(errorMsg, errorCode, null);
        }

        @Override
        public void onSuccess2(File response) {
            onFileResult("", response);
        }

        public boolean isOfflineAllowed() {

            return true;
        }
    }
}
