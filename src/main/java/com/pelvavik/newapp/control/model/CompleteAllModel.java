/*
 * Posts a pci_id to the all-finished-info endpoint with xUtils and returns either a parsed
 * CompleteAllBean or a failure text through a ResultCallback. The body is parsed twice: first with
 * org.json to read status and msg, then with Gson into the bean when status is "10000".
 */
package com.pelvavik.newapp.control.model;

import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.control.bean.CompleteAllBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompleteAllModel {
    private static String TAG = "i";

    /**
     * Every outcome calls exactly one of onSuccess or onFailure, except cancellation, which calls
     * neither.
     */
    public void loadCompleteAll(String id, final ResultCallback<CompleteAllBean> callback){
        RequestParams requestParams = new RequestParams(ApiUrls.allFinishedInfoUrl);
        requestParams.addBodyParameter("pci_id",id);
        Log.e(TAG,"----url--"+ApiUrls.allFinishedInfoUrl);
        Log.e(TAG,"----id--"+id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG,"--ex---"+throwable.toString());
                // The failure text is the throwable's toString, so it includes the exception class
                // name.
                callback.onFailure(throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"---所有详情查询---"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    // A missing status reads as an empty string and therefore fails with msg,
                    // which may itself be empty.
                    if(status.equals("10000")){
                        Gson gson = new Gson();
                        CompleteAllBean allBean = gson.fromJson(result,CompleteAllBean.class);
                        callback.onSuccess(allBean);
                    }else{
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object fails here with the exception text rather
                    // than the server's msg.
                    callback.onFailure(e.toString());
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
