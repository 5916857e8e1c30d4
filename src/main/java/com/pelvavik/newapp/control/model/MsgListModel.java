/*
 * Sends the notification-list requests for the messages screen. markAsRead reports one
 * notification as read for the logged-in user and tells no one the outcome. loadMsgList posts the
 * full set of filter and paging values and hands the raw reply string to the presenter.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.BaseModel;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.MsgListPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class MsgListModel extends BaseModel {
    public MsgListModel(Context context) {
        super(context);
    }

    public void markAsRead(int id) {
        Map<String, String> map = new HashMap<>();
        LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        // Without stored user data no request is made; with it, every callback below is empty, so
        // the result is never seen.
        if (dataBean != null) {
            String relationId = dataBean.getId();
            // The user's own id goes out as relation_id alongside the notification id.
            map.put("id", "" + id);
            map.put("relation_id", relationId);
            HttpRequestHelper.postForm(ApiUrls.queryNotifyUrl, map, new HttpRequestHelper.StringResponseCallback() {
                @Override
                public void onNetworkUnavailable(int action) {
                }

                @Override
                public void onFailure(int action, String result) {
                }

                @Override
                public void onSuccess2(String result) {
                }
            });
        }
    }

    /**
     * All numeric filters are sent as decimal text, e.g. pageNo 3 with pageSize 20 gives page_no
     * "3" and page_size "20".
     */
    public void loadMsgList(int kindId, int classId, int relationId, int roleId,
                            int notifyType, int queryType, final int pageNo, int pageSize, final MsgListPresenter presenter) {
        Map<String, String> map = new HashMap<>();
        map.put("kind_id", "" + kindId);
        map.put("class_id", "" + classId);
        map.put("relation_id", "" + relationId);
        map.put("role_id", "" + roleId);
        map.put("notify_type", "" + notifyType);
        map.put("query_type", "" + queryType);
        map.put("page_no", "" + pageNo);
        map.put("page_size", pageSize + "");
        HttpRequestHelper.postForm(ApiUrls.unreadNotifyContentUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int action) {
                // Network loss goes to dispatchIndex, separate from the notifyError failure path.
                presenter.dispatchIndex(action);
            }

            @Override
            public void onFailure(int action, String result) {
                presenter.notifyError(action, result);
            }

            @Override
            public void onSuccess2(String result) {
                // The body is passed on unparsed together with the requested page number, so this
                // model does no JSON parsing for the list.
                presenter.onMessageResponse(pageNo, result);
            }
        });
    }

}
