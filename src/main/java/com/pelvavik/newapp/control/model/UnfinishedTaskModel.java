/*
 * Requests the unfinished tasks for a class and a pci_id with xUtils and returns a
 * BreedCompleteBean, the same bean type the finished-task request uses, or a failure text through
 * a ResultCallback. status and msg are read with org.json first. Gson maps the full body only when
 * status is "10000".
 */
package com.pelvavik.newapp.control.model;

import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.control.bean.BreedCompleteBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnfinishedTaskModel {
    public static String TAG = "h";
    /**
     * classId is sent as class_id and pciId as pci_id. Cancellation calls neither callback method;
     * every other outcome calls exactly one.
     */
    public void loadUnfinishedTasks(String classId, String pciId, final ResultCallback<BreedCompleteBean> callback){
        RequestParams requestParams = new RequestParams(ApiUrls.notFinishedTaskUrl);
        requestParams.addBodyParameter("class_id",classId);
        requestParams.addBodyParameter("pci_id",pciId);
        // Both ids are logged before the post, so they are written to the log even if the request
        // later fails.
        Log.e("--class_id--",classId);
        Log.e("--pci_id--",pciId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG,"--ex--"+throwable.toString());
                // The throwable's toString, class name included, becomes the failure text.
                callback.onFailure(throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"---未完成-任务--"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    // Any other status, including the empty string for a missing field, reports
                    // the server's msg as the failure.
                    if(status.equals("10000")){
                        Gson gson = new Gson();
                        BreedCompleteBean breedCompleteBean = gson.fromJson(result,BreedCompleteBean.class);
                        callback.onSuccess(breedCompleteBean);
                    }else{
                        callback.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object reports the exception text instead of a
                    // server message.
                    callback.onFailure(e.toString());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
