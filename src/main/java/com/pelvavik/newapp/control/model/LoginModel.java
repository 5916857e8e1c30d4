/*
 * Logs a user in by posting username and password and, on a "10000" status, stores the returned
 * user before reporting success. login checks connectivity, shows a loading dialog held in a
 * field, and posts through xUtils. Each outcome reaches the ResultCallback either as onSuccess
 * with the parsed LoginBean or as onError with a message, and onFinished closes the dialog
 * afterwards.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.Shelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginModel {
    private String tag = LoginModel.class.getSimpleName();
    Dialog progressDialog = null;

    public void login(final Activity activity, final String username, final String pwd, final ResultCallback<LoginBean> callback) {
        // When offline, login only shows a toast and returns, so the callback is never invoked.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.net_not_connect));
            return;
        }
        progressDialog = LoadingDialog2.createLoadingDialog(activity);
        progressDialog.show();
        RequestParams parameter = new RequestParams(ApiUrls.loginUrl);
        parameter.addBodyParameter("username", username);
        parameter.addBodyParameter("password", pwd);
        x.http().post(parameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // An empty body reports the generic login error. onFinished still closes the
                // dialog.
                if (TextUtils.isEmpty(json)) {
                    callback.onError(activity.getString(R.string.login_excetion));
                    return;
                }
                Log.e("---login--", "" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    if (status.equals("10000")) {//登陆成功
                        // The full body is parsed again with Gson into LoginBean. The org.json
                        // object above is only used to read status and msg.
                        LoginBean bean = new Gson().fromJson(json, LoginBean.class);
                        LoginBean.DataBean data = bean.getData();
                        Shelper position = new Shelper(activity);
                        // The user data goes into UserManager and two Shelper entries before
                        // callback.onSuccess runs, so code reacting to success can already read
                        // them. SP_USER_PHONE holds the username as typed, and SP_USER_ENTITY
                        // holds the data bean re-serialised to JSON.
                        UserManager.getInstance(activity).updateUserData(bean.getData());
                        position.saveValues(new Shelper.KeyValue("SP_USER_PHONE", username));
                        String s = new Gson().toJson(data);
                        position.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", s));
                        callback.onSuccess(bean);
                    } else {
                        // Any other status passes the server's msg through; optString makes it an
                        // empty string if the field is absent.
                        callback.onError(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON gets the same generic message as an empty body.
                    e.printStackTrace();
                    callback.onError(activity.getString(R.string.login_excetion));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts are recognised by text. Any throwable whose toString contains
                // SocketTimeoutException, such as that exception itself, gets the timeout message;
                // everything else gets the generic one.
                if (throwable.toString().contains("SocketTimeoutException")) {//超时错误
                    callback.onError(activity.getString(R.string.login_server_timeout));
                } else {//其他问题
                    callback.onError(activity.getString(R.string.login_excetion));
                }
                Log.e(tag, "" + throwable.toString());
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
