/*
 * Fetches a page of school style content for a kind_id and delivers either a SchoolDetailBean or
 * an error message to a SchoolDetailPresenter. The raw reply is logged, checked for status 10000
 * and then mapped whole with Gson. There is no dialog and no state besides the constructor
 * arguments.
 */
package com.pelvavik.newapp.control.model;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.SchoolDetailBean;
import com.pelvavik.newapp.control.presenter.SchoolDetailPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.model.constants.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolStyleModel {

    public static String TAG = "an";

    SchoolDetailPresenter presenter;
    Activity activity;

    public SchoolStyleModel(SchoolDetailPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }


    /**
     * The parameter order is page_no, page_size, kind_id, whereas loadHomeTeacherList takes size
     * before number. With no connection it reports server_not_data and sends nothing.
     */
    public void loadSchoolList(String page_no, String page_size, String kind_id) {

        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            presenter.notifyError(activity.getString(R.string.server_not_data));
            return;
        }

        RequestParams requestParams = new RequestParams(ApiUrls.kindMienUrl);
        requestParams.addBodyParameter("page_no", page_no);
        requestParams.addBodyParameter("page_size", page_size);
        requestParams.addBodyParameter("kind_id", kind_id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e(TAG, "--\u5b66\u6821\u98ce\u91c7--" + result);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");

                    // Only status 10000 is parsed into the bean; any other status forwards msg, or
                    // an empty string when it is missing.
                    if (status.equals("10000")) {
                        SchoolDetailBean schoolDetailBean = new Gson().fromJson(result, SchoolDetailBean.class);
                        presenter.notifySuccess(schoolDetailBean);
                    } else {
                        presenter.notifyError(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    presenter.notifyError(activity.getString(R.string.server_not_data));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "--ex--" + ex.toString());
                presenter.notifyError("\u672a\u77e5\u5f02\u5e38");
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
