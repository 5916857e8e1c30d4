/*
 * Deletes a single recipe on the server and reports through a ResultCallback. deleteRecipe posts
 * the recipe id and relation id with xUtils without a connectivity check. In the response
 * callback, status "10000" gives onSuccess with fixed text. Any other status gives onFailure with
 * the server's msg, while invalid JSON and transport errors both give onFailure with generic text.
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

public class DeleteRecipeModel {

    private static String TAG = "o";

    public DeleteRecipeModel(){

    }

    /**
     * The model holds no state, so calls are independent and each result goes only to the callback
     * passed with it.
     */
    public void deleteRecipe(String recipeId,String relationId,final ResultCallback<String> callback){
        RequestParams params = new RequestParams(ApiUrls.deleteRecipesUrl);
        Log.e("---url---",""+ApiUrls.deleteRecipesUrl);
        Log.e("---id---",""+recipeId);
        Log.e("---relation_id---",""+relationId);
        params.addBodyParameter("id",recipeId);
        params.addBodyParameter("relation_id",relationId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG,"----删除食谱---"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // A missing status reads as an empty string through optString and is treated
                    // as failure.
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
                // The throwable is logged after the caller is notified. The caller receives only
                // the generic text.
                callback.onFailure("未知异常");
                Log.e(TAG,"---ex---"+throwable.toString());
            }

            // A cancelled request invokes neither method of the caller's callback.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
