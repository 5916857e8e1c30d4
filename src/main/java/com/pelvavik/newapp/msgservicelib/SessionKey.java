/*
 * Value key for a remote endpoint made of host and port, with equals and hashCode so it can key
 * hash maps.
 */
package com.pelvavik.newapp.msgservicelib;

import android.text.TextUtils;

public class SessionKey {
    private String host;

    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SessionKey) {
            SessionKey other = (SessionKey) obj;
            // TextUtils.equals treats two null hosts as equal.
            if (other.getPort() == this.port && TextUtils.equals(other.getHost(), this.host)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Dereferences host, so the host must be set before the key is hashed.
        return this.host.hashCode() + port;
    }
}
