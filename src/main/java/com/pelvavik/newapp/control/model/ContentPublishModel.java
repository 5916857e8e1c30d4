/*
 * Publishes a text post, optionally with files, to the add-recipes endpoint and reports the
 * outcome to an UploadPresenter. publishContent checks connectivity, shows a loading dialog held
 * in a field, builds either plain form fields or a multipart body, and posts it. The reply's
 * status field decides between success and failure, and onFinished closes the dialog.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.presenter.UploadPresenter;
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

public class ContentPublishModel {

    public static String TAG = "b";
    UploadPresenter presenter;
    Activity activity;

    /**
     * Holds the dialog of the latest publishContent call; onFinished dismisses whatever this field
     * points to when it runs.
     */
    Dialog progressDialog;

    public ContentPublishModel(UploadPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * Without a network connection it reports the server_not_data string and returns before any
     * dialog is shown or request is built.
     */
    public void publishContent(String kind_id, String class_id, String relation_id, String content, ArrayList<File> files) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            presenter.onPublishFailed(activity.getString(R.string.server_not_data));
            return;
        }

        progressDialog = LoadingDialog2.createLoadingDialog(activity);
        progressDialog.show();

        RequestParams requestParams = new RequestParams(ApiUrls.addRecipesUrl);

        Log.e("kind_id : ", kind_id);
        Log.e("class_id : ", class_id);
        Log.e("content : ", content);
        Log.e("relation_id : ", relation_id);

        // With no files, the four values go as ordinary form fields. With files, a UTF-8 multipart
        // body is built in which each file is followed by its own copy of the four values, so two
        // files produce ten parts.
        if (files.size() == 0) {
            requestParams.addBodyParameter("kind_id", kind_id);
            requestParams.addBodyParameter("class_id", class_id);
            requestParams.addBodyParameter("relation_id", relation_id);
            requestParams.addBodyParameter("content", content);
        } else {
            List<KeyValue> list = new ArrayList<>();
            for (File file : files) {
                list.add(new KeyValue("file", file));
                list.add(new KeyValue("kind_id", kind_id));
                list.add(new KeyValue("class_id", class_id));
                list.add(new KeyValue("relation_id", relation_id));
                list.add(new KeyValue("content", content));
            }
            requestParams.setRequestBody(new MultipartBody(list, "UTF-8"));
        }

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Only a status of exactly 10000 counts as success. Any other status passes
                    // the server's msg to the presenter; a missing msg becomes an empty string
                    // through optString.
                    if (status.equals("10000")) {
                        presenter.onPublishSuccess("发布成功");
                    } else {
                        presenter.onPublishFailed("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    presenter.onPublishFailed("未知异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.error(TAG, "--ex--" + ex.toString());
                presenter.onPublishFailed("未知异常");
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
