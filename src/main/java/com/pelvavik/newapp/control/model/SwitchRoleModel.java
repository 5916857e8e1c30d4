/*
 * Switches the signed-in user to another role by posting relation_id to ApiUrls.changeRoleUrl. On
 * status "10000" the reply is mapped to a LoginBean. Its data is written into UserManager and
 * saved as JSON under "SP_USER_ENTITY" through Shelper. Only then are the callback and a toast
 * fired. A loading dialog, held in a field, spans the request and is closed in onFinished.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.app.Dialog;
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

public class SwitchRoleModel {

    /**
     * Shared with the callback so onFinished can close it.
     */
    Dialog dialog;

    private static String TAG = "am";

    //切换角色
    public void switchRole(Activity context, String relation_id, final ResultCallback<String> callback) {
        // When offline only a toast is shown; the callback is not called and no dialog appears.
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtil.showToast(context,context.getString(R.string.net_not_connect));
            return;
        }
        dialog = LoadingDialog2.createLoadingDialog(context);
        dialog.show();
        RequestParams requestParams = new RequestParams(ApiUrls.changeRoleUrl);
        // URL and relation_id are logged before the request.
        Log.e("---url---",""+ApiUrls.changeRoleUrl);
        requestParams.addBodyParameter("relation_id", relation_id);
        Log.e("---relation_id---",""+relation_id);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing.
                Log.e(TAG, " 切换角色接口 " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    if (status.equals("10000")) {
                        // The whole reply is mapped, and its data holds the new user entity.
                        LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                        //保存用户信息
                        UserManager.getInstance(context).updateUserData(loginBean.getData());
                        //更新本地用户信息
                        Shelper helper = new Shelper(context);
                        // Both stores are updated before the callback runs, so the caller already
                        // sees the new role's data when onSuccess fires.
                        helper.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", new Gson().toJson(loginBean.getData())));

                        // The string passed on is the data object's toString, not its JSON.
                        callback.onSuccess(loginBean.getData() + "");
                        // The toast follows the callback, so it appears even if the caller moves
                        // to another screen.
                        ToastUtil.showToast(context, "切换成功");
                    } else {
                        callback.onFailure(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors leave the stored user data unchanged, because the writes above
                    // only happen on success.
                    callback.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "---ex---" + ex.toString());
                // Transport errors leave local user data as it was.
                callback.onFailure("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or failure, closing the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
