/*
 * Queries recipes for a class on the parent side and delivers them to a FoodPresenter. loadFoods
 * checks connectivity, then posts class_id and query_type to ApiUrls.parentsRecipesUrl. The reply
 * is parsed in the xUtils callback. A status of "10000" yields a Gson-built FoodBean for
 * view.onSuccess; any other status, a JSON parse error or a transport error goes to
 * view.onFailure.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.presenter.FoodPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FoodQueryModel {

    FoodPresenter view;

    public static String TAG = "aj";

    Activity activity;

    /**
     * The activity is only used to read the offline message from resources.
     */
    public FoodQueryModel(FoodPresenter v, Activity a) {
        this.view = v;
        this.activity = a;
    }

    /**
     * query_type is forwarded as given; its allowed values are defined by the server, not checked
     * here.
     */
    public void loadFoods(String class_id, String query_type) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            // No request is sent while offline; the presenter gets a single failure call instead.
            view.onFailure(activity.getString(R.string.server_not_data));
            return;
        }
        RequestParams entity = new RequestParams(ApiUrls.parentsRecipesUrl);
        Log.e("---url----",ApiUrls.parentsRecipesUrl);
        entity.addBodyParameter("class_id", class_id);
        entity.addBodyParameter("query_type", query_type);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing, so malformed bodies still appear in the
                // log.
                Log.e(TAG, "--家长-----查询食谱--" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    // Any status other than "10000", including an empty one from a missing key, is
                    // reported using the server's msg.
                    if (status.equals("10000")) {
                        FoodBean bean = new Gson().fromJson(result, FoodBean.class);
                        view.onSuccess(bean);
                    } else {
                        view.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onFailure("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors and parse errors give the presenter the same fixed text, so it
                // cannot tell them apart.
                Log.e(TAG, "----ex--" + ex.toString());
                view.onFailure("未知异常");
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
