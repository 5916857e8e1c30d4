/*
 * Posts a device identifier to ApiUrls.palpitationUrl and only logs the reply; nothing reaches the
 * caller, and errors are ignored. A toast is shown instead of a request when there is no network.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnlineStatusModel {

    public static String TAG = "ad";

    /**
     * Takes a Context rather than an Activity, so it can run without a screen; the mac value is
     * sent under the field name "id".
     */
    public void checkOnline(Context activity, String mac) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.net_not_connect));
            return;
        }
        RequestParams entity = new RequestParams(ApiUrls.palpitationUrl);
        entity.addBodyParameter("id", mac);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged; it is not parsed or returned.
                Log.e(TAG, "--isOnline---" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
