/*
 * Fetches the advertisement list for the logged-in user's kindergarten and reports it to a view.
 * The request is only sent when stored user data is present. The reply's "data" array is mapped
 * item by item into ADBean objects with Gson, and the view then receives the list, an empty
 * signal, or the failure code and message.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.BaseModel;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.ADListPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.entity.ADBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AD views data obtain
 */
public class ADListModel extends BaseModel {
    public ADListModel(Context context) {
        super(context);
    }

    public void loadAds(final ADListPresenter.ADListView presenter) {
        Map<String, String> map = new HashMap<>();
        LoginBean.DataBean bean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        // Without stored user data nothing is sent and the view gets no callback at all.
        if (bean != null) {
            map.put("kind_id", "" + bean.getUser().getKindergarten_id());
            HttpRequestHelper.postForm(ApiUrls.advertUrl, map, new HttpRequestHelper.StringResponseCallback() {
                @Override
                public void onNetworkUnavailable(int code) {
                    // Network unavailability is reported through onIndexChanged with the helper's
                    // code, not through showError.
                    presenter.onIndexChanged(code);
                }

                @Override
                public void onFailure(int action, String result) {
                    presenter.showError(action, result);
                }

                @Override
                public void onSuccess2(String result) throws JSONException {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("data")) {
                        JSONArray dataArr = obj.getJSONArray("data");
                        ArrayList<ADBean> adBeen = new ArrayList<>();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        // Each element is turned back into a string and parsed on its own. An
                        // element that is not a JSON object makes getJSONObject throw
                        // JSONException, which leaves this callback before any view method runs.
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject object = dataArr.getJSONObject(i);
                            ADBean adBean = gson.fromJson(object.toString(), ADBean.class);
                            adBeen.add(adBean);
                        }
                        // An array that is present but empty, e.g. {"data":[]}, ends in showEmpty,
                        // just like a reply with no "data" key.
                        boolean databaseUpdate = !adBeen.isEmpty();
                        if (databaseUpdate) {
                            presenter.showAds(adBeen);
                        } else {
                            presenter.showEmpty();
                        }
                    } else {
                        presenter.showEmpty();
                    }
                }
            });
        }


    }
}
