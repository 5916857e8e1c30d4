/*
 * Fans out Agora RTC engine events to a changing set of RtcEventListener objects.
 * getRtcEventHandler supplies the handler to register with the engine; its onJoinChannelSuccess,
 * onUserOffline and onFirstRemoteVideoDecoded loop over every listener added through
 * addEventHandler, while the other overridden events are ignored and onError only reaches the
 * superclass. getListener offers the same fan-out to code that calls a listener directly.
 */
package com.pelvavik.newapp.control.handler;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;

import com.pelvavik.newapp.model.constants.TransferInfo;

public class RtcEventDispatcher {
    private final Context context;
    private final TransferInfo config;
    /**
     * Only the keys matter; the value is always 0. The map rejects a null listener, adding the
     * same listener twice keeps one entry, and its key iteration tolerates additions or removals
     * during a dispatch without a ConcurrentModificationException.
     */
    private final ConcurrentHashMap<RtcEventListener, Integer> listeners = new ConcurrentHashMap<>();

    public RtcEventDispatcher(Context context, TransferInfo config) {
        this.context = context;
        this.config = config;
    }

    public IRtcEngineEventHandler getRtcEventHandler() {
        return rtcEventHandler;
    }

    public void addEventHandler(RtcEventListener listener) {
        listeners.put(listener, 0);
    }
    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeEventHandler(RtcEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * One listener that passes each event on to every registered listener.
     */
    public RtcEventListener getListener() {
        return listener;
    }

    /**
     * Refers to rtcEventHandler, which is declared after it; this works because the field is read
     * only when a method runs, after construction has set both fields.
     */
    private final RtcEventListener listener = new RtcEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            rtcEventHandler.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            rtcEventHandler.onUserOffline(uid, reason);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            rtcEventHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    };

    final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onError(int err) {
            super.onError(err);
        }

        @Override
        public void onWarning(int warn) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // A listener added or removed while this loop runs may or may not get this event, and
            // an exception from one listener ends the loop, so the listeners after it miss the
            // event.
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {

        }

        @Override
        public void onRtcStats(RtcStats stats) {

        }

        @Override
        public void onLastmileQuality(int quality) {

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {

        }
    };
}
