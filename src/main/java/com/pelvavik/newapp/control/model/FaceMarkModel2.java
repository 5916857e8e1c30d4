/*
 * Posts a face-mark request (form field cmd=8) and reports the result to a SignPresenter. markFace
 * checks connectivity, shows a loading dialog, then posts asynchronously through xUtils. onSuccess
 * maps the JSON reply to notifySuccess or notifyError, onError always sends a fixed error text,
 * and onFinished dismisses the dialog. The dialog is kept in a field, so the callback closes
 * whichever dialog the latest markFace call stored.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.presenter.SignPresenter;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FaceMarkModel2 {
    Activity activity;
    SignPresenter presenter;
    Dialog progressDialog;

    public FaceMarkModel2(SignPresenter presenter, Activity activity) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void markFace(String id, List<String> ciphers) {
        // When offline only a toast is shown. No dialog appears and the presenter gets no
        // callback, so a view waiting on onSignSuccess or onSignError hears nothing.
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(activity, activity.getString(R.string.net_not_connect));
            return;
        }
        progressDialog = LoadingDialog2.createLoadingDialog(activity);
        progressDialog.show();
        RequestParams parameter = new RequestParams(ApiUrls.kindphoneAltUrl3);
        parameter.addBodyParameter("cmd", "8");
        parameter.addBodyParameter("faceid", id);
        // The whole list goes into one field as its toString text rather than as repeated
        // parameters.
        parameter.addBodyParameter("id", ciphers.toString() + "");
        x.http().post(parameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    Log.e("---标记---", "" + o);
                    JSONObject object = new JSONObject(o);
                    String status = object.optString("Status");
                    String msg = object.optString("Message");
                    // This reply uses the capitalised keys "Status" and "Message". optString
                    // returns an empty string for a missing key, so a reply without Status takes
                    // the error branch.
                    if (status.equals("200")) {
                        presenter.notifySuccess("标记成功");
                    } else {
                        presenter.notifyError("" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    presenter.notifyError("未知异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("--ex---", "" + throwable.getMessage());
                presenter.notifyError("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
