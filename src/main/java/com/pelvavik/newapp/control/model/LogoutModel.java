/*
 * Sends a logout request with the user id and only logs what comes back. There is no loading
 * dialog and no callback, so callers learn nothing about the outcome. Network failures, error
 * statuses and unparseable bodies all end in log output.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LogoutModel {
    /**
     * Log tag used for the response body; errors and request details use their own literal tags.
     */
    public static String TAG="z";
    public void logout(Context context, final String id) {
        // Without a network the request is skipped and only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.net_not_connect));
            return;
        }
        RequestParams parameter=new RequestParams(ApiUrls.logoutUrl);
        Log.e("--url--", ApiUrls.logoutUrl + "");
        parameter.addBodyParameter("id",id);
        Log.e("---id--", id+"");
        x.http().post(parameter, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e(TAG, "----logout---" + json);
                // The body is parsed and its status compared with "10000", but no branch changes
                // any state. A body that isn't JSON is only printed.
                try {
                    JSONObject object = new JSONObject(json);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    if(status.equals("10000")){
                        //注销成功
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("--ex--", throwable.toString() + "");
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
