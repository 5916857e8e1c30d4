/*
 * Takes the RTC engine's callbacks and passes each one to every registered screen. Before each
 * event is passed on, live() drops screens that are destroyed, so the list needs no explicit
 * unregistering. Registration is by addEventHandler, and a screen added twice is kept once.
 */
package com.pelvavik.newapp.control.handler;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用共用的 RTC 引擎的事件处理：把事件转给已登记、尚未销毁的界面。
 */
public class EngineEventHandler extends IRtcEngineEventHandler {
    /**
     * Used as a concurrent set: the Integer value is a placeholder 0. The concurrent map lets
     * live() remove keys while it iterates them, and lets screens register from another thread,
     * without ConcurrentModificationException.
     */
    private final ConcurrentHashMap<BaseEngineEventHandlerActivity, Integer> handlers = new ConcurrentHashMap<>();

    public void addEventHandler(BaseEngineEventHandlerActivity handler) {
        // Map keys are unique, so adding a screen again keeps a single entry and the screen still
        // gets each event only once.
        handlers.put(handler, 0);
    }

    /** The live handlers; a destroyed screen is dropped here. */
    private Iterable<BaseEngineEventHandlerActivity> live() {
        for (BaseEngineEventHandlerActivity handler : handlers.keySet()) {
            // Activity.isDestroyed() becomes true after onDestroy, so the entry is pruned at the
            // next event after the screen closes.
            if (handler.isDestroyed()) {
                handlers.remove(handler);
            }
        }
        // Returns the live key-set view, not a copy; its iterator is weakly consistent, so a
        // screen added or destroyed mid-loop may or may not receive the current event.
        return handlers.keySet();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Each forwarding method prunes first and then calls the matching hook, so a destroyed
        // screen never receives the event.
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onLeaveChannel(stats);
        }
    }

    @Override
    public void onError(int err) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onError(err);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        for (BaseEngineEventHandlerActivity handler : live()) {
            handler.onUserMuteAudio(uid, muted);
        }
    }
}
