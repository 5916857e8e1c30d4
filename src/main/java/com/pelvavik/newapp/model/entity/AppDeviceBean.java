/*
 * Describes an account-keyed entry with credentials, class and kind names, a power level, an
 * online status and a UI selection flag. Identity is the account string alone: equals and hashCode
 * both read only account, so instances that differ in other fields collapse together in sets, maps
 * or list lookups.
 */
package com.pelvavik.newapp.model.entity;

import android.text.TextUtils;

public class AppDeviceBean {

    /**
     * Three power levels for getPower; setPower stores any int, and nothing here limits it to
     * these values.
     */
    public final static int TYPE_POWER_ANTH = 1;
    public final static int TYPE_POWER_DIRECTOR = 2;
    public final static int TYPE_POWER_VISITOR = 3;
    private boolean isSelect;
    private String account;
    private String password;
    private String className;
    private int power;
    private String kindName;
    private String msgLoginAccount;
    private int onlineStatus;

    public @interface PowerType {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppDeviceBean) {
            // TextUtils.equals treats two null accounts as equal; isSelect and every other field
            // are ignored, so toggling selection never changes equality.
            return TextUtils.equals(((AppDeviceBean) obj).getAccount(), account);
        }
        // Arguments that are not AppDeviceBean fall back to Object identity.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null account hashes to 0, which matches the null-equals-null rule in equals, so equal
        // beans share a hash.
        return account == null ? 0 : account.hashCode();
    }

    public String getAccount() {
        return account;
    }

    public String getClassName() {
        return className;
    }

    public String getKindName() {
        return kindName;
    }

    public String getMsgLoginAccount() {
        return msgLoginAccount;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getPassword() {
        return password;
    }

    @PowerType
    public int getPower() {
        return power;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setMsgLoginAccount(String msgLoginAccount) {
        this.msgLoginAccount = msgLoginAccount;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
