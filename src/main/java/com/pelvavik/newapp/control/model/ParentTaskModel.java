/*
 * Asks the server how parents have completed a task, identified by pci_id and role_id, and returns
 * a ParentTaskCompleteBean or a failure text through a ResultCallback. Without a network
 * connection it fails at once and sends nothing. Otherwise the body is read with org.json for
 * status and msg, and it is parsed with Gson only when status is "10000".
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ParentTaskCompleteBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ParentTaskModel {
    public static String TAG = "g";
    /**
     * callback is used inside the anonymous class without being declared final, which compiles
     * because it is never reassigned.
     */
    public void loadParentTaskComplete(Activity activity,String pciId,String roleId,ResultCallback<ParentTaskCompleteBean> callback){
        // Without a network connection the callback gets the server_not_data string, and no
        // request or logging happens.
        if(!NetworkUtils2.getInstance().isNetworkConnected()){
            //没有数据
            callback.onFailure(activity.getString(R.string.server_not_data));
            return;
        }
        RequestParams requestParams = new RequestParams(ApiUrls.parentsFinishedTaskUrl);
        Log.e(TAG,"----url---"+ApiUrls.parentsFinishedTaskUrl);
        requestParams.addBodyParameter("pci_id",pciId);
        requestParams.addBodyParameter("role_id",roleId);
        Log.e("---pci_id----",pciId);
        Log.e("---role_id----",roleId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors always report the same fixed text; the throwable itself goes
                // only to the log.
                callback.onFailure("未知异常");
                Log.e(TAG,"---ex---"+throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"---家长完成任务情况----"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    // Any other status, including the empty string for a missing field, fails with
                    // msg.
                    if(status.equals("10000")){
                        Gson gson = new Gson();
                        ParentTaskCompleteBean completeBean = gson.fromJson(result,ParentTaskCompleteBean.class);
                        callback.onSuccess(completeBean);
                    }else{
                        // Prefixing "" keeps the argument a String even when msg is empty.
                        callback.onFailure(""+msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be read as JSON reports the same fixed text as a
                    // transport error, so the two cases look alike to the caller.
                    callback.onFailure("未知异常");
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
