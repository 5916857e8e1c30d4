/*
 * Carries the outcome of a device bind: a success flag, the affected AppDeviceBean and a
 * description string, all replaceable after construction.
 */
package com.pelvavik.newapp.model.entity;

public class BindDeviceEvent {
    private AppDeviceBean deviceBean;
    private boolean isSuccess;
    private String strDes;

    /**
     * Argument order is flag, bean, description, which differs from the field order; nothing here
     * checks for null.
     */
    public BindDeviceEvent(boolean isSuccess, AppDeviceBean deviceBean, String strDes) {
        this.isSuccess = isSuccess;
        this.deviceBean = deviceBean;
        this.strDes = strDes;
    }

    public AppDeviceBean getDeviceBean() {
        return deviceBean;
    }

    public String getStrDes() {
        return strDes;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setDeviceBean(AppDeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void setStrDes(String strDes) {
        this.strDes = strDes;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
