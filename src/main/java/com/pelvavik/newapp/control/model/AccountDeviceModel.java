/*
 * Looks up a user's bound devices and reports the results to a DeviceView. Each request sends the
 * logged-in user's id as relation_id through HttpRequestHelper.postForm, and each callback ends in
 * exactly one view call. A no-network code goes to showStatus, and a server failure goes to
 * showError. Successful device JSON is parsed with Gson into AppDeviceBean. Each bean then passes
 * through resolveLoginAccount, which fills msgLoginAccount before the view sees it. The three
 * public methods share no state beyond TAG, so they can be called in any order.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.presenter.DevicePresenter.DeviceCallback;
import com.pelvavik.newapp.control.presenter.DevicePresenter.DeviceView;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.entity.AppDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDeviceModel {
    private static final String TAG = "e";


    /**
     * 处理登录账号数据
     *
     * @param bean device
     * @return 处理后的device
     */
    private AppDeviceBean resolveLoginAccount(AppDeviceBean bean) {
        // Copies the raw account first, so a null, empty or one-character account still leaves
        // msgLoginAccount equal to it; for example "A" stays "A".
        bean.setMsgLoginAccount(bean.getAccount());
        String account = bean.getAccount();
        // Only accounts of two or more characters are reformatted, and only power values 2 and 3
        // pick a formatter. With account "AB" and power 1, the copy made above is kept unchanged.
        if (!TextUtils.isEmpty(account) && account.length() > 1) {
            if (bean.getPower() == 2) {
                account = ProtocolStrings.toYFormat(account);
            } else if (bean.getPower() == 3) {
                account = ProtocolStrings.toVFormat(account);
            }

            // Overwrites the earlier copy. The bean is changed in place and the same instance is
            // returned, so callers may keep using their own reference.
            bean.setMsgLoginAccount(account);
        }
        return bean;
    }

    /**
     * Reports at most one device. The view gets showDevice when the returned data has a non-empty
     * account, hideLoading when it does not, and showError(-1, ...) when the body cannot be read
     * as JSON.
     */
    public void loadDeviceInfo(final Context context, final DeviceView view){
        Map<String, String> map = new HashMap<>();

        map.put("relation_id", UserManager.getInstance(context).getUserData().getDataBean().getId());
        HttpRequestHelper.postForm(ApiUrls.queryBindDefaultUrl, map, new HttpRequestHelper.StringResponseCallback() {

            @Override
            public void onNetworkUnavailable(int httpCode) {
                LogUtil.debug(TAG, "doPost onNetError = " + httpCode);
                view.showStatus(httpCode);
            }

            @Override
            public void onFailure(int errCode, String errStr) {
                LogUtil.debug(TAG, "doPost onSignCancelError errCode = " + errCode + " errStr = " + errStr);
                view.showError(errCode, errStr);
            }

            @Override
            public void onSuccess2(String result) {
                LogUtil.debug(TAG, "doPost onParentSuccess");
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // getJSONObject throws JSONException when "data" is missing or is not an
                    // object. That sends control to the catch below, which reports error code -1
                    // with the parser message.
                    JSONObject dataObject = jsonResult.getJSONObject("data");
                    Gson g = new Gson();
                    AppDeviceBean loginDevice = g.fromJson(dataObject.toString(), AppDeviceBean.class);
                    // An empty or absent account skips resolution and falls through to
                    // hideLoading, so the view receives no device at all.
                    if (!TextUtils.isEmpty(loginDevice.getAccount())) {
                        loginDevice = resolveLoginAccount(loginDevice);
                        if (loginDevice != null) {
                            view.showDevice(loginDevice);
                            return;
                        }
                    }
                    view.hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Sends relation_id together with the device's account. On success the server's "msg" is shown
     * next to that same account; optString turns a missing msg into an empty string.
     */
    public void queryAccountMessage(Context context,final DeviceView view,final AppDeviceBean device){
        Map<String, String> map = new HashMap<>();
        map.put("relation_id", UserManager.getInstance(context).getUserData().getDataBean().getId());
        map.put("account", device.getAccount());
        HttpRequestHelper.postForm(ApiUrls.unbindKindergartenUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int httpCode) {
                view.showStatus(httpCode);
            }

            @Override
            public void onFailure(int errCode, String errStr) {
                view.showError(errCode,errStr);
            }

            @Override
            public void onSuccess2(String result) throws JSONException {
                JSONObject jsonResult = new JSONObject(result);
                String msg = jsonResult.optString("msg");
                view.showMessage(device.getAccount(),msg);
            }
        });
    }

    /**
     * parent_id is sent under the key "account". deviceCallback is not called here; it is handed
     * to the view together with the list.
     */
    public void loadDeviceList(Context context,final DeviceView view, String parent_id , final DeviceCallback deviceCallback){
        Map<String, String> map = new HashMap<>();

        map.put("relation_id", UserManager.getInstance(context).getUserData().getDataBean().getId());
        map.put("account", parent_id);
        HttpRequestHelper.postForm(ApiUrls.querySwitchablesUrl, map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int httpCode) {
                view.showStatus(httpCode);
            }

            @Override
            public void onFailure(int errCode, String errStr) {
                view.showError(errCode, errStr);
            }

            @Override
            public void onSuccess2(String result) {
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // A missing or non-array "data" throws and ends in showError(-1, ...), while
                    // an empty array reaches showEmpty instead.
                    JSONArray jsonArray = jsonResult.getJSONArray("data");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<AppDeviceBean> list = new ArrayList<>();

                        Gson g = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            final AppDeviceBean device = g.fromJson(item.toString(), AppDeviceBean.class);
                            // Each bean's msgLoginAccount is rewritten in place, so the bean added
                            // to the list is already the resolved one.
                            AppDeviceBean resolveDevice = resolveLoginAccount(device);
                            if (resolveDevice != null) {
                                list.add(device);
                            }
                        }

                        if (!list.isEmpty()) {
                            view.showDevices(list,deviceCallback);
                            return;
                        }
                    }

                    // Reached for an empty array or an empty list. For example, data [] shows the
                    // empty state, while data holding two objects shows a two-item list.
                    view.showEmpty();

                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showError(-1,e.getMessage());
                }
            }
        });
    }
}
