/*
 * Deletes a batch of items in one request to a different service, which answers with capitalised
 * Status and Message keys. deleteList checks connectivity and reports offline through the
 * DeletePresenter. It then shows a loading dialog and posts the id list as one text field with cmd
 * 12. The response goes back through notifySuccess or notifyError, and onFinished dismisses the
 * dialog after success, error or cancel alike.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.presenter.DeletePresenter;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeleteListModel {
    /**
     * Only the most recent dialog is held, so a second deleteList before the first finishes
     * replaces the reference.
     */
    Dialog dialog;
    DeletePresenter  presenter;
    Activity activity;

    public DeleteListModel(DeletePresenter presenter,Activity activity){

        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * When the network check fails, no dialog is shown, so nothing needs dismissing on that path.
     */
    public void deleteList(List<String> idList){

        // 无网络时
        boolean isConnectedToNetwork = NetworkUtils2.getInstance().isNetworkConnected();
        if(!isConnectedToNetwork){
            String errString = activity.getString(R.string.net_not_connect);
            presenter.notifyError(errString);
            return;
        }

        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        RequestParams params = new RequestParams(ApiUrls.kindphoneAltUrl4);
        params.addBodyParameter("cmd","12");
        // The list is sent as its toString text. For standard lists that is a bracketed,
        // comma-separated form such as [3, 7].
        params.addBodyParameter("id",idList.toString());
        Log.e("----id----",""+idList.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {
                // Checking isShowing avoids dismissing a dialog that is already gone.
                if( (dialog != null) && (dialog.isShowing()) ){
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("---删除---",""+s);
                    JSONObject jsonObject = new JSONObject(s);
                    // Unlike the other delete models, this reply uses Status and Message with a
                    // success value of "200".
                    String status = jsonObject.optString("Status");
                    String message = jsonObject.optString("Message");
                    if(status.equals("200")){
                        presenter.notifySuccess("删除成功");
                    }else{
                        presenter.notifyError(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad JSON and transport errors both reach the presenter as the same generic
                    // text.
                    presenter.notifyError("未知异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                presenter.notifyError("未知异常");
                Log.e("----ex----",""+throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }
}
