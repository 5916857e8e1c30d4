/*
 * Requests the sub-module description for an integer id through HttpRequestHelper and forwards the
 * outcome to the ContentPresenter given at construction. No-network and server failures keep their
 * numeric codes. A success body is mapped straight into a ContentDesBean by Gson, without checking
 * any status field.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.ContentDesBean;
import com.pelvavik.newapp.control.presenter.ContentPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class ContentDesModel {
    private static final String TAG = "k";
    private Context context;
    private ContentPresenter presenter;

    /**
     * Both references are stored for the object's lifetime, so one instance serves repeated loads
     * for the same presenter.
     */
    public ContentDesModel(Context context, ContentPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void loadContentDes(int id){
        LogUtil.debug(TAG, "doPost id = " + id);
        Map<String, String> map = new HashMap<>();
        // The int is sent as its decimal string; for example 12 becomes "12".
        map.put("id", id + "");
        HttpRequestHelper.postForm(ApiUrls.querySubmodulesUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int httpCode) {
                LogUtil.error(TAG, "doPost onNetError = " + httpCode);
                presenter.onNetError(httpCode);
            }

            @Override
            public void onFailure(int errCode, String errStr) {
                LogUtil.error(TAG, "doPost errCode = "+errCode+" errStr = "+errStr);
                presenter.onError(errCode,errStr);
            }

            @Override
            public void onSuccess2(String result) {
                LogUtil.error(TAG, "doPost onParentSuccess");
                Gson gson = new Gson();
                // Gson maps the whole body, and fields absent from the JSON keep their default
                // values in the bean.
                ContentDesBean contentDesBean = gson.fromJson(result,ContentDesBean.class);
                presenter.onContentLoaded(contentDesBean);
            }
        });
    }
}
