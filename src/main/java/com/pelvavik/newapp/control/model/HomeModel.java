/*
 * Loads the home screen's module list with one parameterless form post. It parses the reply into a
 * ContentHomeBean for the HomePresenter, and routes unavailable-network and server failures to the
 * presenter's error methods.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.ContentHomeBean;
import com.pelvavik.newapp.control.presenter.HomePresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

public class HomeModel {
    private static final String TAG = "m";
    private Context context;
    private HomePresenter presenter;

    public HomeModel(Context context, HomePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * No parameters are sent. Whatever onSuccess2 receives is mapped straight to ContentHomeBean
     * and passed on without a null check.
     */
    public void loadHome() {
        HttpRequestHelper.postForm(ApiUrls.queryModulesUrl, null, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                LogUtil.error(TAG, "doPost onNetError = " + errCode);
                // Offline and server failures reach the presenter separately, so it can react
                // differently to each.
                presenter.onNetError(errCode);
            }

            @Override
            public void onFailure(int errCode, String errString) {
                LogUtil.error(TAG, "doPost errCode = " + errCode + " errStr = " + errString);
                presenter.onError(errCode, errString);
            }

            @Override
            public void onSuccess2(String data) {
                LogUtil.error(TAG, "doPost onParentSuccess");
                Gson gson = new Gson();
                ContentHomeBean contentHome = gson.fromJson(data, ContentHomeBean.class);
                presenter.onContentLoaded(contentHome);
            }
        });
    }
}
