/*
 * Publishes a parent task with text and pictures to ApiUrls.uploadParentsTaskUrl and reports to a
 * ParentPublishPresenter. uploadTask checks connectivity, shows a loading dialog kept in a field
 * and adds the task fields as body parameters. It also builds a multipart body in which each
 * picture part is followed by the same five fields, and sets that body on the request. The xUtils
 * callback turns status "10000" into a fixed success text; other replies and errors become
 * onFailure, and onFinished closes the dialog.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.presenter.ParentPublishPresenter;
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

public class TaskUploadModel {
    /**
     * Receives exactly one onSuccess or onFailure per call, except when the request is cancelled.
     */
    ParentPublishPresenter view;

    Activity activity;
    /**
     * Field so the anonymous callback can dismiss it after the request.
     */
    Dialog dialog;
    /**
     * The tag is taken from the class's simple name.
     */
    public static String TAG = "" + TaskUploadModel.class.getSimpleName();

    public TaskUploadModel(ParentPublishPresenter v, Activity activity) {
        this.view = v;
        this.activity = activity;
    }

    /**
     * All text values are forwarded unchanged; pic may be empty, which gives a multipart body with
     * no parts.
     */
    public void uploadTask(String kind_id, String class_id, String relation_id, String pci_id, String content, ArrayList<File> pic) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            // Offline fails at once, before any dialog or request is created.
            view.onFailure(activity.getString(R.string.server_not_data));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        RequestParams entity = new RequestParams(ApiUrls.uploadParentsTaskUrl);
        Log.e("----url---", "" + ApiUrls.uploadParentsTaskUrl);

        // The same five fields are also added again after each picture in the multipart list
        // below.
        entity.addBodyParameter("kind_id", kind_id);
        entity.addBodyParameter("class_id", class_id);
        entity.addBodyParameter("relation_id", relation_id);
        entity.addBodyParameter("pci_id", pci_id);
        entity.addBodyParameter("content", content);

        Log.e("---kind_id--", "" + kind_id);
        Log.e("---class_id--", "" + class_id);
        Log.e("---relation_id--", "" + relation_id);
        Log.e("---pci_id--", "" + pci_id);
        Log.e("---content--", "" + content);

        // each file part is followed by the task fields in the multipart body
        List<KeyValue> list = new ArrayList<>();
        // Six parts are added per picture, so three pictures give eighteen parts in this order:
        // file, kind_id, class_id, relation_id, pci_id, content.
        for (File file : pic) {
            list.add(new KeyValue("file", file));
            list.add(new KeyValue("kind_id", kind_id));
            list.add(new KeyValue("class_id", class_id));
            list.add(new KeyValue("relation_id", relation_id));
            list.add(new KeyValue("pci_id", pci_id));
            list.add(new KeyValue("content", content));
        }

        // Text parts are encoded as UTF-8.
        MultipartBody requestParams = new MultipartBody(list, "UTF-8");
        // The multipart body is attached to the same request that carries the body parameters
        // above.
        entity.setRequestBody(requestParams);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "---家长-任务上传--" + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    if (status.equals("10000")) {
                        // On success the server's msg is replaced by a fixed text.
                        view.onSuccess("发布成功");
                    } else {
                        view.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getMessage can be null, and string concatenation then logs the word null.
                Log.e("---ex---", "" + ex.getMessage());
                view.onFailure("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, closing the dialog opened before the request.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
