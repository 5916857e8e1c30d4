/*
 * Receives every signaling callback from the Agora native API and hands it to whichever
 * BaseEngineEventHandlerActivity was last passed to setActivity, so one callback object can stay
 * registered while the receiving screen changes. Each method reads the activity afresh and drops
 * the event, after at most a debug line, when none is set, so setActivity(null) silences all
 * forwarding. Most methods pass their arguments straight through, but several drop a trailing
 * extra argument or forward to a differently named activity method. onLogout does not forward at
 * all: it shows a toast, records the code in CacheManager and posts an AgoraLogoutEvent itself.
 */
package com.pelvavik.newapp.control.handler;

import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.bean.AgoraLogoutEvent;
import com.pelvavik.newapp.control.utils.CacheManager;

import org.greenrobot.eventbus.EventBus;

import io.agora.IAgoraAPI;
import io.agora.NativeAgoraAPI;

public class AgoraCallbackForwarder extends NativeAgoraAPI.CallBack {

    /**
     * Log tag for the debug lines here; a few callbacks, such as onError, onLog, onMsg and
     * onUserAttrAllResult, forward without logging.
     */
    public static final String TAG = "b";

    /**
     * The only receiver of forwarded callbacks; it is null until setActivity is called, and while
     * it is null every callback is discarded.
     */
    private BaseEngineEventHandlerActivity activity;

    public BaseEngineEventHandlerActivity getActivity() {
        return activity;
    }

    /**
     * Replaces the receiver for later callbacks only; events already delivered to the previous
     * activity are not replayed to the new one.
     */
    public void setActivity(BaseEngineEventHandlerActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to the current activity's getCB and returns null when no activity is set, so a
     * caller must handle a null result.
     */
    @Override
    public IAgoraAPI.ICallBack getCB() {
        if (getActivity() != null) {
            return getActivity().getCB();
        }
        return null;
    }

    @Override
    public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
        Log.d(TAG,"onChannelAttrUpdated: ");
        if (getActivity() != null) {
            getActivity().onChannelAttrUpdated(channelID, name, value, type);
        }
    }

    @Override
    public void onChannelJoinFailed(String channelID, int ecode) {
        Log.d(TAG,"onChannelJoinFailed: ");
        if (getActivity() != null) {
            getActivity().onChannelJoinFailed(channelID, ecode);
        }
    }

    @Override
    public void onChannelJoined(String channelID) {
        Log.d(TAG,"onChannelJoined: ");
        if (getActivity() != null) {
            getActivity().onChannelJoined(channelID);
            // Logged only after the activity has handled the join, so this line appears only when
            // an activity was set.
            Log.d(TAG,"onChannelJoined: app: " + getActivity().toString());
        }
    }

    @Override
    public void onChannelLeaved(String channelID, int ecode) {
        Log.d(TAG,"onChannelLeaved: ");
        if (getActivity() != null) {
            getActivity().onChannelLeaved(channelID, ecode);
        }
    }

    @Override
    public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        Log.d(TAG,"onChannelQueryUserNumResult: ");
        if (getActivity() != null) {
            getActivity().onChannelQueryUserNumResult(channelID, ecode, num);
        }
    }

    @Override
    public void onChannelUserJoined(String account, int uid) {
        Log.d(TAG,"onChannelUserJoined: ");
        if (getActivity() != null) {
            getActivity().onChannelUserJoined(account, uid);
        }
    }

    @Override
    public void onChannelUserLeaved(String account, int uid) {
        Log.d(TAG,"onChannelUserLeaved: ");
        if (getActivity() != null) {
            getActivity().onChannelUserLeaved(account, uid);
        }
    }

    @Override
    public void onChannelUserList(String[] accounts, int[] uids) {
        Log.d(TAG,"onChannelUserList: ");
        if (getActivity() != null) {
            getActivity().onChannelUserList(accounts, uids);
        }
    }

    /**
     * Reported to the activity as onLoginEngineError, with name, code and description passed
     * unchanged.
     */
    @Override
    public void onError(String name, int ecode, String desc) {
        if (getActivity() != null) {
            getActivity().onLoginEngineError(name, ecode, desc);
        }
    }

    /**
     * The SDK's extra string is dropped; the activity receives only channel, account and uid, as
     * with the other peer invite callbacks below.
     */
    @Override
    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        Log.d(TAG,"onInviteAcceptedByPeer: ");
        if (getActivity() != null) {
            getActivity().onInviteAcceptedByPeer(channelID, account, uid);
        }
    }

    @Override
    public void onInviteEndByMyself(String channelID, String account, int uid) {
        Log.d(TAG,"onInviteEndByMyself: ");
        if (getActivity() != null) {
            getActivity().onInviteEndByMyself(channelID, account, uid);
        }
    }

    @Override
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        Log.d(TAG,"onInviteEndByPeer: ");
        if (getActivity() != null) {
            getActivity().onInviteEndByPeer(channelID, account, uid);
        }
    }

    /**
     * Forwarded to the activity's onInvitedFailed with the error code, again without the extra
     * string.
     */
    @Override
    public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        Log.d(TAG,"onInviteFailed: ");
        if (getActivity() != null) {
            getActivity().onInvitedFailed(channelID, account, uid, ecode);
        }
    }

    /**
     * Unlike most invite callbacks here, this one passes extra through along with peer and event.
     */
    @Override
    public void onInviteMsg(String channelID, String account, int uid, String peer, String event, String extra) {
        Log.d(TAG,"onInviteMsg: ");
        if (getActivity() != null) {
            getActivity().onInviteMsg(channelID, account, uid, peer, event, extra);
        }
    }

    @Override
    public void onInviteReceived(String channelID, String account, int uid, String extra) {
        Log.d(TAG,"onInviteReceived: ");
        if (getActivity() != null) {
            getActivity().onInviteReceived(channelID, account, uid);
        }
    }

    @Override
    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        Log.d(TAG,"onInviteReceivedByPeer: ");
        if (getActivity() != null) {
            getActivity().onInviteReceivedByPeer(channelID, account, uid);
        }
    }

    @Override
    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        Log.d(TAG,"onInviteRefusedByPeer: ");
        if (getActivity() != null) {
            getActivity().onInviteRefusedByPeer(channelID, account, uid);
        }
    }

    @Override
    public void onInvokeRet(String err, String name, String resp) {
        Log.d(TAG,"onInvokeRet: ");
        if (getActivity() != null) {
            getActivity().onInvokeRet(err, name, resp);
        }
    }

    /**
     * Forwarded without a debug line, so the engine's own log text does not produce a second log
     * entry here.
     */
    @Override
    public void onLog(String txt) {
        if (getActivity() != null) {
            getActivity().onLog(txt);
        }
    }

    @Override
    public void onLoginFailed(int ecode) {
        Log.d(TAG,"onLoginFailed: ");
        if (getActivity() != null) {
            getActivity().onLoginFailed(ecode);
        }
    }

    @Override
    public void onLoginSuccess(int uid, int fd) {
        Log.d(TAG,"onLoginSuccess: ");
        if (getActivity() != null) {
            getActivity().onLoginSuccess(uid, fd);
        }
    }

    /**
     * Never forwarded to the activity: only ecode 103 is acted on, and any other code, or a logout
     * while no activity is set, ends after the log line.
     */
    @Override
    public void onLogout(int ecode) {
        Log.d(TAG, "onLogout: ");
        // Held in a final local so the null check and the lambda below use the same activity even
        // if setActivity changes the field before the main thread runs the lambda.
        final BaseEngineEventHandlerActivity current = getActivity();
        if (current != null) {
            if(ecode == 103) {
                //被其他设备踢掉
                current.runOnUiThread(() -> {
                    // The toast must be shown on the main thread, and the cache write happens
                    // there too; any exception from either is printed and swallowed rather than
                    // crashing the main thread.
                    try{
                        ToastUtil.showToast(current, current.getString(R.string.logout_when_your_conversation_account_login_on_other_device));
                        CacheManager.ecodeLogoutKicked.put(String.valueOf(ecode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Posted straight from the callback thread rather than from the queued lambda, so
                // subscribers may receive the event before the toast appears or the code is
                // cached.
                EventBus.getDefault().post(new AgoraLogoutEvent(true));
            }
        }
    }

    @Override
    public void onMessageAppReceived(String msg) {
        Log.d(TAG,"onMessageAppReceived: ");
        if (getActivity() != null) {
            getActivity().onMessageAppReceived(msg);
        }
    }

    @Override
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        Log.d(TAG,"onMessageChannelReceive: ");
        if (getActivity() != null) {
            getActivity().onMessageChannelReceive(channelID, account, uid,  msg);
        }
    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {
        Log.d(TAG,"onMessageInstantReceive: ");
        if (getActivity() != null) {
            getActivity().onMessageInstantReceive(account, uid, msg);
        }
    }

    @Override
    public void onMessageSendError(String messageID, int ecode) {
        Log.d(TAG,"onMessageSendError: messageID = " + messageID + " ecode = " + ecode);
        if (getActivity() != null) {
            getActivity().onMessageSendError(messageID,ecode);
        }
    }

    @Override
    public void onMessageSendSuccess(String messageID) {
        Log.d(TAG,"onMessageSendSuccess: messageID = " + messageID);
        if (getActivity() != null) {
            getActivity().onMessageSendSuccess(messageID);
        }
    }

    @Override
    public void onMsg(String txt, String msg1, String msg2) {
        if (getActivity() != null) {
            getActivity().onMsg(txt, msg1, msg2);
        }
    }

    @Override
    public void onReconnected(int fd) {
        Log.d(TAG,"onReconnected: ");
        if (getActivity() != null) {
            getActivity().onReconnected(fd);
        }
    }

    /**
     * Forwarded to the activity's onReconnectiong with the retry count unchanged.
     */
    @Override
    public void onReconnecting(int nretry) {
        Log.d(TAG,"onReconnecting: ");
        if (getActivity() != null) {
            getActivity().onReconnectiong(nretry);
        }
    }

    @Override
    public void onUserAttrAllResult(String account, String value) {
        if (getActivity() != null) {
            getActivity().onUserAttrAllResult(account, value);
        }
    }

    @Override
    public void onUserAttrResult(String account, String name, String value) {
        Log.d(TAG,"onUserAttrResult: ");
        if (getActivity() != null) {
            getActivity().onUserAttrResult(account, name, value);
        }
    }

    /**
     * Hands the given callback to the current activity; with no activity set the argument is
     * discarded, and getCB will return null.
     */
    @Override
    public void setCB(IAgoraAPI.ICallBack cb) {
        if (getActivity() != null) {
            getActivity().setCB(cb);
        }
    }


}
