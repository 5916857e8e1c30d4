/*
 * Uploads one file for a user to ApiUrls.updateHeadImgUrl and reports the outcome through a
 * ResultCallback. Connectivity is checked before any UI is shown. After that a loading dialog is
 * created and stored in a field, which the anonymous xUtils callback later dismisses in
 * onFinished. That happens after either the success or the error handler has reported to the
 * caller.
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

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileUploadModel {

    /**
     * Stored as a field so the asynchronous callback can reach it; each upload call replaces it
     * with a new dialog.
     */
    Dialog dialog;

    public FileUploadModel() {
    }


    /**
     * filePath is wrapped in a File as is; nothing here checks that it exists or is readable.
     */
    public void uploadFile(Activity activity, String userId, String filePath, final ResultCallback<String> callback) {
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            // Returning before the dialog is created means there is nothing to dismiss on this
            // path.
            callback.onFailure(activity.getString(R.string.net_not_connect));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        RequestParams requestParams = new RequestParams(ApiUrls.updateHeadImgUrl);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("file", new File(filePath));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    // On status "10000" the server's msg is dropped and a fixed success text goes
                    // to the caller instead.
                    if (status.equals("10000")) {
                        callback.onSuccess("上传成功");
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
                Log.e("---ex--", ex.toString());
                callback.onFailure("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Guarded because onFinished runs after both success and error, and the dialog may
                // already be gone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
