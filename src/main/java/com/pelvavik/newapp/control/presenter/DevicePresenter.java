/*
 * Forwards device operations to AccountDeviceModel, passing the stored context and view on every
 * call because the model is built without either. loadDevices, queryDevice and bindDevice each map
 * to one model method, and results go to DeviceView without returning here.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;

import com.pelvavik.newapp.control.model.AccountDeviceModel;
import com.pelvavik.newapp.model.entity.AppDeviceBean;

import java.util.List;

public class DevicePresenter {

    private DeviceView view;
    private AccountDeviceModel model;
    private Context context;

    public DevicePresenter(Context context, DeviceView view) {
        this.view = view;
        this.model = new AccountDeviceModel();
        this.context = context;
    }


    public void loadDevices() {
        model.loadDeviceInfo(context, view);
    }

    /**
     * The DeviceCallback travels with the request. DeviceView.showDevices takes the same type, so
     * the callback can reach the view together with the list.
     */
    public void queryDevice(String deviceNo, DeviceCallback callback) {
        model.loadDeviceList(context, view, deviceNo, callback);
    }

    public void bindDevice(AppDeviceBean appDeviceBean) {
        model.queryAccountMessage(context, view, appDeviceBean);
    }

    public interface DeviceView {

        void showError(int code, String msg);

        void showEmpty();

        void showDevices(List<AppDeviceBean> datas, DeviceCallback callback);

        void showDevice(AppDeviceBean data);

        void showStatus(int code);

        void showMessage(String msg, String classIds);

        void hideLoading();
    }

    public interface DeviceCallback {

        void onFinish();
    }
}
