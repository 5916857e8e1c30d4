/*
 * Fetches unread-message counts for a user in a kindergarten class and role, turning each element
 * of the reply's "data" array into a MsgNumBean with Gson. The whole list goes to showMsgList,
 * network loss to showCount and failures to showError3.
 */
package com.pelvavik.newapp.control.model;

import com.pelvavik.newapp.control.presenter.MsgMainPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.entity.MsgNumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息数量
 */
public class MsgNumModel {
    public void loadMsgNums(int kindId, int classId, int relationId, int roleId, final MsgMainPresenter.MsgMainView presenter) {
        Map<String, String> map = new HashMap<>();
        map.put("kind_id", "" + kindId);
        map.put("class_id", "" + classId);
        map.put("relation_id", "" + relationId);
        map.put("role_id", "" + roleId);
        HttpRequestHelper.postForm(ApiUrls.unreadNotifyRecordUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {
                presenter.showCount(action);
            }

            @Override
            public void onFailure(int action, String result) {
                presenter.showError3(action, result);
            }

            @Override
            public void onSuccess2(String result) throws JSONException {
                JSONObject obj = new JSONObject(result);
                // A reply without "data" ends here with no view call at all, while an empty array
                // still produces showMsgList with an empty list.
                if (obj.has("data")) {
                    JSONArray dataArr = obj.getJSONArray("data");
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ArrayList<MsgNumBean> msgNumBeen = new ArrayList<>();
                    // Each element is turned back into a string and parsed on its own.
                    // getJSONObject throws JSONException for an element that is not an object, and
                    // that leaves the callback before showMsgList runs.
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject object = dataArr.getJSONObject(i);
                        MsgNumBean bean = gson.fromJson(object.toString(), MsgNumBean.class);
                        msgNumBeen.add(bean);
                    }
                    presenter.showMsgList(msgNumBeen);
                }
            }
        });
    }
}
