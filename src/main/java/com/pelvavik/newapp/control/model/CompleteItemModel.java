/*
 * Posts an id to the finished-info endpoint with xUtils and delivers either a CompleteItemBean or
 * a failure text through a ResultCallback. The response is first read with org.json for status and
 * msg. Only when status is "10000" is it parsed again with Gson into the bean.
 */
package com.pelvavik.newapp.control.model;

import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.control.bean.CompleteItemBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompleteItemModel {
    private static String TAG = "j";

    /**
     * The id goes out under the key "id". Cancellation calls neither callback method; every other
     * outcome calls exactly one.
     */
    public void loadCompleteItems(String id, final ResultCallback<CompleteItemBean> callback){
        RequestParams requestParams = new RequestParams(ApiUrls.finishedInfoUrl);
        requestParams.addBodyParameter("id",id);
        Log.e(TAG,"----id--"+id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG,"--ex---"+throwable.toString());
                // Network errors pass the throwable's toString, class name included, as the
                // failure text.
                callback.onFailure(throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"-item--完成查询列表---"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    // Any other status, including the empty string optString returns for a missing
                    // field, fails with the server's msg.
                    if(status.equals("10000")){
                        Gson gson = new Gson();
                        CompleteItemBean itemBean = gson.fromJson(result,CompleteItemBean.class);
                        callback.onSuccess(itemBean);
                    }else{
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object fails with the exception's text instead of
                    // a server message.
                    callback.onFailure(e.toString());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
