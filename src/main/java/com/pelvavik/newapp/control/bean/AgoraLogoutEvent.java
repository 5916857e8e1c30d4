/*
 * Immutable carrier of one flag, fixed at construction and read through isLogout().
 */
package com.pelvavik.newapp.control.bean;

/**
 * 信令账号被踢下线时通过 EventBus 发出的事件。
 */
public class AgoraLogoutEvent {
    private final boolean logout;

    public AgoraLogoutEvent(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }
}
