/*
 * Loads the detail of one item by pci_id and returns a TaskDetailBean through a generic
 * ResultCallback rather than a presenter. The Activity is passed in on each call and is used only
 * for the offline message string. No dialog is shown and no state is kept besides the log tag.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.TaskDetailBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TaskDetailModel {

    String TAG = TaskDetailModel.class.getSimpleName();

    public void loadTaskDetail(Activity activity, String pci_id, final ResultCallback<TaskDetailBean> callback) {

        // The request object is built before the connectivity check, so an offline call creates it
        // but never sends it.
        RequestParams requestParams = new RequestParams(ApiUrls.pciDetailUrl);

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            callback.onFailure(activity.getString(R.string.server_not_data));
            return;
        }

        requestParams.addBodyParameter("pci_id", pci_id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "获取详情   :  " + result);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Status 10000 maps the full reply to TaskDetailBean. Otherwise msg, empty if
                    // missing, goes to onFailure.
                    if (status.equals("10000")) {
                        TaskDetailBean taskDetailBean = new Gson().fromJson(result, TaskDetailBean.class);
                        callback.onSuccess(taskDetailBean);
                    } else {
                        callback.onFailure(msg);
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
                Log.e(TAG, "--ex---" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
