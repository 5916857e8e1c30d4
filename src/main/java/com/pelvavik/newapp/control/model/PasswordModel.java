/*
 * Changes a user's password on the server and reports the outcome through a ResultCallback.
 * changePassword checks connectivity first. It then shows a loading dialog, stored in a field, and
 * posts the user id with the old and new passwords to ApiUrls.updatePwdUrl. The xUtils callback
 * reports a fixed success text on status "10000" and otherwise the server message or a resource
 * string. onFinished then closes the dialog.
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

public class PasswordModel {
    /**
     * Shared with the callback so onFinished can dismiss it.
     */
    Dialog dialog;
    public static String TAG = "ai";

    /**
     * activity is final because the anonymous callback reads string resources from it after the
     * request returns.
     */
    public void changePassword(final Activity activity, String user_id, String oldPwd, String newPwd, final ResultCallback<String> callback) {
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            // Offline is reported with the same resource string as the later error paths, and no
            // dialog is shown.
            callback.onFailure(activity.getString(R.string.server_not_data));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();
        RequestParams entity = new RequestParams(ApiUrls.updatePwdUrl);
        entity.addBodyParameter("user_id", user_id);
        entity.addBodyParameter("old_pwd", oldPwd);
        entity.addBodyParameter("new_pwd", newPwd);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing.
                Log.e(TAG, "----修改密码--" + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");

                    // Only "10000" counts as success; any other value, including an empty one from
                    // a missing key, passes the server's msg on.
                    if (status.equals("10000")) {
                        callback.onSuccess("修改成功");
                    } else {
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported with the same resource message as
                    // a transport error.
                    callback.onFailure(activity.getString(R.string.server_not_data));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "---ex---" + ex.toString());
                // Exception details go only to the log; the caller sees the resource message.
                callback.onFailure(activity.getString(R.string.server_not_data));

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
