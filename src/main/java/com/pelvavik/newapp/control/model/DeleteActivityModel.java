/*
 * Deletes one activity entry on the server and reports the result through a ResultCallback.
 * deleteActivity posts the entry id and relation id with xUtils without first checking
 * connectivity. In the response callback, status "10000" maps to onSuccess with fixed text. Any
 * other status gives onFailure with the server's msg, while unparseable JSON and transport errors
 * give onFailure with generic text.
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

public class DeleteActivityModel {

    public DeleteActivityModel(){

    }

    /**
     * The model keeps no state. Each call carries its own callback, so one instance can issue
     * several deletes.
     */
    public void  deleteActivity(String id, String relationId, final ResultCallback<String> callback){

        RequestParams params = new RequestParams(ApiUrls.deleteRactivityUrl);
        Log.e("----url---",""+ApiUrls.deleteRactivityUrl);
        params.addBodyParameter("id",id);
        params.addBodyParameter("relation_id",relationId);
        Log.e("---id---",""+id);
        Log.e("---relation_id---",""+relationId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
               Log.e("--删除--常规活动---",""+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // The status is compared as a string. A reply with no status reads as empty
                    // and takes the failure branch.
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
                Log.e("-----ex---",""+throwable.toString());
                callback.onFailure("未知异常");
            }

            // A cancelled request reaches neither onSuccess nor onFailure of the caller's
            // callback.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
