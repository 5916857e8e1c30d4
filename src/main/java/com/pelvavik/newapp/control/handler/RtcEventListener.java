package com.pelvavik.newapp.control.handler;

/**
 * RTC events that a screen takes from RtcEventDispatcher.
 */
public interface RtcEventListener {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
}
