/*
 * Posts form data through the OkHttpUtils library and parses replies as JSON whose capitalised
 * "Status" field must equal 200 for success. Unlike HttpRequestHelper, it neither checks the
 * network nor tags requests, and it reports through the two-method LegacyResultCallback.
 */
package com.pelvavik.newapp.control.utils;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 网络请求帮助工具类
 */

@Deprecated
public class LegacyHttpHelper {

    private static final String logTag = "u";

    /**
     * 回调监听
     */
    public interface LegacyResultCallback {
        void onFailure(int errorCode, String errorMsg);

        void onSuccess(String response);
    }

    /**
     * post提交form数据
     *
     * @param url                   访问地址
     * @param paras                 参数
     * @param legacyResultCallback 回调函数
     */
    public static void postForm(final String url, Map<String, String> paras, final LegacyResultCallback legacyResultCallback) {
        // Builds a log-only listing of the parameters, one "key:value" per line. A null map simply
        // logs nothing.
        StringBuilder sb = new StringBuilder();
        if (paras != null) {
            Set<String> keys = paras.keySet();
            for (String key : keys) {
                String value = paras.get(key);
                sb.append(key);
                sb.append(":");
                sb.append(value);
                sb.append("\n");
            }
        }
        LogUtil.info(logTag, "url:" + url + " \n params:" + sb.toString());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(paras).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.info(logTag, "onSignCancelError:Exception:" + e.getMessage());
                if (legacyResultCallback != null) {
                    // The request id from OkHttpUtils is passed as the error code, not an HTTP
                    // status.
                    legacyResultCallback.onFailure(id, e.getMessage());
                }
            }

            @Override
            public void onResponse(String resultInfo, int id) {
                parseResponse(resultInfo, id);
            }

            private void parseResponse(String response, int id) {
                try {
                    LogUtil.info(logTag, "onResponse:result:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the capitalised key is read. For example {"Status":200} gives
                    // onSuccess(body), {"Status":403,"Message":"x"} gives onFailure(403,"x"), and
                    // a reply without Status gives -1.
                    if (jsonObject.has("Status")) {
                        int status = jsonObject.getInt("Status");
                        if (status == 200) {
                            if (legacyResultCallback != null) {
                                legacyResultCallback.onSuccess(response);
                            }
                        } else {
                            if (legacyResultCallback != null) {
                                legacyResultCallback.onFailure(status, jsonObject.getString("Message"));
                            }
                        }
                    } else {
                        if (legacyResultCallback != null) {
                            legacyResultCallback.onFailure(-1, "result is not has state");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (legacyResultCallback != null) {
                        legacyResultCallback.onFailure(-1, e.getMessage());
                    }
                }
            }
        });
    }
}
