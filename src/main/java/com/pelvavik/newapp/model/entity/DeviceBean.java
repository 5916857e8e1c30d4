/*
 * Address string plus a checked flag that can be written into a Parcel and rebuilt from one.
 * CREATOR rebuilds it through the protected Parcel constructor, which must read the fields in the
 * same order writeToParcel writes them.
 */
package com.pelvavik.newapp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {
    /**
     * Starts as an empty string rather than null, so getIp and toString give "" before setIp is
     * called.
     */
    private String ip = "";

    private boolean checked = false;

    public DeviceBean() {
    }

    protected DeviceBean(Parcel in) {
        ip = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        checked = in.readByte() != 0;
    }

    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    public String getIp() {
        return ip;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "ip='" + ip + '\'' +
                ", checked=" + checked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
