/*
 * Loads a page of class recipes for a teacher screen and reports it to a FoodSubmitPresenter.
 * loadFoodList checks connectivity, then posts class and paging fields to
 * ApiUrls.teacherRecipesUrl. The xUtils callback parses the reply's status. It maps the full body
 * to a FoodBean on "10000" and otherwise passes the server message or a fixed error text to
 * view.onFailure.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.presenter.FoodSubmitPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FoodListModel {

    FoodSubmitPresenter view;

    public static String TAG = "ak";

    Activity activity;

    /**
     * The presenter comes first and the activity second, the reverse of ChildListModel's
     * constructor.
     */
    public FoodListModel(FoodSubmitPresenter view, Activity a) {
        this.view = view;
        this.activity = a;
    }

    /**
     * Argument order is page_size before page_no, unlike ChildListModel.loadChildList; callers
     * must pass them in this order.
     */
    public void loadFoodList(String class_id, String page_size, String page_no) {
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            // The offline failure is reported right away, and no request is built.
            view.onFailure(activity.getString(R.string.server_not_data));
            return;
        }
        RequestParams entity = new RequestParams(ApiUrls.teacherRecipesUrl);
        entity.addBodyParameter("class_id", class_id);
        entity.addBodyParameter("page_size", page_size);
        entity.addBodyParameter("page_no", page_no);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    // Missing keys become empty strings through optString, so a reply with no
                    // "status" is treated as a failure.
                    String msg = obj.optString("msg");
                    if (status.equals("10000")) {
                        // The same FoodBean type is produced by FoodQueryModel, so both screens
                        // share one response shape.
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
                // Only the log gets the exception detail; the presenter receives a fixed message.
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
