/*
 * Requests one page of album archive entries for a face id and hands the parsed page to the view.
 * When the reply has a "data" key, the whole reply is parsed into an AlbumArchiveBean. The
 * returned maxid and lastid go to the view alongside the page, matching the maxId and lastId
 * parameters this method accepts.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.control.base.BaseModel;
import com.pelvavik.newapp.control.bean.AlbumArchiveBean;
import com.pelvavik.newapp.control.presenter.AlbumArchivePresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album archive logic
 */
public class AlbumArchiveModel extends BaseModel {
    public AlbumArchiveModel(Context context) {
        super(context);
    }

    /**
     * requestPage is final so the success callback can echo it back through showArchive, letting
     * the view tell which page arrived.
     */
    public void loadArchive(final int requestPage, int pageSize, String faceId, int maxId,
                            int lastId, final AlbumArchivePresenter.AlbumArchiveView view) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "3");
        map.put("page", requestPage + "");
        map.put("num", pageSize + "");
        // faceId is put in as given; every other parameter is sent as its decimal text, e.g. page
        // 2 becomes "2".
        map.put("faceid", faceId);
        map.put("maxid", maxId + "");
        map.put("lastid", lastId + "");
        HttpRequestHelper.postFormWithTimeout(ApiUrls.local("http://edu.school-app.example/kindphone"), map, 200, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {
                view.showError(action, "Network unavailable");
            }

            @Override
            public void onFailure(int action, String result) {
                view.showError(action, result);
            }

            @Override
            public void onSuccess2(String result) throws JSONException {
                JSONObject object = new JSONObject(result);
                if (object.has("data")) {
                    // Gson reads the whole reply object, not just "data", because maxid and lastid
                    // are read from the same bean.
                    AlbumArchiveBean bean = new com.google.gson.Gson().fromJson(object.toString(), AlbumArchiveBean.class);
                    // Both a null and an empty data list count as empty, so showArchive only ever
                    // receives a non-empty list.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showArchive(requestPage, bean.getData(), bean.getMaxid(), bean.getLastid());
                    }
                } else {
                    view.showEmpty();
                }
            }
        });
    }
}
