/*
 * Serializable set of locale, currency and device values that toString flattens into one compact
 * header string. Setters store values as given, except setDevice, which strips hyphens;
 * currencySymbol is stored but never appears in the toString output.
 */
package com.pelvavik.newapp.model.entity;

import com.pelvavik.newapp.control.utils.StringUtils;

import java.io.Serializable;

public class DinoHeader implements Serializable {

    private String country;
    private String currency;
    private String currencySymbol;
    private String device;
    private String deviceId;
    private String emailEncrypted;
    private String language;

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmailEncrypted() {
        return emailEncrypted;
    }

    public String getLanguage() {
        return language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDevice(String device) {
        // Removes every hyphen, so "ab-12-cd" becomes "ab12cd"; the argument must be non-null
        // because replace is called on it.
        this.device = device.replace("-", "");
    }

    public void setDeviceId(String DeviceId) {
        this.deviceId = DeviceId;
    }

    public void setEmailEncrypted(String emailEncrypted) {
        this.emailEncrypted = emailEncrypted;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Builds language_country@currency=...,device=...@deviceId; with "en", "US", "USD", device
        // "abc" and deviceId "42" this gives "en_US@currency=USD,device=abc@42", and null fields
        // print as "null".
        stringBuffer.append(language).append("_").append(country).append("@")
                .append("currency=").append(currency).append(",").append("device=").append(device)
                .append("@")
                .append(deviceId);

        // The encrypted email is appended after a comma only when StringUtils.isBlank reports it
        // as not blank.
        if (!StringUtils.isBlank(emailEncrypted)) {
            stringBuffer.append(",").append(emailEncrypted);
        }

        return stringBuffer.toString();
    }
}
