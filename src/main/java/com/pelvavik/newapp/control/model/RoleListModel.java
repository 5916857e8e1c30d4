/*
 * Fetches the roles a user can switch to and returns them as a List of RoleBean.DataBean through a
 * ResultCallback. It checks connectivity with NetworkUtils.isNetworkAvailable. It then shows a
 * loading dialog kept in a field and posts user_id to ApiUrls.queryRolesUrl. On status "10000" the
 * xUtils callback maps only the reply's "data" array with Gson. Other statuses, parse errors and
 * transport errors become onFailure, and onFinished always closes the dialog.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.RoleBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RoleListModel {

    /**
     * Field so the asynchronous callback can dismiss it.
     */
    Dialog dialog;

    private static String TAG = "al";

    /**
     * Unlike ImageUploadModel, offline is reported through callback.onFailure, so the caller
     * always gets a result.
     */
    public void loadRoles(Activity activity, String user_id, final ResultCallback<List<RoleBean.DataBean>> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(activity.getString(R.string.net_not_connect));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(activity);
        dialog.show();

        RequestParams entity = new RequestParams(ApiUrls.queryRolesUrl);
        // URL and user_id are logged before the request is sent.
        Log.e("----url--",""+ApiUrls.queryRolesUrl);
        entity.addBodyParameter("user_id", user_id);
        Log.e("--user_id---",""+user_id);
        /**
         * 参数说明：user_id 用户ID
         */
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, " 可切换角色列表 " + result);

                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    if (status.equals("10000")) {

                        // Only the "data" array is used here, not the whole reply.
                        JSONArray jsonArray = obj.optJSONArray("data");

                        // The TypeToken carries the generic element type, so Gson builds
                        // RoleBean.DataBean objects rather than untyped maps.
                        List<RoleBean.DataBean> list
                                = new Gson().fromJson(jsonArray.toString()
                                , new TypeToken<List<RoleBean.DataBean>>() {
                                }.getType());

                        callback.onSuccess(list);

                    } else {
                        // A non-success status forwards the server's msg as is.
                        callback.onFailure(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON parse failures get the same fixed message as transport errors.
                    callback.onFailure("未知异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e(TAG, "---ex---" + ex.toString());
                callback.onFailure("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, closing the dialog shown before the request.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
