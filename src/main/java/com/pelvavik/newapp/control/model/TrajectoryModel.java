/*
 * Posts one usage-log record for the logged-in user, built from the kindergarten id, user id, the
 * isCompose type and the fixed platform "android". The request is fire-and-forget: all three
 * callbacks are empty. Any exception while building or sending the request is caught and logged
 * instead of reaching the caller.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.BaseModel;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * send trajectory data to server
 */
public class TrajectoryModel extends BaseModel {
    private static final String TAG = TrajectoryModel.class.getSimpleName();

    public TrajectoryModel(Context context) {
        super(context);
    }

    public void sendTrajectory(int isCompose){
        try {
            // If no user data is stored, bean is null and the next lines throw; the catch below
            // turns that into a log line, and no request is sent.
            LoginBean.DataBean bean = UserManager.getInstance(getContext()).getUserData().getDataBean();
            Map<String, String> map = new HashMap<>();
            map.put("kind_id",""+bean.getUser().getKindergarten_id());
            map.put("relation_id",""+bean.getId());
            // isCompose goes out as decimal text under "type", e.g. 1 becomes "1".
            map.put("type",isCompose+"");
            map.put("v_plat","android");
            HttpRequestHelper.postForm(ApiUrls.appOrbitLogUrl, map, new HttpRequestHelper.StringResponseCallback() {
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
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "catch a exception on sendTrajectory:" + e.getMessage());
        }
    }
}
