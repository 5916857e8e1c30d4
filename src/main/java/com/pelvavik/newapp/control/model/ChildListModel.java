/*
 * Fetches one page of a parent's child list and hands the result to the presenter given at
 * construction. loadChildList checks connectivity, then posts four form fields to
 * ApiUrls.parentsInteractiveTaskUrl. The asynchronous xUtils callback parses the JSON reply and
 * calls either view.onSuccess with a Gson-mapped bean or view.onFailure with a message. The stored
 * activity is only used to read a string resource when offline.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.BreedHomeParentListBean;
import com.pelvavik.newapp.control.presenter.BreedHomeParentPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChildListModel {

    /**
     * Kept only so the offline branch can read a localized message from resources.
     */
    Activity activity;
    BreedHomeParentPresenter view;

    public static String TAG = "ae";

    public ChildListModel(Activity activity, BreedHomeParentPresenter v) {
        this.activity = activity;
        this.view = v;
    }

    /**
     * All four values are sent to the server as given, with no checks here; for example page_no
     * "1" and page_size "10" go out exactly as those strings.
     */
    public void loadChildList(String class_id, String role_id, String page_no, String page_size) {

        // When offline it fails at once and sends no request, so the presenter still gets exactly
        // one failure call.
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            view.onFailure(activity.getString(R.string.server_not_data));
            return;
        }
        RequestParams entity = new RequestParams(ApiUrls.parentsInteractiveTaskUrl);
        entity.addBodyParameter("class_id", class_id);
        entity.addBodyParameter("role_id", role_id);
        entity.addBodyParameter("page_no", page_no);
        entity.addBodyParameter("page_size", page_size);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "-----家长宝宝在育列表----" + result);
                // optString turns a missing "status" or "msg" into an empty string, so a reply
                // without "status" takes the failure branch, possibly with an empty message.
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.optString("status");
                    String msg = obj.optString("msg");
                    if (status.equals("10000")) {
                        // The whole reply body is mapped, not only its data field, so the bean
                        // must mirror the full response shape.
                        BreedHomeParentListBean bean = new Gson().fromJson(result, BreedHomeParentListBean.class);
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
                // Transport and HTTP errors reach the presenter as the same fixed message used for
                // parse failures; the exception text goes only to the log.
                view.onFailure("未知异常");
                Log.e(TAG, "---ex----" + ex.toString());
            }

            // Cancellation calls nothing on the presenter, and no cleanup is needed after the
            // request finishes.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
