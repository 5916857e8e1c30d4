/*
 * Asks the server to send a verification code to a phone number and reports the outcome through a
 * ResultCallback. A loading dialog, kept in a field, stays up until the request ends.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerifyCodeModel {

    Dialog progressDialog = null;

    /**
     * There is no connectivity check here: the dialog is always shown and the request is always
     * posted.
     */
    public void sendVerifyCode(Activity context, String phone, final ResultCallback<String> callback) {
        progressDialog = LoadingDialog2.createLoadingDialog(context);
        progressDialog.show();

        RequestParams requestParams = new RequestParams(ApiUrls.getAuthCodeUrl);
        requestParams.addBodyParameter("phone", phone);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("--发送验证码--", "" + result);

                // An empty body is reported as a separate failure before JSON parsing is tried.
                if (TextUtils.isEmpty(result)) {
                    callback.onFailure("服务器返回为空，请重试");
                    return;
                }

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Status 10000 gives a fixed success text; other statuses forward msg, which
                    // is empty when missing.
                    if (status.equals("10000")) {
                        callback.onSuccess("发送成功");
                    } else {
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure is reported before the error is logged.
                callback.onFailure("未知异常");
                Log.e("---ex--", "" + ex.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
