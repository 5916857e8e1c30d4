/*
 * Loads the detail page of one dynamic post, identified by relation, activity and user ids, and
 * passes it to the presenter. cancelRequest aborts pending requests made against the same query
 * address. A reply without "data", or whose data parses to null, is reported as error code -2 with
 * a localized message.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.base.BaseModel;
import com.pelvavik.newapp.control.bean.DynamicBean;
import com.pelvavik.newapp.control.presenter.DynamicDetailPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailModel extends BaseModel {
    public DynamicDetailModel(Context context) {
        super(context);
    }

    /**
     * relationId and userBaseId go into the form unchanged, while actId is sent as decimal text.
     */
    public void loadDetail(String relationId, int actId, String userBaseId, final DynamicDetailPresenter presenter) {
        Map<String, String> map = new HashMap<>();
        map.put("relation_id", relationId);
        map.put("act_id", actId + "");
        map.put("user_base_id", userBaseId);
        HttpRequestHelper.postForm(ApiUrls.queryDynamicUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {
                // Network unavailability goes to dispatchIndex with the helper's code rather than
                // to showError.
                presenter.dispatchIndex(action);
            }

            @Override
            public void onFailure(int action, String result) {
                presenter.showError(action, result);
            }

            @Override
            public void onSuccess2(String result) throws JSONException {
                JSONObject obj = new JSONObject(result);
                if (obj.has("data")) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // Only the "data" object is mapped into the page bean, so fields outside it in
                    // the reply are not read.
                    DynamicBean.DataBean.PageBean bean = gson.fromJson(dataObj.toString(), DynamicBean.DataBean.PageBean.class);
                    if (bean != null) presenter.showPage(bean);
                    else
                        presenter.showError(-2, getContext().getString(R.string.err_result_is_null));
                } else {
                    presenter.showError(-2, getContext().getString(R.string.err_result_is_null));
                }
            }
        });
    }

    public void cancelRequest(){
        // Cancellation is keyed by the query URL rather than by a request object.
        com.pelvavik.newapp.control.utils.HttpRequestHelper.cancelRequests(com.pelvavik.newapp.model.constants.ApiUrls.queryDynamicUrl);
    }
}
