/*
 * Sends one user profile change, given as a user_id, a type code and the new value. It reports
 * either a fixed success text or the server's message through a ResultCallback. A loading dialog
 * is shown while the post runs and is dismissed in onFinished.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserInfoUpdateModel {

    /**
     * Kept in a field so the callback can dismiss it; reassigned on every call.
     */
    Dialog progressDialog;

    /**
     * Type codes offered to callers for the type parameter; updateUserInfo itself sends whatever
     * string it receives.
     */
    public static String TYPE_0 = "0";
    public static String TYPE_1 = "1";
    public static String TYPE_2 = "2";
    public static String TYPE_3 = "3";

    public static String TAG = "at";

    /**
     * When offline, the failure is reported before any dialog is shown or request is built.
     */
    public void updateUserInfo(Activity activity, String user_id, String type, String data, final ResultCallback<String> callback) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            callback.onFailure(activity.getString(R.string.server_not_data));
            return;
        }

        progressDialog = LoadingDialog2.createLoadingDialog(activity);
        progressDialog.show();
        RequestParams requestParams = new RequestParams(ApiUrls.updateInformUrl);
        requestParams.addBodyParameter("user_id", user_id);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("data", data);

        Log.e("-----url--", "" + ApiUrls.updateInformUrl);
        Log.e("---user_id---", "" + user_id);
        Log.e("---type---", "" + type);
        Log.e("---data---", "" + data);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "---修改个人信息--" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Status 10000 gives a fixed success text; other statuses forward msg, which
                    // is empty when missing.
                    if (status.equals("10000")) {
                        callback.onSuccess("修改成功");
                    } else {
                        callback.onFailure("" + msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object reports a fixed failure message.
                    e.printStackTrace();
                    callback.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("未知异常");
                Log.e(TAG, "" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs once the request has ended, so the dialog closes on every outcome.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
