/*
 * Deletes one interactive task on the server and reports through a ResultCallback. deleteTask
 * posts the task id under pci_id together with the relation id via xUtils, with no connectivity
 * check. Status "10000" gives onSuccess with fixed text. Other statuses give onFailure with the
 * server's msg, and parse or transport errors give onFailure with generic text.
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

public class DeleteTaskModel {

    private static String TAG = "q";

    public DeleteTaskModel(){

    }

    /**
     * The tackId argument is sent under the pci_id key.
     */
    public void deleteTask(String tackId,String relationId,final ResultCallback<String> callback){

        RequestParams params = new RequestParams(ApiUrls.deleteInteractiveUrl);
        params.addBodyParameter("pci_id",tackId);
        params.addBodyParameter("relation_id",relationId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG,"----删除任务---"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // The status is compared as text. A missing key reads as empty and lands in
                    // the failure branch with an empty msg.
                    if(status.equals("10000")){
                        callback.onSuccess("删除成功");
                    }else{
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The caller gets generic text and the throwable is only logged.
                callback.onFailure("未知异常");
                Log.e(TAG,"---ex---"+throwable.toString());
            }

            // A cancelled request never reaches the caller's callback.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
