/*
 * Loads one page of the teacher interactive task list for a class and hands either the parsed
 * result or an error message to a BreedHomeTeacherPresenter. The class id, page size and page
 * number are posted as form fields. A reply with status 10000 is parsed in full into
 * BreedHomeTeacherListBean.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.BreedHomeTeacherListBean;
import com.pelvavik.newapp.control.presenter.BreedHomeTeacherPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeTeacherListModel {

    public static String TAG = TaskPublishModel.class.getSimpleName();
    Activity activity;
    BreedHomeTeacherPresenter presenter;

    public HomeTeacherListModel(Activity activity, BreedHomeTeacherPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Page size and page number are sent unchanged as strings. Without a connection it reports
     * server_not_data and returns before building a request.
     */
    public void loadHomeTeacherList(String class_id, String page_size, String page_no) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            presenter.onLoadFailed(activity.getString(R.string.server_not_data));
            return;
        }

        RequestParams requestParams = new RequestParams(ApiUrls.teacherInteractiveTaskUrl);
        requestParams.addBodyParameter("class_id", class_id);
        requestParams.addBodyParameter("page_size", page_size);
        requestParams.addBodyParameter("page_no", page_no);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // After the status check, the whole reply body is mapped to the bean, not just
                    // a data field. Other statuses forward msg, which is empty when the field is
                    // missing.
                    if (status.equals("10000")) {
                        BreedHomeTeacherListBean bean = new Gson().fromJson(result, BreedHomeTeacherListBean.class);
                        presenter.onLoadSuccess(bean);
                    } else {
                        presenter.onLoadFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    presenter.onLoadFailed("未知异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("---ex--", "" + ex.toString());
                presenter.onLoadFailed("未知异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // No dialog is shown by this model, so there is nothing to close when the request
            // ends.
            @Override
            public void onFinished() {

            }
        });

    }

}
