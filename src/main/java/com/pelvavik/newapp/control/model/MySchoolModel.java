/*
 * Loads a kindergarten's information by kind_id and passes it to a MySchoolPresenter through
 * notifySuccess or notifyError. The connectivity check runs first. A loading dialog is then shown
 * and stored in a field, and the xUtils callback dismisses it in onFinished. The reply is parsed
 * for status and msg. On success the full body is mapped to a MySchoolBean with Gson.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.MySchoolBean;
import com.pelvavik.newapp.control.presenter.MySchoolPresenter;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MySchoolModel {

    /**
     * Used both for resource strings and as the owner of the loading dialog.
     */
    Activity activity;
    MySchoolPresenter view;
    /**
     * Field so the anonymous callback can dismiss it once the request ends.
     */
    Dialog dialog;
    public static String TAG = "ac";

    public MySchoolModel(MySchoolPresenter view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * kind_id is posted as the only form field, with no checks here.
     */
    public void loadSchools(String kind_id) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            // This presenter uses notifyError and notifySuccess rather than onFailure and
            // onSuccess.
            view.notifyError(activity.getString(R.string.server_not_data));
            return;
        }
        // Shown only after the network check passes, so the offline path leaves no dialog open.
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();
        RequestParams entity = new RequestParams(ApiUrls.kindInfoUrl);
        entity.addBodyParameter("kind_id", kind_id);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    // the server marks success with status "10000"
                    if (status.equals("10000")) {
                        // The full reply, not only its data, is mapped into the bean.
                        MySchoolBean bean = new Gson().fromJson(result, MySchoolBean.class);
                        view.notifySuccess(bean);
                    } else {
                        view.notifyError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.notifyError("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logged detail stays local; the presenter receives the same fixed text used for
                // parse failures.
                Log.e(TAG, "---ex:---" + ex.toString());
                view.notifyError("未知异常");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error handling, so the dialog closes on both paths.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
