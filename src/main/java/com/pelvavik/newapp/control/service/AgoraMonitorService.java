/*
 * Keeps the app logged in to the Agora signalling service in the background and turns incoming
 * call invites into a ChannelActivity launch. A main-looper Handler processes login, no-network
 * and posted-task messages. A login message re-arms itself every minute, and login failures,
 * offline results and network-connected broadcasts all feed that same message. Signalling
 * callbacks update the static channelName status text. An invite received while the application's
 * call state is 0 queues a task that opens ChannelActivity and sets the state to 1. Shared state
 * includes the static instance, channelName, the application-held call state and
 * StorageConstants.MapCache.currentKey.
 */
package com.pelvavik.newapp.control.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.callback.TaskCallback;
import com.pelvavik.newapp.control.handler.AgoraCallbackForwarder;
import com.pelvavik.newapp.control.handler.BaseEngineEventHandlerActivity;
import com.pelvavik.newapp.control.utils.TokenUtils;
import com.pelvavik.newapp.model.constants.StorageConstants;
import com.pelvavik.newapp.model.entity.PelvavikUserData;
import com.pelvavik.newapp.msgservicelib.CodeMessage;
import com.pelvavik.newapp.view.activity.ChannelActivity;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AgoraMonitorService extends Service {

    private static final String TAG = AgoraMonitorService.class.getSimpleName();
    /**
     * Set in onCreate and read by the static startChannelActivity, so it stays null until the
     * service has been created.
     */
    private static AgoraMonitorService instance;
    /**
     * Holds the connected or unconnected status text taken from string resources.
     */
    public static String channelName;
    private boolean inviteEnded = false;
    private RtcEngine rtcEngine;
    private AgoraAPIOnlySignal signalClient;
    private String loginAccount;

    private final long retryDelay = 2 * 1000;
    /**
     * Wraps the handler, so a client bound through onBind can send messages that this same handler
     * processes.
     */
    private Messenger messenger;

    public static AgoraMonitorService getInstance() {
        return instance;
    }

    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Each login message runs login(false), clears any other pending login messages
                // and schedules one more in 60,000 ms (1*60*1000). This keeps a single repeating
                // retry chain however many triggers arrive.
                case MSG_DOLOGIN:
                    LogUtil.info(TAG, "msg MSG_DOLOGIN");
                    login(false);
                    handler.removeMessages(MSG_DOLOGIN);
                    handler.sendEmptyMessageDelayed(MSG_DOLOGIN, 1 * 60 * 1000);
                    break;
                case MSG_NONETWORK:
                    break;
                // Posted tasks run on the main looper. onInviteReceived relies on this to start
                // the activity from the main thread.
                case MSG_POSTTASK:
                    TaskCallback task = (TaskCallback) msg.obj;
                    if(task != null) {
                        task.execute();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private void setChannelName(String string) {
        AgoraMonitorService.channelName = string;
    }

    public AgoraMonitorService() {
        // Built here because the handler field initializer has already run when the constructor
        // body executes.
        messenger = new Messenger(handler);
    }

    private void registerNetReceiver() {
        // All four action strings are matched literally, but the receiver acts only on
        // "NetConnected" and "NetUnConnected"; the other two are received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("NetConnected");
        filter.addAction("NetUnConnected");
        filter.addAction("MessageDefine.NO_INTERNET");
        filter.addAction("MessageDefine.HAS_INTERNET");
        registerReceiver(netReceiver, filter);
    }

    private void unregisterNetReceiver() {
        if (netReceiver != null) unregisterReceiver(netReceiver);
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) return;
            LogUtil.info(TAG, ">>>>onReceive:" + intent.getAction());
            // On reconnect any open channel is left first, then a login is queued. Losing the
            // network only changes the status text.
            if ("NetConnected".equals(intent.getAction())) {
                leaveCurrentChannel();
                handler.sendEmptyMessage(MSG_DOLOGIN);
            } else if (TextUtils.equals("NetUnConnected", intent.getAction())) {
               setChannelName(getString(R.string.unconnected));
            }
        }
    };

    private void initAgora() {
        try {
            // The engine and signalling client come from the application object. If this throws,
            // the exception is printed and the fields may remain null.
            rtcEngine = PelvavikApplication.getInstance().getRtcEngine();
            signalClient = PelvavikApplication.getInstance().getSignalClient();
            // The login message is only queued. onCreate runs on the main thread, so the message
            // is processed after onCreate returns, by which point bindSignalCallback below has
            // already run.
            handler.sendEmptyMessage(MSG_DOLOGIN);
            bindSignalCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty currentKey means no channel is open. Clearing it after leaving makes a repeated
     * call do nothing.
     */
    private synchronized void leaveCurrentChannel() {
        LogUtil.info(TAG, "leaveChannel current channel:" + StorageConstants.MapCache.currentKey);
        if (!TextUtils.isEmpty(StorageConstants.MapCache.currentKey)) {
            if (rtcEngine != null) rtcEngine.leaveChannel();
            if (signalClient != null) signalClient.channelLeave(StorageConstants.MapCache.currentKey);
            StorageConstants.MapCache.currentKey = "";
        }
    }

    /**
     * bindSignalCallback resets the forwarder's activity to null, and it runs after every login.
     * An activity bound earlier must therefore bind again after a re-login.
     */
    public void bindActivity(BaseEngineEventHandlerActivity activity) {
        if (signalHandler != null) {
            signalHandler.setActivity(activity);
        }
    }

    private AgoraCallbackForwarder signalHandler = new AgoraCallbackForwarder() {
        @Override
        public void onLoginSuccess(int i, int i1) {
            super.onLoginSuccess(i, i1);
            LogUtil.info(TAG, "onLoginSuccess  is Online:" + PelvavikApplication.getInstance().getSignalClient().isOnline());
            // An online value of 0 sets the unconnected text and queues another login. A value of
            // 1 sets the connected text, and any other value leaves the text as it is. The current
            // channel is left in every case.
            if (PelvavikApplication.getInstance().getSignalClient().isOnline() == 0) {
                setChannelName(getString(R.string.unconnected));
                handler.sendEmptyMessage(MSG_DOLOGIN);
            } else if (PelvavikApplication.getInstance().getSignalClient().isOnline() == 1) {
                setChannelName(getString(R.string.connected));
            }
            leaveCurrentChannel();
        }

        @Override
        public void onLogout(int i) {
            super.onLogout(i);
            LogUtil.info(TAG, "onLogout :" + i);
            // Logout code 103 posts CodeMessage(2, loginAccount) on EventBus instead of logging in
            // again. Any other code forces login(true).
            if (i == 103) {
                EventBus.getDefault().post(new CodeMessage(2, loginAccount));
            } else {
                login(true);
            }
        }

        @Override
        public void onLoginFailed(int i) {
            LogUtil.info(TAG, "onLoginFailed :" + i);
            super.onLoginFailed(i);
            // The failure queues a login, and the handler folds it into its single one-minute
            // retry chain.
            handler.sendEmptyMessage(MSG_DOLOGIN);
        }

        @Override
        public void onInviteReceived(String s, String s1, int i, String s2) {
            LogUtil.info(TAG, "onInviteReceived ");
            super.onInviteReceived(s, s1, i, s2);
            // Invites are acted on only when the call state is 0. The parameters are copied into
            // final locals so the anonymous task can capture them.
            if (getCallState() == 0) {
                final String channelId = s;
                final String otherAccount = s1;
                final int uid = i;
                handler.sendMessage(handler.obtainMessage(MSG_POSTTASK, new TaskCallback() {
                    @Override
                    public void execute() {
                        startChannelActivity(channelId, otherAccount, uid);
                    }
                }));
            }
        }

        @Override
        public void onInviteRefusedByPeer(String s, String s1, int i, String s2) {
            super.onInviteRefusedByPeer(s, s1, i, s2);
            LogUtil.info(TAG, "onInviteRefusedByPeer");
        }

        @Override
        public void onInviteEndByPeer(String s, String s1, int i, String s2) {
            LogUtil.info(TAG, "onInviteEndByPeer");
            super.onInviteEndByPeer(s, s1, i, s2);
            inviteEnded = true;
        }

        @Override
        public void onMessageInstantReceive(String s, int i, String s1) {
            super.onMessageInstantReceive(s, i, s1);
        }
    };

    /**
     * The call state lives in the application object, so other components see and change the same
     * value.
     */
    private static int getCallState() {
        return PelvavikApplication.getInstance().getState();
    }

    private static void setCallState(int callState) {
        PelvavikApplication.getInstance().setState(callState);
    }

    /**
     * Uses the static instance's context, so it needs the service to have been created.
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context. Setting the
     * state to 1 afterwards makes further invites skip the launch until something sets it back to
     * 0.
     */
    private static void startChannelActivity(String channelId, String otherAccount, int uid) {
        LogUtil.info(TAG, "startChannelAct");
        Intent intent = new Intent(instance.getApplicationContext(), ChannelActivity.class);
        intent.putExtra("Come_Type", 1);
        intent.putExtra("channel_ID", channelId);
        intent.putExtra("curr_other_account", otherAccount);
        intent.putExtra("uid", uid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
        setCallState(1);
    }

    public void login(boolean force) {
        LogUtil.info(TAG, "doLogin isOnline:" + signalClient.isOnline());
        // A non-zero online value without force only sets the connected text and returns.
        if (signalClient.isOnline() != 0 && !force) {
            LogUtil.debug(TAG, "----->>>is logined already");
            setChannelName(getString(R.string.connected));
            return;
        }
        PelvavikUserData userData = UserManager.getInstance(getApplicationContext()).getUserData();
        // Nothing happens without stored user data and a default device.
        if (userData != null && userData.getDefaultDevice() != null) {
            String account = userData.getDefaultDevice().getMsgLoginAccount();
            // Accounts starting with "Y" or "V" get "-" plus the user's phone appended. For
            // example, "Y100" with phone "5550100" becomes "Y100-5550100".
            if (account.startsWith("Y") || account.startsWith("V")) {
                account = account + "-" + userData.getDataBean().getUser_base().getPhone();
            }
            // The token expires 3600 seconds after the current Unix time in seconds, which is one
            // hour. The same app id string is used for the token and for login.
            String rtmToken = TokenUtils.generateToken("YOUR_AGORA_APP_ID",
                    "YOUR_AGORA_APP_CERTIFICATE",
                    account,
                    new Date().getTime() / 1000 + 3600);
            if (signalClient != null) {
                signalClient.login("YOUR_AGORA_APP_ID", account, rtmToken, 0, "");
                // Kept so that a code-103 logout can report which account was dropped.
                loginAccount = account;
                // Rebinding after each login re-registers signalHandler and resets its activity to
                // null.
                bindSignalCallback();
                LogUtil.info(TAG, "doLogin account:" + account + ":" + signalClient.isOnline());
            }
        }
    }

    /**
     * Offline forces a login, otherwise the client logs out. onLogout then calls login(true) for
     * any code other than 103, so the logout may be followed by a new login.
     */
    public void toggleLogin() {
        if (signalClient.isOnline() == 0) {
            login(true);
        } else {
            signalClient.logout();
        }
    }

    public void logout() {
        if (signalClient != null) {
            signalClient.logout();
        }
    }

    public void bindSignalCallback() {
        if (signalClient != null) {
            signalClient.callbackSet(signalHandler);
            signalHandler.setActivity(null);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Message codes understood by the handler, for both internal messages and those sent through
     * the messenger.
     */
    private static final int MSG_POSTTASK = 0x2;
    private static final int MSG_NONETWORK = 0x1;
    private static final int MSG_DOLOGIN = 0x3;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");
        // instance is assigned before initAgora so that callbacks arriving afterwards can use
        // startChannelActivity.
        instance = this;
        initAgora();
        registerNetReceiver();
        handler.removeMessages(MSG_NONETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info(TAG, " mHandler.removeCallbacksAndMessages");
        // Drops every pending message, including the repeating login chain and any queued invite
        // task. The instance field is not cleared and no logout is sent here.
        handler.removeCallbacksAndMessages(null);
        unregisterNetReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

}
