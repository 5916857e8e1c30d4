/*
 * Posts a phone verification code together with user, binder and relation ids, and turns the reply
 * into a ResultCallback<String> result. Unlike the login model there is no connectivity check and
 * no loading dialog. The post is therefore made on every call, and nothing needs closing in
 * onFinished.
 */
package com.pelvavik.newapp.control.model;

import android.util.Log;

import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RelationVerifyModel {

    /**
     * The phone number is sent but, unlike the other four inputs, is not logged; binder_id is
     * logged under the label to_id.
     */
    public void verifyCode(String phone, final String code, final String user_id, final String binder_id, final String relation_id, final ResultCallback<String> callback) {
        RequestParams parameter = new RequestParams(ApiUrls.checkPhoneFirstUrl);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("code", code);
        parameter.addBodyParameter("user_id", user_id);
        parameter.addBodyParameter("binder_id", binder_id);
        parameter.addBodyParameter("relation_id", relation_id);
        Log.e("-code-", code + "");
        Log.e("-user_id-", user_id + "");
        Log.e("-to_id-", binder_id + "");
        Log.e("-relation_id-", relation_id + "");
        x.http().post(parameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    Log.e("---第一次登陆---", o + "");
                    JSONObject object = new JSONObject(o);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    // Status "10000" yields onSuccess with a fixed text; any other status calls
                    // onFailure with the server's msg.
                    if (status.equals("10000")) {//验证成功
                        callback.onSuccess("验证成功");
                    } else {
                        callback.onFailure(msg + "");
                    }
                } catch (JSONException e) {
                    // Unparseable JSON and transport errors both report the same fixed text, so
                    // the caller cannot tell them apart.
                    e.printStackTrace();
                    callback.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.onFailure("未知异常");
                Log.e("----ex---", throwable.toString() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
}
