/*
 * Groups a LoginBean.DataBean, a default AppDeviceBean, a message total and a notify type into one
 * mutable holder; the object fields stay null and the ints stay 0 until their setters run.
 */
package com.pelvavik.newapp.model.entity;

import com.pelvavik.newapp.control.bean.LoginBean;

public class PelvavikUserData {
    private LoginBean.DataBean dataBean;
    private AppDeviceBean defaultDevice;
    private int msgTotal;

    public LoginBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(LoginBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public AppDeviceBean getDefaultDevice() {
        return defaultDevice;
    }

    public void setDefaultDevice(AppDeviceBean defaultDevice) {
        this.defaultDevice = defaultDevice;
    }

    public int getMsgTotal() {
        return msgTotal;
    }

    public void setMsgTotal(int msgTotal) {
        this.msgTotal = msgTotal;
    }

    /**
     * Declared after the other accessors but handled the same way; setNotifyType stores its
     * argument unchanged.
     */
    private int notifyType;

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notify_type) {
        this.notifyType = notify_type;
    }
}
