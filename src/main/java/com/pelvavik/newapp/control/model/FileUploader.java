/*
 * Uploads one or more photos with a text message as a single multipart POST, showing a loading
 * dialog for the duration and reporting the outcome to a SubmitPresenter. With no network
 * connection, the error is reported at once and no request is made. Otherwise the server's
 * "status" field decides success, and the dialog is closed in onFinished, which xUtils calls after
 * success, error or cancellation.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.presenter.SubmitPresenter;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * uploading function
 */
public class FileUploader {
    Activity activity;
    SubmitPresenter presenter;
    public static String TAG = "a";
    /**
     * Kept as a field so onFinished can dismiss the dialog this upload created; a second upload
     * started before the first finishes replaces the reference.
     */
    Dialog dialog;

    public FileUploader(SubmitPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public void upload(String kind_id, String classId, String relation_id, String msg, List<String> mCurrentPhotoPath) {
        // If no network, that won't connect, return
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            presenter.notifyError(activity.getString(R.string.server_not_data));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();
        final RequestParams params = new RequestParams(ApiUrls.addRactivityUrl);
        Log.e("-----address---", ApiUrls.addRactivityUrl);
        Log.e("kind_id : ", kind_id);
        Log.e("class_id : ", classId);
        Log.e("content : ", msg);
        Log.e("relation_id : ", relation_id);
        List<KeyValue> parts = new ArrayList<>();

        // Each path adds a "file" part followed by the four text fields. Two photos therefore give
        // two file parts and each text field twice, and an empty list sends a body with no parts.
        for (String photoPath : mCurrentPhotoPath) {
            parts.add(new KeyValue("file", new File(photoPath)));
            parts.add(new KeyValue("kind_id", kind_id));
            parts.add(new KeyValue("class_id", classId));
            parts.add(new KeyValue("relation_id", relation_id));
            parts.add(new KeyValue("content", msg));
        }

        params.setRequestBody(new MultipartBody(parts, "UTF-8"));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "--上传-常规活动----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Only the exact string "10000" counts as success. Any other status, including
                    // a missing one (optString gives ""), shows the server's msg, which may itself
                    // be empty.
                    if (status.equals("10000")) {
                        presenter.notifySuccess("上传成功");
                    } else {
                        presenter.notifyError("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    presenter.notifyError("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.error(TAG, "--ex--" + ex.toString());
                presenter.notifyError("未知异常");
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
