/*
 * Removes a mark for one face id from a set of items in a single request. cancelMark checks
 * connectivity and shows a loading dialog. It then posts cmd 9, the face id and the id list as
 * text to a service that answers with capitalised Status and Message. The result goes to the
 * SignCancelPresenter, and onFinished dismisses the dialog after any outcome.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.presenter.SignCancelPresenter;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 取消标记
 */

public class FaceMarkModel {

    /**
     * Refers to the most recent dialog only, and is reassigned on each cancelMark call.
     */
    Dialog dialog;

    Activity activity;

    SignCancelPresenter presenter;

    public FaceMarkModel(SignCancelPresenter presenter,Activity activity){

        this.activity = activity;

        this.presenter =  presenter;
    }

    /**
     * When offline, only a toast is shown. The presenter is not told, so a caller waiting on
     * notifySuccess or notifyError hears nothing.
     */
    public void cancelMark(String faceId,List<String> idList){

        boolean isConnectedToNetwork = NetworkUtils2.getInstance().isNetworkConnected();
        if(!isConnectedToNetwork){
            ToastUtil.showToast(activity,activity.getString(R.string.net_not_connect));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        RequestParams params = new RequestParams(ApiUrls.kindphoneAltUrl2);
        params.addBodyParameter("cmd","9");
        params.addBodyParameter("faceid",faceId);
        // The list's toString text is sent, which for standard lists has a form such as [3, 7].
        params.addBodyParameter("id",""+idList.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {

                // Guards against dismissing a dialog that is null or already closed.
                if( (dialog != null) && (dialog.isShowing()) ){
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("--取消-标记---",""+s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("Status");
                    String message = jsonObject.optString("Message");
                    // Success is Status "200". Any other value, including a missing key, reports
                    // the server's Message.
                    if(status.equals("200")){
                        presenter.notifySuccess("取消标记成功");
                    }else{
                        presenter.notifyError(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Invalid JSON is reported with the same generic text as a transport error.
                    presenter.notifyError("未知异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("--ex---",""+throwable.getMessage());
                presenter.notifyError("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

        });
    }
}
