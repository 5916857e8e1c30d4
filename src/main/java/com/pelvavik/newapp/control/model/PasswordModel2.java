/*
 * Resets an account password with a phone number, a new password and a verification code, showing
 * a loading dialog during the request. changePassword posts the three fields via xUtils without a
 * connectivity check. Status "10000" gives onSuccess. Every other outcome gives onError with the
 * same failure text, and the server's message is not passed on. onFinished dismisses the dialog
 * after any outcome.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PasswordModel2 {

    Dialog dialog = null;

    public PasswordModel2(){

    }

    /**
     * The bindCode argument is sent under the code key. The dialog is created from the given
     * activity, so that activity must be able to show a dialog.
     */
    public void changePassword(Activity activity,String phone, String password, String bindCode, final ResultCallback<String> callback){

        dialog  = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();
        RequestParams params = new RequestParams(ApiUrls.resetPwdUrl);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("password",password);
        params.addBodyParameter("code",bindCode);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("--忘记密码--",""+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    // Only the status is read. Any other value, including a missing one, gives the
                    // same failure text.
                    if( status.equals("10000")){
                        callback.onSuccess("修改成功");
                    }else{
                        callback.onError("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("修改失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("---ex-",""+throwable.toString());
                // Transport errors use the same text as a server refusal, so the caller cannot
                // tell the two apart.
                callback.onError("修改失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

                // The check covers a dialog that was already closed before the request finished.
                if((dialog != null) && (dialog.isShowing()) ){
                    dialog.dismiss();
                }

            }
        });
    }
}
