/*
 * Base class for audio and video screens. It provides empty default handlers for RTC engine events
 * and for signaling events, and holds one signaling callback object. EngineEventHandler calls the
 * RTC hooks on every registered screen that is not yet destroyed. A subclass overrides only the
 * events it cares about, and the rest do nothing.
 */
package com.pelvavik.newapp.control.handler;

import com.pelvavik.newapp.baselib.base.BaseActivity;

import io.agora.IAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 音视频界面的基类：接收 EngineEventHandler 转来的 RTC 事件和 AgoraCallbackForwarder 转来的信令事件，
 * 默认都不做处理，由子类按需覆盖。
 */
public class BaseEngineEventHandlerActivity extends BaseActivity {
    private IAgoraAPI.ICallBack cb;

    @Override
    public int getLayout() {
        // The base provides no layout resource (0) and does no view or resource setup; concrete
        // screens override these three methods.
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void initRes() {
    }

    //=================RTC=======================
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * An override also runs while its screen is stopped but not destroyed, because only destroyed
     * screens are dropped from forwarding.
     */
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * err is the engine's error code, passed on as it is.
     */
    public void onError(int err) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /**
     * The uid matches the one given to onUserJoined, so a screen that tracks remote views can key
     * them by uid.
     */
    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    /**
     * width and height give the remote stream's size, which a screen can use to size the remote
     * view.
     */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    /**
     * muted is the new state; true means the remote user has just stopped sending.
     */
    public void onUserMuteAudio(int uid, boolean muted) {
    }

    //=================信令=======================
    public IAgoraAPI.ICallBack getCB() {
        // The callback is only stored and returned here; this class does not call it.
        return cb;
    }

    public void setCB(IAgoraAPI.ICallBack cb) {
        this.cb = cb;
    }

    /**
     * Every signaling hook from here on is an empty default, and its ecode arguments carry the
     * signaling SDK's error code.
     */
    public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
    }

    public void onChannelJoinFailed(String channelID, int ecode) {
    }

    public void onChannelJoined(String channelID) {
    }

    public void onChannelLeaved(String channelID, int ecode) {
    }

    public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
    }

    public void onChannelUserJoined(String account, int uid) {
    }

    public void onChannelUserLeaved(String account, int uid) {
    }

    public void onChannelUserList(String[] accounts, int[] uids) {
    }

    public void onLoginEngineError(String name, int ecode, String desc) {
    }

    /**
     * The invite hooks identify the call by channelID and the peer by account and uid.
     */
    public void onInviteAcceptedByPeer(String channelID, String account, int uid) {
    }

    public void onInviteEndByMyself(String channelID, String account, int uid) {
    }

    public void onInviteEndByPeer(String channelID, String account, int uid) {
    }

    public void onInvitedFailed(String channelID, String account, int uid, int ecode) {
    }

    /**
     * event and extra are passed on as the raw strings that arrived with the invite.
     */
    public void onInviteMsg(String channelID, String account, int uid, String peer, String event, String extra) {
    }

    public void onInviteReceived(String channelID, String account, int uid) {
    }

    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
    }

    public void onInviteRefusedByPeer(String channelID, String account, int uid) {
    }

    public void onInvokeRet(String err, String name, String resp) {
    }

    public void onLog(String txt) {
    }

    public void onLoginFailed(int ecode) {
    }

    public void onLoginSuccess(int uid, int fd) {
    }

    public void onMessageAppReceived(String msg) {
    }

    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
    }

    public void onMessageInstantReceive(String account, int uid, String msg) {
    }

    public void onMessageSendError(String messageID, int ecode) {
    }

    public void onMessageSendSuccess(String messageID) {
    }

    public void onMsg(String txt, String msg1, String msg2) {
    }

    public void onReconnected(int fd) {
    }

    public void onReconnectiong(int nretry) {
    }

    public void onUserAttrAllResult(String account, String value) {
    }

    public void onUserAttrResult(String account, String name, String value) {
    }
}
