/*
 * Runs a one-to-one video call or monitoring session on Agora. The signalling client (loginEngine)
 * carries invitations and instant messages, and the RtcEngine carries audio and video. When the
 * permission helper callback's onShow fires, the activity reads its intent extras and binds both
 * engines. It then either accepts an incoming invitation (Come_Type 1) or invites the remote
 * account and starts a timeout count. Engine callbacks reach the views through runOnUiThread or
 * mHandler, whose message codes drive the call timer, toasts, permission dialogs and the photo
 * button. Ending paths converge on leaveChannel and myFinish, and onDestroy releases locks and
 * receivers and may send a stop command.
 */
package com.pelvavik.newapp.view.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.dialog.PermissionHelper;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.bean.AgoraLogoutEvent;
import com.pelvavik.newapp.control.handler.BaseEngineEventHandlerActivity;
import com.pelvavik.newapp.control.manager.HomeWatcher;
import com.pelvavik.newapp.control.manager.MediaPlayerHelper;
import com.pelvavik.newapp.control.service.AgoraMonitorService;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.NotificationHelper;
import com.pelvavik.newapp.control.utils.RequestSigner;
import com.pelvavik.newapp.control.utils.ThreadHelper;
import com.pelvavik.newapp.control.utils.ThrottleUtils;
import com.pelvavik.newapp.model.constants.StorageConstants;
import com.pelvavik.newapp.model.constants.TimestampHolder;
import com.pelvavik.newapp.model.entity.AgoraInstantBean;
import com.pelvavik.newapp.model.entity.AppDeviceBean;
import com.pelvavik.newapp.model.entity.PelvavikUserData;
import com.pelvavik.newapp.msgservicelib.MessageServiceApi;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends BaseEngineEventHandlerActivity
        implements View.OnClickListener, HomeWatcher.HomePressedListener {

    // Whether a call screen is currently open
    private static boolean flagAct;
    /**
     * Type codes for getOutputMediaFile: 1 yields an IMG_*.jpg file, 2 a VID_*.mp4 file, and any
     * other value makes it return null.
     */
    final int MEDIA_TYPE_IMAGE = 1;
    final int MEDIA_TYPE_VIDEO = 2;
    private final String TAG = ChannelActivity.class.getSimpleName();
    /**
     * Message codes switched on by mHandler's callback; each handler branch reads msg.obj with the
     * type its sender put there.
     */
    private final int MSG_TO_CLOSE_ACT = 1;
    private final int MSG_TO_PERMOSSION_DIALOG = 2;
    private final int MSG_TO_SEND_TAKEPHOTO = 3;
    private final int MSG_TO_INSTANT_RESULT = 4;
    private final int MSG_TO_BTN_TAKEPHOTO_STATE = 5;
    private final int MSG_TOAST = 6;
    private final int MSG_TIME_TIMING = 7;
    private final int MSG_TIME_OUT = 8;
    /**
     * The system headset-plug broadcast action; registerBro subscribes to it and
     * NetAndHeadsetReceiver reads its "state" extra.
     */
    private final String ACTION_HEADSET_PLUS = "android.intent.action.HEADSET_PLUG";
    /**
     * 5000 ms that the photo button stays disabled after sendTakePhotoOrder, unless an instant
     * result with type 2 re-enables it sooner.
     */
    private final long TIME_TAKEPHOTO_DELAY = 5 * 1000L;
    int reTryConnectionTime = 0;
    AgoraAPIOnlySignal loginEngine;
    RtcEngine rtcEngine;
    private TextView tipTv;
    private TextView tvTime;
    private TextView tvDes;
    private FrameLayout localViewContainer;
    private LinearLayout remoteUserContainer;
    private LinearLayout callInLayout;
    private LinearLayout callOutLayout;
    private ImageView callBtn;
    private EditText channelEdit;
    private CheckBox muter;
    private CheckBox switcher;
    private View acceptCallBtn;
    private View endCallBtn;
    private View imgMute;
    private View rl_control;
    private View view_call_division;
    /**
     * Outgoing calls take this from the default device account (plus "_Monitor" in monitor mode),
     * incoming calls from the "channel_ID" extra, and onInviteAcceptedByPeer may overwrite it;
     * clearRemote empties it.
     */
    private String channelId;
    private String remoteAccount;
    /**
     * Zero means no remote user is tracked. onUserJoined stores only the first uid,
     * onFirstRemoteVideoDecoded ignores any other uid, and leaveChannel and onUserOffline reset it
     * to 0.
     */
    private int remoteUId;
    /**
     * Value of the "Come_Type" extra, -1 when absent; 1 selects the incoming-invitation path, and
     * every other value takes the outgoing path.
     */
    private int cometype;
    private HomeWatcher mHomeWatcher;
    /**
     * Seconds shown by the call timer; each MSG_TIME_TIMING tick adds one and formats it with
     * obtainTiming.
     */
    private int timingCount = 0;
    private AlertDialog alertDialog;
    private SurfaceView mLocalView;
    private SurfaceView mRemotView;
    /**
     * When true, the next switchVideo renders the local camera into the small mRemotView and the
     * remote stream into the full-size mLocalView, then flips to false; when false it restores the
     * normal layout and flips back.
     */
    private boolean videoSwitchState = true;
    private RelativeLayout.LayoutParams layoutParamsRUC;
    private AudioManager am;
    /**
     * 80 dp converted to pixels in initVariable; for example, a display density of 3.0 gives 240.
     */
    private int mRemoteUserViewWidth = 0;
    private int callOutDelay = -1;
    /**
     * elapsedRealtime of the last call-button tap that was not ignored, used for a one-second
     * debounce in onClick.
     */
    private long mLastCallTime = 0;
    private MediaPlayerHelper mediaPlayerManager;
    /**
     * Set when the user taps accept. Until then, headset broadcasts during an incoming call keep
     * the speakerphone on whatever the plug state.
     */
    private boolean alreadyAccept = false;
    /**
     * From the "Monitor" extra. In this mode local video stays muted, the channel name gets a
     * "_Monitor" suffix, the remote thumbnail is hidden and the two-minute auto-close is not
     * scheduled.
     */
    private boolean isMonitorModel = false;
    /**
     * 120000 ms after which an outgoing call closes through MSG_TO_CLOSE_ACT. That message is
     * removed when the tracked user's first video frame decodes or remote audio is unmuted.
     */
    private long TIME_UNTURNON_WAIT = 2 * 60 * 1000L;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private View btnTakePhoto;
    private NetAndHeadsetReceiver myNetReceiver;
    /**
     * Last "state" extra from the headset broadcast, 0 by default; 0 turns the speakerphone on and
     * any other value turns it off.
     */
    private int audioState;
    /**
     * Frame size used by saveNV21DataToImage for the YuvImage and the JPEG crop rectangle, so they
     * must match the NV21 buffer passed in.
     */
    private int WIDTH = 0;
    private int HEIGHT = 0;
    /**
     * Read by onDestroy, which sends the stop command only when it is 0, and by
     * onInviteRefusedByPeer, which picks its toast from 0 or the range 1 to 5; onUserJoined resets
     * it to 0.
     */
    private AtomicInteger countTimerAi = new AtomicInteger(0);
    /**
     * Negative button of the permission dialog: leaving without permissions closes the call
     * screen.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ChannelActivity.this.finish();
        }
    };
    /**
     * Positive button of the permission dialog: opens this app's system details settings page,
     * built from a "package:" URI, so the user can grant camera or audio.
     */
    private DialogInterface.OnClickListener toPermissionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", ChannelActivity.this.getPackageName(), (String) null));
            ChannelActivity.this.startActivity(intent);
        }
    };
    /**
     * Ticks of the MSG_TIME_OUT chain. The first tick runs at once and later ones follow a second
     * apart, so the check countTimeOut > 15 first passes on the 17th tick, about 16 seconds after
     * countTimeForInitiativeCall, unless onUserJoined removes the chain first.
     */
    private int countTimeOut = 0;
    /**
     * Bound to the main looper, so every branch may touch views no matter which thread posted the
     * message. Returning false lets Handler also run its own handleMessage, which is empty here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.info(TAG, "mHandler:" + msg.what);
            switch (msg.what) {
                // Fired only from the TIME_UNTURNON_WAIT delay when nobody answered; the toast is
                // shown after finish() because finish only schedules the close.
                case MSG_TO_CLOSE_ACT:
                    finish();
                    ToastUtil.showToast(ChannelActivity.this, getString(R.string.str_mabe_not_nextto_pelvavik));
                    break;
                case MSG_TO_SEND_TAKEPHOTO:

                    break;
                case MSG_TO_PERMOSSION_DIALOG:
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        startPermissionDiaLogUtil(msgStr);
                    }
                    break;
                // obj is a Boolean: true makes the button clickable and unselected, and false
                // disables it and marks it selected for the waiting look.
                case MSG_TO_BTN_TAKEPHOTO_STATE:
                    boolean chickAble = (boolean) msg.obj;
                    if (btnTakePhoto != null) {
                        btnTakePhoto.setClickable(chickAble);
                        btnTakePhoto.setSelected(!chickAble);
                    }
                    break;
                case MSG_TO_INSTANT_RESULT:
                    // Dropping pending state messages cancels the delayed re-enable queued by
                    // sendTakePhotoOrder, so the button is re-enabled once, immediately.
                    mHandler.removeMessages(MSG_TO_BTN_TAKEPHOTO_STATE);
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_BTN_TAKEPHOTO_STATE, true));
                    if (msg.obj != null && msg.obj instanceof AgoraInstantBean) {
                        AgoraInstantBean result = (AgoraInstantBean) msg.obj;
                        ToastUtil.showToast(ChannelActivity.this, result.getContent());
                    }

                    break;
                case MSG_TOAST:
                    String msgToast = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgToast)) {
                        ToastUtil.showToast(ChannelActivity.this, msgToast);
                    }
                    break;
                case MSG_TIME_TIMING: {
                    // Self-rescheduling every 1000 ms; showControlView removes any pending tick
                    // before starting a chain, so only one chain runs at a time.
                    timingCount++;
                    tvTime.setText(obtainTiming(timingCount));
                    mHandler.sendEmptyMessageDelayed(MSG_TIME_TIMING, 1000);
                }
                break;
                case MSG_TIME_OUT: {
                    // Ends the outgoing attempt with a timeout toast worded for monitor or call
                    // mode; otherwise counts and re-posts itself one second later.
                    if (countTimeOut > 15) {
                        //Agora timeout and end call;

                        String reason = getString(R.string.err_timeout);
                        if (isMonitorModel) {
                            ToastUtil.showToast(ChannelActivity.this, getString(R.string.invite_failed_for_monitor, reason));
                        } else {
                            ToastUtil.showToast(ChannelActivity.this, getString(R.string.invite_failed, reason));
                        }
                        endCallOrHangup();
                    } else {
                        countTimeOut++;
                        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 1000);
                    }
                }
            }
            return false;
        }
    });
    private PermissionHelper perHelper;
    private PermissionHelper.Callback2 perCallBack = new PermissionHelper.Callback2() {
        @Override
        public void onShow() {
            // App state 1 marks a session in progress; myFinish and onDestroy set it back to 0.
            PelvavikApplication.getInstance().setState(1);
            // initVariable must run first because it fills strPermissions, cometype, remoteAccount
            // and isMonitorModel, and setupRtcEngine must run before any rtcEngine or loginEngine
            // call below.
            initVariable();
            checkAndRequestPer(strPermissions);
            setupRtcEngine();
            registerBro();
            // With no network, onError(104) writes the network error text into the notification
            // view; setup carries on regardless.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                onError(104);
            }
            LogUtil.info(TAG, "-----------Come_Type------:" + cometype);
            // Incoming invitation: wake and unlock the device, force the speakerphone on, and
            // accept and join at once, with local video held muted by showCallIn.
            if (cometype == 1) {
                wakeUpAndUnlock(ChannelActivity.this);
                rtcEngine.setEnableSpeakerphone(true);
                cancelCallIn();
                invitedToJoinChannelAndChangeViewToCanAccepted();
            } else {
                // Outgoing call: with no remote account nothing is dialled. Otherwise the
                // auto-close (outside monitor mode), the invitation, the preview, the local view
                // and the 16-second timeout chain are all started.
                if (!TextUtils.isEmpty(remoteAccount)) {
                    timeStart = System.currentTimeMillis();
                    if (!isMonitorModel) {
                        mHandler.sendEmptyMessageDelayed(MSG_TO_CLOSE_ACT, TIME_UNTURNON_WAIT);
                    }
                    myCallToNum();
                    rtcEngine.startPreview();
                    ensureLocalViewIsCreated();
                    countTimeForInitiativeCall();
                }
            }
        }

        @Override
        public void onHide() {
            // Closing the permission helper's dialog ends the call screen.
            finish();
        }
    };
    private long timeStart;
    private boolean onDestoryFlag;
    private String[] strPermissions;

    public static boolean isFlagAct() {
        return flagAct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate, because requestWindowFeature throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags keep the display on and let the call screen show over the lock screen and
        // turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LogUtil.error(TAG, ">>>>>>>>>>onCreate();");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_channel;
    }

    @Override
    public void initView() {
        tipTv = (TextView) findViewById(R.id.tip_tv);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDes = (TextView) findViewById(R.id.tv_des);
        channelEdit = (EditText) findViewById(R.id.send_to_edit);
        callInLayout = (LinearLayout) findViewById(R.id.call_in_layout);
        callOutLayout = (LinearLayout) findViewById(R.id.call_out_layout);
        localViewContainer = (FrameLayout) findViewById(R.id.user_local_view);
        remoteUserContainer = (LinearLayout) findViewById(R.id.user_remote_views);
        callBtn = (ImageView) findViewById(R.id.call_out_btn);
        acceptCallBtn = findViewById(R.id.accept_call_btn);
        endCallBtn = findViewById(R.id.end_call_btn);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        view_call_division = findViewById(R.id.view_call_division);
        imgMute = findViewById(R.id.img_mute);
        muter = (CheckBox) findViewById(R.id.muter);
        switcher = (CheckBox) findViewById(R.id.camera_switcher);
        muter.setBackgroundResource(R.drawable.unmute);
        switcher.setBackgroundResource(R.drawable.rotate);
        // Toggling the mute box only swaps its drawable between mute and unmute; no engine call is
        // made from this listener.
        muter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                v.setBackgroundResource(isChecked ? R.drawable.mute : R.drawable.unmute);

            }
        });
        // Every change in either direction flips to the other camera; the background stays the
        // same rotate drawable.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                rtcEngine.switchCamera();
                v.setBackgroundResource(R.drawable.rotate);
            }
        });
        muter.setChecked(false);
        switcher.setChecked(false);
        callBtn = (ImageView) findViewById(R.id.call_out_btn);
        callBtn.setOnClickListener(this);
        acceptCallBtn.setOnClickListener(this);
        endCallBtn.setOnClickListener(this);
        // Tapping the thumbnail container swaps which surface shows the local and which the remote
        // stream.
        remoteUserContainer.setOnClickListener(this);
        rl_control = findViewById(R.id.rl_control);
        // The five direction buttons each send a fixed command string through control().
        findViewById(R.id.control_left).setOnClickListener(this);
        findViewById(R.id.control_forward).setOnClickListener(this);
        findViewById(R.id.control_right).setOnClickListener(this);
        findViewById(R.id.control_back).setOnClickListener(this);
        findViewById(R.id.control_stop).setOnClickListener(this);
    }

    /**
     * Sends a remote-control command through MessageServiceApi. With no network it only toasts and
     * logs. When remoteControl returns false, a "server busy" toast is queued. The reply callback
     * parses the JSON "code": 0 queues an error toast, and a non-zero reply to the stop command
     * stores "0" in spKeyAccount.
     */
    private void control(final String command) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "" + getString(R.string.net_not_connect));
            LogUtil.error(TAG, "" + getString(R.string.net_not_connect));
            return;
        }

        if (!MessageServiceApi.getInstance().remoteControl(new MessageServiceApi.RemoteControlCallback() {
            @Override
            public void onResult(String jsonMsgg) {
                LogUtil.error(TAG, "--control-->>>json:" + jsonMsgg);
                LogUtil.error(TAG, "--control-->>>currentThread:" + Thread.currentThread().getName());
                try {
                    JSONObject jsonObject = new JSONObject(jsonMsgg);
                    int snd_sts = jsonObject.getInt("code");

                    if (snd_sts == 0) {
                        // onDestoryFlag is set in onDestroy before the final stop command, so
                        // replies that arrive after teardown post no toasts.
                        if (!onDestoryFlag) {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST, getString(R.string
                                    .error_send_control_err_ex, "snd_sts is 0")));
                        }
                    } else if (StorageConstants.RemoteCommands.stopCommand.equals(command)) {
                        CacheManager.spKeyAccount.put("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!onDestoryFlag) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST, getString(R.string.message_server_buy_try_later)));
                    }

                }
            }
        }, command)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST, getString(R.string.message_server_buy_try_later)));
        }

        // Every command other than stop marks spKeyAccount "1" right away, before any reply; stop
        // clears it only from the reply callback.
        if (!StorageConstants.RemoteCommands.stopCommand.equals(command)) {
            CacheManager.spKeyAccount.put("1");
        }

    }

    /**
     * Starts the MSG_TIME_OUT chain with no delay; onUserJoined is the only place in this class
     * that removes it before it expires.
     */
    private synchronized void countTimeForInitiativeCall() {
        LogUtil.info(TAG, ">>>>>>>>>>>>>>countTimeForInitiativeCall>>>");
        mHandler.sendEmptyMessage(MSG_TIME_OUT);
    }

    void clearBtnState() {

        muter.setVisibility(View.GONE);
        switcher.setVisibility(View.GONE);
        remoteUserContainer.setVisibility(View.GONE);
    }

    /**
     * Monitor mode keeps the remote container hidden; in both modes the local view is shown and
     * the description text hidden.
     */
    void initBtnState() {
        if (!isMonitorModel) {
            remoteUserContainer.setVisibility(View.VISIBLE);

        } else {
            remoteUserContainer.setVisibility(View.GONE);
        }
        localViewContainer.setVisibility(View.VISIBLE);
        tvDes.setVisibility(View.GONE);
    }

    void clearRemote() {
        channelId = "";
        remoteAccount = "";

    }

    /**
     * Collects the permissions whose ContextCompat check is PERMISSION_DENIED and requests only
     * those with code 321; the PermissionChecker result is only logged. The answer arrives in
     * onRequestPermissionsResult, which does not check the request code.
     */
    private void checkAndRequestPer(String[] strPermissions) {
        List<String> noPermissionList = null;
        for (String strPermission : strPermissions) {
            int conpareResult = ContextCompat.checkSelfPermission(this, strPermission);
            int checkResult = PermissionChecker.checkSelfPermission(this, strPermission);
            LogUtil.info(TAG, "-----------checkAndRequestPer:" + strPermission + ",compatResult:" + conpareResult
                    + ",checkerResult:" + checkResult + "------");

            if (conpareResult == PackageManager.PERMISSION_DENIED) {
                if (noPermissionList == null) {
                    noPermissionList = new ArrayList<>();
                }
                noPermissionList.add(strPermission);
            }
        }

        // The list stays null when everything is granted, so no request is made in that case.
        if (noPermissionList != null && !noPermissionList.isEmpty()) {
            String[] nopermissionArray = noPermissionList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, nopermissionArray, 321);
        }
    }

    /**
     * The receiver instance is reused across calls, and each call registers it for the custom
     * "NetUnConnected" action and headset plugs; onDestroy unregisters it.
     */
    private void registerBro() {
        if (myNetReceiver == null) {
            myNetReceiver = new NetAndHeadsetReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NetUnConnected");
        intentFilter.addAction(ACTION_HEADSET_PLUS);
        registerReceiver(myNetReceiver, intentFilter);
    }

    /**
     * Reads all intent extras and sets flagAct, so it must run before any code that depends on
     * cometype, remoteAccount or isMonitorModel. It also prepares the ringtone player on
     * R.raw.video_call.
     */
    private void initVariable() {
        cometype = getIntent().getIntExtra("Come_Type", -1);
        am = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        flagAct = true;
        onDestoryFlag = false;
        strPermissions = new String[]{
                "android.permission.CAMERA"
                , "android.permission.RECORD_AUDIO"
        };
        isMonitorModel = getIntent().getBooleanExtra("Monitor", false);
        remoteAccount = getIntent().getStringExtra("curr_other_account");
        mediaPlayerManager = new MediaPlayerHelper();
        mediaPlayerManager.init(this, R.raw.video_call);
        mRemoteUserViewWidth =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                        getResources().getDisplayMetrics());
    }

    /**
     * Accepts the invitation on the signalling channel first, then on the UI thread unmutes local
     * video, joins the media channel and shows the incoming-call layout. currentKey is left
     * holding the channel name.
     */
    private void invitedToJoinChannelAndChangeViewToCanAccepted() {
        LogUtil.info(TAG, "-->>invitedToJoinChannelAndChangeViewToCanAccepted-->loginEngine 收到邀请");
        channelId = getIntent().getStringExtra("channel_ID");
        String curr_other_account = getIntent().getStringExtra("curr_other_account");
        loginEngine.channelInviteAccept(channelId, curr_other_account, 0, null);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showCallIn mutes local video again straight after this, so the camera stream
                // stays off until the user taps accept.
                rtcEngine.muteLocalVideoStream(false);
                joinChannel(channelId);
                StorageConstants.MapCache.currentKey = channelId;
                showCallIn();
            }
        });
    }

    /**
     * The view clean-up is posted to the UI thread while the engine calls run at once on the
     * caller's thread. Each engine is null-checked because myFinish nulls rtcEngine and onDestroy
     * calls this again.
     */
    private void leaveChannel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remoteUserContainer == null) {
                    return;
                }
                remoteUserContainer.removeAllViews();
                setRemoteUserViewVisibility(false);
            }
        });
        remoteUId = 0;
        LogUtil.info(TAG, "--leaveChannel()---->>>>channelId:" + channelId);
        if (loginEngine != null) {
            loginEngine.channelLeave(channelId);
        }
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // After leaving, video is disabled and the preview stopped, so a later joinChannel
            // needs enableVideo again; ensureLocalViewIsCreated and switchVideo both call it.
            rtcEngine.disableVideo();
            rtcEngine.stopPreview();
        }
    }

    @Override
    public void onChannelJoinFailed(String s, int i) {
        super.onChannelJoinFailed(s, i);
        LogUtil.info(TAG, "-->onChannelJoinFailed()--->> channelID: " + s + ",ecode" + i);
    }

    @Override
    public void onChannelJoined(String channelID) {
        LogUtil.info(TAG, "--自己将收到回调->onChannelJoined()--->> channelID: " + channelID);
    }

    @Override
    public void onChannelUserLeaved(String account, int uid) {
        LogUtil.debug(TAG, "onChannelUserLeaved--->>>>>>: account: " + account + ",uid:" + uid);
    }

    /**
     * Signs a channel key from the app id, signing key, channel name, whole-second time, a random
     * salt and the uid, then joins both the signalling and the media channel under that name.
     */
    void joinChannel(String channelIds) {
        channelId = channelIds;
        LogUtil.info(TAG, "joinChannel channelId : " + channelIds);
        String channelKey = "";
        // unixTs is whole seconds since the epoch, narrowed to int.
        int unixTs = (int) (new Date().getTime() / 1000);
        int rand = new Random().nextInt();
        long uid = TimestampHolder.lastTimestamp;
        String APPID = "YOUR_AGORA_APP_ID";
        String SIGN_KEY_HEX = "YOUR_AGORA_APP_CERTIFICATE";
        try {
            // If signing throws, the exception is printed and the join still goes ahead with the
            // key at its initial value.
            channelKey = RequestSigner.sign(APPID, SIGN_KEY_HEX, channelIds, unixTs, rand, uid, 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        loginEngine.channelJoin(channelIds);
        // The media uid is TimestampHolder.lastTimestamp cast to int, which keeps only its low 32
        // bits; the signed key uses the full long.
        rtcEngine.joinChannel(channelKey, channelIds, "", (int) TimestampHolder.lastTimestamp);
        rtcEngine.startPreview();
    }

    /**
     * Creates the local renderer once and reuses it. Removing it from any previous parent is
     * needed because addView throws when a view already has a parent, which would happen after
     * switchVideo or a repeat call.
     */
    void ensureLocalViewIsCreated() {
        if (mLocalView == null) {
            mLocalView = RtcEngine.CreateRendererView(getApplicationContext());
        }

        if (mLocalView.getParent() != null) {
            ((ViewGroup) mLocalView.getParent()).removeView(mLocalView);
        }

        localViewContainer.removeAllViews();
        localViewContainer.addView(mLocalView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // enableVideo runs before binding the canvas because leaveChannel disables video.
        this.rtcEngine.enableVideo();
        this.rtcEngine.setupLocalVideo(new VideoCanvas(this.mLocalView));
        this.mLocalView.invalidate();
    }

    private void cancelCallIn() {
        LogUtil.info(TAG, "-->cancelCallIn-->>end btn remoteAccount = " + remoteAccount + "remoteChannelId : " + channelId);

    }

    /**
     * Only an outgoing call (cometype not 1) with a known remote account cancels its invitation on
     * the signalling channel; every path then leaves, stops the ringtone and tears down through
     * myFinish.
     */
    private void endCallOrHangup() {
        LogUtil.error(TAG, "-->>>endCallOrHangup>>>>>cometype：" + cometype);
        LogUtil.info(TAG, "end btn remoteAccount = " + remoteAccount + ",remoteChannelId : " + channelId);

        if (!TextUtils.isEmpty(remoteAccount) && cometype != 1) {
            loginEngine.channelInviteEnd(channelId, remoteAccount, 0);
        }

        leaveChannel();
        callOutDelay = 0;
        stopMediaplayer();
        myFinish();
    }

    /**
     * Runs on the UI thread. For outgoing calls it turns the screen to landscape and shows the
     * control panel and timer. It then builds the remote view and forces videoSwitchState true, so
     * switchVideo puts the remote stream into the full-size view.
     */
    private void switchUserViewForVideoDecodedExpand(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cometype != 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    showControlView();
                }

                initRemoteView(uid);
                ((TextView) findViewById(R.id.app_notification)).setText("");
                setRemoteUserViewVisibility(true);
                LogUtil.info(TAG, "set tip and switch");
                tipTv.setText("");
                tvDes.setVisibility(View.GONE);
                videoSwitchState = true;
                switchVideo();

            }
        });

    }

    /**
     * Formats seconds as [hh:]mm:ss. For example, 3725 gives hour 1, minute (3725-3600)/60 = 2 and
     * second 5, so "01:02:05", while 125 gives "02:05". The hour field appears only when above
     * zero, and 10 or more hours print unpadded.
     */
    private String obtainTiming(int nTime) {
        int hour = nTime / 60 / 60;
        int minute = (nTime - hour * 60 * 60) / 60;
        int second = (nTime - hour * 60 * 60 - minute * 60);

        StringBuilder mFormatBuilder = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                mFormatBuilder.append("0");
            }
            mFormatBuilder.append(hour).append(":");
        }
        if (minute < 10) {
            mFormatBuilder.append("0");
        }
        mFormatBuilder.append(minute).append(":");
        if (second < 10) {
            mFormatBuilder.append("0");
        }
        mFormatBuilder.append(second);
        return mFormatBuilder.toString();
    }

    /**
     * Takes the shared engines from the application object and registers this activity for their
     * events. The monitor service binds to the activity, and when that service is absent the
     * activity shows an error toast and calls finish.
     */
    private void setupRtcEngine() {
        rtcEngine = ((PelvavikApplication) getApplication()).getRtcEngine();
        loginEngine = ((PelvavikApplication) getApplication()).getSignalClient();
        ((PelvavikApplication) getApplication()).registerEventHandler(this);
        if (AgoraMonitorService.getInstance() != null) {
            AgoraMonitorService.getInstance().bindActivity(this);
        } else {
            showToast(getString(R.string.str_agora_init_err));
            finish();
        }
        LogUtil.info(TAG, "LOGIN callback :" + loginEngine.callbackGet().toString());
        // Monitor mode only receives, so the local video stream is muted; a normal call enables
        // video.
        if (isMonitorModel) {
            rtcEngine.muteLocalVideoStream(true);
        } else {
            rtcEngine.enableVideo();
        }
    }

    /**
     * Builds the remote thumbnail for uid. The view id is Math.abs(uid) so that onUserOffline can
     * find and remove it. The container tag holds the uid, and a fresh renderer surface is created
     * on every call.
     */
    void initRemoteView(final int uid) {
        View remoteView;
        remoteView = getLayoutInflater().inflate(R.layout.viewlet_remote_user, null);
        remoteView.setId(Math.abs(uid));

        remoteUserContainer.removeAllViews();
        remoteUserContainer.addView(remoteView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));

        FrameLayout remoteVideoContainer = (FrameLayout) remoteView.findViewById(R.id.viewlet_remote_video_user);
        remoteVideoContainer.removeAllViews();
        remoteVideoContainer.setTag(uid);
        mRemotView = RtcEngine.CreateRendererView(getApplicationContext());
        // Both z-order flags make this small surface draw above the full-size local surface.
        mRemotView.setZOrderOnTop(true);
        mRemotView.setZOrderMediaOverlay(true);
        rtcEngine.enableVideo();
        int nRet = rtcEngine.setupRemoteVideo(new VideoCanvas(mRemotView, 3, uid));
        // A negative result from setupRemoteVideo means the binding failed; it is retried once
        // after 500 ms on a Handler bound to the calling thread's looper, so this must be called
        // from a looper thread.
        if (nRet < 0) {
            // Retry the remote binding once after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rtcEngine.setupRemoteVideo(new VideoCanvas(mRemotView, 3, uid));
                    mRemotView.invalidate();
                }
            }, 500);
        }

        remoteVideoContainer.removeAllViews();
        remoteVideoContainer.addView(mRemotView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        remoteView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the remote controls and photo button when the default device's power is 2, or 1 with
     * an account ending in "0", and hides them otherwise; with no default device their visibility
     * is left as is. It then starts the call timer.
     */
    private void showControlView() {
        UserManager manager = UserManager.getInstance(this);
        AppDeviceBean entity = manager.getUserData().getDefaultDevice();
        if (entity != null) {
            if (entity.getPower() == 2) {
                rl_control.setVisibility(View.VISIBLE);
                btnTakePhoto.setVisibility(View.VISIBLE);
            } else if (entity.getPower() == 1 && entity.getAccount().endsWith("0")) {
                rl_control.setVisibility(View.VISIBLE);
                btnTakePhoto.setVisibility(View.VISIBLE);
            } else {
                rl_control.setVisibility(View.GONE);
                btnTakePhoto.setVisibility(View.GONE);
            }
        }
        if (imgMute != null) {
            imgMute.setVisibility(View.VISIBLE);
        }

        if (endCallBtn != null && endCallBtn instanceof TextView) {
            ((TextView) endCallBtn).setText(R.string.str_video_call_end);
            ((TextView) endCallBtn).setTextColor(Color.WHITE);
        }
        // Removing before sending keeps a single timer chain. Each call still delivers one
        // immediate tick, so the accept path, which calls this twice, advances timingCount by two
        // at once.
        mHandler.removeMessages(MSG_TIME_TIMING);
        mHandler.sendEmptyMessage(MSG_TIME_TIMING);
    }

    /**
     * Final teardown: it schedules finish, drops every pending handler message (timer, timeout,
     * auto-close, photo state), resets app state and destroys the shared engine. rtcEngine is
     * nulled, so later paths must null-check it.
     */
    private void myFinish() {
        LogUtil.info(TAG,"myFinish()--->");
        finish();
        mHandler.removeCallbacksAndMessages(null);
        PelvavikApplication.getInstance().setState(0);
        PelvavikApplication.getInstance().destroyRtcEngine();
        rtcEngine = null;
    }

    /**
     * Dials the default device: the channel is its account, plus "_Monitor" in monitor mode (for
     * example "abc" becomes "abc_Monitor"). It returns silently without user data or a device, and
     * toasts when remoteAccount is empty. Otherwise it switches to the calling layout, joins,
     * invites, and shows a two-line status text.
     */
    private void myCallToNum() {
        PelvavikUserData data = UserManager.getInstance(this).getUserData();
        if (data == null || data.getDefaultDevice() == null) {
            return;
        }
        channelId = data.getDefaultDevice().getAccount();

        if (isMonitorModel) {
            channelId = channelId + "_Monitor";
            tipTv.setVisibility(View.VISIBLE);
        }
        LogUtil.info(TAG, "-->>myCallToNum-->>>>>channelId：" + channelId);
        LogUtil.info(TAG, "-->>myCallToNum-->>>>>currOtherAccount：" + remoteAccount);
        if (TextUtils.isEmpty(remoteAccount)) {
            ToastUtil.showToast(this, getString(R.string.empty_tip));
            return;
        }
        initBtnState();
        callOutLayout.setVisibility(View.GONE);
        callInLayout.setVisibility(View.VISIBLE);
        acceptCallBtn.setVisibility(View.GONE);
        view_call_division.setVisibility(View.GONE);
        if (endCallBtn != null && endCallBtn instanceof TextView) {
            ((TextView) endCallBtn).setText(R.string.str_video_call_end);
            ((TextView) endCallBtn).setTextColor(Color.WHITE);
        }
        channelEdit.setVisibility(View.GONE);
        if (isMonitorModel) {
            tipTv.setText(getString(R.string.prepare_monitor_tip, new Object[]{remoteAccount}));
        } else {
            tipTv.setText(getString(R.string.calling_tip, new Object[]{remoteAccount}));
        }
        joinChannel(channelId);
        loginEngine.channelInviteUser(channelId, remoteAccount, 0);

        String mainTitle = getString(R.string.str_pelvavik) + "\n";
        String subTitle = getString(R.string.str_call_waite);
        String totalStr = mainTitle + subTitle;
        SpannableString span = new SpannableString(totalStr);
        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        AbsoluteSizeSpan absoluteSizeMainSpan = new AbsoluteSizeSpan(18, true);
        // The main title's span range includes its trailing newline: it is drawn at 18 sp and the
        // subtitle from that offset to the end at 16 sp, both in white.
        span.setSpan(redForegroundColorSpan, 0, mainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(absoluteSizeMainSpan, 0, mainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan subForegroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        AbsoluteSizeSpan absoluteSizeSubSpan = new AbsoluteSizeSpan(16, true);
        span.setSpan(subForegroundColorSpan, mainTitle.length(), mainTitle.length() + subTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(absoluteSizeSubSpan, mainTitle.length(), mainTitle.length() + subTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDes.setText(span);
        tvDes.setVisibility(View.VISIBLE);
    }

    /**
     * Incoming-call layout: shows accept and hang-up, keeps the thumbnail at zero size, mutes
     * local video while leaving remote video unmuted, and starts the ringtone that stopMediaplayer
     * later stops.
     */
    private void showCallIn() {
        callOutLayout.setVisibility(View.GONE);
        callInLayout.setVisibility(View.VISIBLE);
        muter.setVisibility(View.GONE);
        switcher.setVisibility(View.GONE);
        channelEdit.setVisibility(View.GONE);
        tipTv.setText(String.format(getString(R.string.accept_call_tip), "" + remoteAccount));

        String mainTitle = getString(R.string.str_pelvavik) + "\n";
        String subTitle = getString(R.string.str_call_invite);
        String totalStr = mainTitle + subTitle;
        SpannableString span = new SpannableString(totalStr);
        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2b2b2b"));
        AbsoluteSizeSpan absoluteSizeMainSpan = new AbsoluteSizeSpan(18, true);
        span.setSpan(redForegroundColorSpan, 0, mainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(absoluteSizeMainSpan, 0, mainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan subForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        AbsoluteSizeSpan absoluteSizeSubSpan = new AbsoluteSizeSpan(16, true);
        span.setSpan(subForegroundColorSpan, mainTitle.length(), mainTitle.length() + subTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(absoluteSizeSubSpan, mainTitle.length(), mainTitle.length() + subTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDes.setText(span);

        setRemoteUserViewVisibility(false);
        acceptCallBtn.setVisibility(View.VISIBLE);
        endCallBtn.setVisibility(View.VISIBLE);
        view_call_division.setVisibility(View.VISIBLE);
        rtcEngine.muteLocalVideoStream(true);
        rtcEngine.muteAllRemoteVideoStreams(false);
        mediaPlayerManager.play();
    }

    private void showCallOut() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.call_out_btn:
                long timeNow = SystemClock.elapsedRealtime();
                // Taps within 1000 ms of the last tap that got through are ignored; an accepted
                // tap only updates mLastCallTime and logs.
                if (timeNow - mLastCallTime < 1000) {
                    return;
                }
                mLastCallTime = timeNow;
                LogUtil.error(TAG, "点击了:");
                break;
            case R.id.end_call_btn:
                LogUtil.error(TAG, "-->>>end_call_btn");
                endCallOrHangup();
                break;
            case R.id.img_mute:
                if (rtcEngine != null) {
                    // The view's selected state tracks remote audio: an unselected view mutes all
                    // remote audio and becomes selected, and a selected one unmutes and clears.
                    boolean isOpen = v.isSelected();
                    rtcEngine.muteAllRemoteAudioStreams(!isOpen);
                    v.setSelected(!isOpen);
                }

                break;
            case R.id.user_remote_views:
                // ThrottleUtils decides whether this tap came too soon; if so, the swap is
                // skipped.
                if (ThrottleUtils.isTooFast())
                    return;
                switchVideo();
                break;
            case R.id.accept_call_btn:
                LogUtil.error(TAG, "accept_call_btn--->>>>点击了:");
                // alreadyAccept and the speaker route are set before the throttle check, so they
                // take effect even when the rest of the accept is skipped.
                alreadyAccept = true;
                if (audioState == 0) {
                    am.setSpeakerphoneOn(true);
                } else {
                    am.setSpeakerphoneOn(false);
                }
                if (ThrottleUtils.isTooFast()) {
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                showControlView();
                initBtnState();
                acceptCallBtn.setVisibility(View.GONE);
                view_call_division.setVisibility(View.GONE);
                // The local view must exist before initRemoteView and switchVideo; switchVideo
                // then puts the remote stream of remoteUId into the full-size view. The channel is
                // joined again because the accept flow joined before with local video muted.
                ensureLocalViewIsCreated();
                initRemoteView(remoteUId);
                videoSwitchState = true;
                switchVideo();
                setRemoteUserViewVisibility(true);
                rtcEngine.enableVideo();
                rtcEngine.muteLocalVideoStream(false);
                rtcEngine.muteAllRemoteVideoStreams(false);
                tipTv.setText("");
                stopMediaplayer();
                joinChannel(channelId);
                showControlView();
                break;
            case R.id.btn_take_photo:
                sendTakePhotoOrder();
                break;
            case R.id.control_back:
                control("BACK");
                break;
            case R.id.control_forward:
                control("FORWARD");
                break;
            case R.id.control_left:
                control("LEFT");
                break;
            case R.id.control_right:
                control("RIGHT");
                break;
            case R.id.control_stop:
                control("STOP");
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides or shows the thumbnail by sizing it to 80 dp square or to 0 rather than by visibility.
     * The cast needs the container's parent to be a RelativeLayout, or it throws
     * ClassCastException.
     */
    void setRemoteUserViewVisibility(boolean isVisible) {
        LogUtil.info(TAG, "setRemoteUserViewVisibility + isVisible = " + isVisible);
        layoutParamsRUC = (RelativeLayout.LayoutParams) remoteUserContainer.getLayoutParams();
        layoutParamsRUC.height = isVisible ?
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()) : 0;
        layoutParamsRUC.width = isVisible ?
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()) : 0;
        remoteUserContainer.setLayoutParams(layoutParamsRUC);
    }

    /**
     * Runs switchVideo 600 ms later on a Handler bound to the calling thread's looper.
     */
    void switchVideoDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchVideo();
            }
        }, 600);
    }

    /**
     * Swaps the two surfaces between the local and the remote stream as described on
     * videoSwitchState. It needs mRemotView to exist already, which initRemoteView provides, and
     * creates mLocalView on demand.
     */
    void switchVideo() {
        LogUtil.info(TAG, "switch video + remoteuid = " + remoteUId + ",videoSwitchState=" + videoSwitchState);
        SurfaceView tempViewRemote = null;


        if (videoSwitchState) {
            videoSwitchState = false;
            rtcEngine.enableVideo();
            rtcEngine.setupLocalVideo(new VideoCanvas(mRemotView));
            mRemotView.invalidate();
            if (mLocalView == null) {
                ensureLocalViewIsCreated();
            }
            rtcEngine.setupRemoteVideo(new VideoCanvas(mLocalView, 3, remoteUId));
            tempViewRemote = mLocalView;

            tempViewRemote.invalidate();
        } else {
            videoSwitchState = true;
            tempViewRemote = mRemotView;
            rtcEngine.enableVideo();
            rtcEngine.setupLocalVideo(new VideoCanvas(mLocalView));
            mLocalView.invalidate();
            rtcEngine.setupRemoteVideo(new VideoCanvas(mRemotView, 3, remoteUId));
            tempViewRemote.invalidate();
        }

        // In monitor mode the local stream is muted again after each swap and the ringtone is
        // stopped; otherwise the remote surface is made visible.
        if (isMonitorModel) {
            rtcEngine.muteLocalVideoStream(true);
            stopMediaplayer();
        } else {
            mRemotView.setVisibility(View.VISIBLE);
        }
        mLocalView.setVisibility(View.VISIBLE);

    }

    /**
     * Stops the ringtone only if it is playing; the helper is null until initVariable runs.
     */
    private void stopMediaplayer() {
        LogUtil.info(TAG, "stopMediaplayer:" + (mediaPlayerManager != null ? mediaPlayerManager.isPlaying() : null));
        if (mediaPlayerManager != null && mediaPlayerManager.isPlaying()) {
            mediaPlayerManager.stop();
        }
    }


    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
        LogUtil.info(TAG, "onLeaveChannel--->>通话时长:" + rtcStats.totalDuration);

        // RtcEngine reports leaving after leaveChannel, so every completed leave ends in myFinish
        // even when a caller already called it.
        myFinish();
    }

    @Override
    public synchronized void onError(int err) {
        LogUtil.info(TAG, "--onSignCancelError()---->>>>" + RtcEngine.getErrorDescription(err) + ",err:" + err);
        // Errors are ignored once the activity is finishing. Codes 101, 104 and 1003 each have
        // their own handling, and any other code is only logged.
        if (isFinishing()) return;
        if (101 == err) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is built once and kept in alertDialog, which
                            // startPermissionDiaLogUtil also uses; a later 101 while it exists
                            // does nothing.
                            if (alertDialog != null) return;
                            alertDialog = new AlertDialog.Builder(ChannelActivity.this)
                                    .setCancelable(false)
                                    .setMessage(getString(R.string.error_101))
                                    .setPositiveButton(getString(R.string.error_confirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    leaveChannel();
                                                    Intent i = new Intent(ChannelActivity.this,
                                                            MainActivity.class);
                                                    // CLEAR_TOP with REORDER_TO_FRONT returns to an
                                                    // existing MainActivity instead of stacking a new
                                                    // one.
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                    startActivity(i);
                                                    finish();
                                                }
                                            })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();

                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }
                    }
            );

        } else if (104 == err) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.app_notification))
                                    .setText(R.string.network_error);
                        }
                    }
            );
        } else if (1003 == err) {
            // Code 1003 shows the camera-permission dialog through mHandler so it runs on the main
            // thread.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_PERMOSSION_DIALOG, getString(R.string.str_camera_fail_permission)));
        }
    }

    @Override
    public synchronized void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        LogUtil.info(TAG, "onFirstRemoteVideoDecoded: uid: " + uid + ", width: " + width + ", height: " + height);
        LogUtil.info(TAG, "remote uid = " + remoteUId + "uid = " + uid);

        // Only the uid recorded by onUserJoined counts; a first frame from any other user is
        // ignored and leaves the auto-close pending.
        if (this.remoteUId != uid) {
            return;
        }
        mHandler.removeMessages(MSG_TO_CLOSE_ACT);
        this.remoteUId = uid;
        // Incoming calls expand the view only when the user taps accept; outgoing calls expand as
        // soon as video arrives.
        if (cometype != 1) {
            switchUserViewForVideoDecodedExpand(uid);
        }
    }

    @Override
    public void onUserOffline(final int uid, int i1) {
        LogUtil.debug(TAG, "onUserOffline: uid: " + uid + ",reason:" + i1);

        if (isFinishing()) return;
        if (remoteUserContainer == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.other_end_call));
                // The view is found by Math.abs(uid), matching the id set in initRemoteView.
                // Losing the tracked user, or ending with no thumbnail left, resets the state and
                // ends the session.
                View target = remoteUserContainer.findViewById(Math.abs(uid));
                if (target != null)
                    remoteUserContainer.removeView(target);
                if (remoteUserContainer.getChildCount() == 0 || remoteUId == uid) {
                    remoteUId = 0;
                    setRemoteUserViewVisibility(false);
                    callOutDelay = 0;
                    myFinish();
                }
            }
        });
    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        LogUtil.info(TAG, "rtcEnginer onUserMuteVideo uid: " + uid + ", muted: " + muted);
        if (isFinishing()) return;
        if (remoteUserContainer == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Remote video muted empties the thumbnail and shrinks it to zero; unmuted
                // rebuilds it for that uid and restores the 80 dp size.
                if (muted) {
                    remoteUserContainer.removeAllViews();
                } else {
                    initRemoteView(uid);
                }
                setRemoteUserViewVisibility(!muted);
            }
        });
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // Remote audio turning on counts as an answer: it cancels the auto-close before the
        // finishing check, and the ringtone is stopped once the container exists.
        if (!muted) mHandler.removeMessages(MSG_TO_CLOSE_ACT);
        LogUtil.info(TAG, "onUserMuteAudio:" + uid + ", muted: " + muted);
        if (isFinishing()) return;
        if (remoteUserContainer == null) {
            return;
        }

        if (!muted) {
            stopMediaplayer();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onReconnectiong(int nretry) {
        super.onReconnectiong(nretry);
        LogUtil.info(TAG, "onReconnectiong--->>>nretry:" + nretry);
    }

    @Override
    public void onLog(String s) {

    }

    @Override
    public void onBackPressed() {
        // The keep-screen-on flag is cleared and the activity finished without calling super; the
        // rest of the teardown runs in onDestroy.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logout events are received only between onStart and onStop, while this subscriber is
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        LogUtil.info(TAG, "onStop()>>>>>>>");
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onDestroy() {
        // Removes notification 1002, the one onHomePressed posts, before releasing the wake and
        // keyguard locks.
        NotificationHelper.cancelNotification(this, 1002);
        flagAct = false;
        lockScreen();
        LogUtil.info(TAG, "onDestroy()>>>>>>>");
        mHandler.removeMessages(MSG_TIME_OUT);
        PelvavikApplication.getInstance().setState(0);
        stopMediaplayer();
        leaveChannel();
        unRegisterBroadcastReceiver();
        // The flag is set before the stop command so that its reply callback skips toasts. The
        // stop command goes out only when countTimerAi is 0, and monitor mode also broadcasts
        // "Action_Monitor".
        onDestoryFlag = true;
        if (countTimerAi.get() == 0) {
            control(StorageConstants.RemoteCommands.stopCommand);
        }
        if (isMonitorModel) {
            sendBroadcast(new Intent("Action_Monitor"));
        }
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();

    }

    private void unRegisterBroadcastReceiver() {
        // The receiver exists only after registerBro ran, so a screen closed before onShow skips
        // unregistering.
        if (myNetReceiver != null)
            unregisterReceiver(myNetReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(TAG, "-----------onPause------");
        // Home-key watching runs only while resumed; onResume creates the watcher once and
        // restarts it each time.
        mHomeWatcher.setOnHomePressedListener(null);
        mHomeWatcher.stopWatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info(TAG, "-----------onResume------");
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(this);
        }
        mHomeWatcher.setOnHomePressedListener(this);
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.info(TAG, "-----------onNewIntent------");
    }

    @Override
    public void onHomePressed() {
        LogUtil.info(TAG, "-----------onHomePressed------");
        // If notifications are allowed, a Home press posts notification 1002 that reopens this
        // activity, with text for either monitoring or a video call.
        if (NotificationHelper.canPostNotifications(this)) {
            int toast = R.string.tip_in_videocalling;
            if (isMonitorModel) {
                toast = R.string.tip_in_video_monitoring;
            }
            NotificationHelper.showNotification(this, ChannelActivity.class, System.currentTimeMillis(), 1002, getString(toast), getString(toast),
                    getString(R.string.click_to_see), R.mipmap.ic_launcher, 0, false, null);
        }

    }

    @Override
    public void onHomeLongPressed() {
        LogUtil.info(TAG, "-----------onHomeLongPressed------");
    }

    @Override
    public void onInviteAcceptedByPeer(String channelId, String remoteAccount, int extra) {
        LogUtil.info(TAG, "loginEngine onInviteAcceptedByPeer channelId: " + channelId + "account: " + remoteAccount);
        // The peer's channel and account replace the local ones, and video is unmuted both ways
        // now that the call is answered.
        this.channelId = channelId;
        this.remoteAccount = remoteAccount;
        rtcEngine.muteLocalVideoStream(false);
        rtcEngine.muteAllRemoteVideoStreams(false);
    }

    @Override
    public void onInviteEndByPeer(String channelID, String account, int uid) {
        LogUtil.info(TAG, "---onInviteEndByPeer>>loginEngine onInviteEndByPeer");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The peer ended the invitation: stop ringing, leave and clear the remote fields
                // on the UI thread.
                stopMediaplayer();
                ToastUtil.showToast(ChannelActivity.this, getString(R.string.other_refuse_answer));
                leaveChannel();
                clearRemote();
                showCallOut();
            }
        });
    }

    @Override
    public void onInviteReceived(String channelID, String account, int uid) {
        LogUtil.info(TAG, "onInviteReceived()--->loginEngine 收到邀请" + "channelID:" + channelID + ",account:" + account + ",uid:" + uid);
        // Any further invitation that arrives while this screen is open is refused at once.
        if (loginEngine != null)
            loginEngine.channelInviteRefuse(channelID, account, 0, null);

    }

    @Override
    public void onInviteRefusedByPeer(String s, String s1, int i) {
        super.onInviteRefusedByPeer(s, s1, i);
        LogUtil.info(TAG, "---onInviteRefusedByPeer>>" + "loginEngine 对方挂断了");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast depends on countTimerAi: 1 to 5 says the peer is busy or being
                // monitored, 0 says the peer ended the call, and other values show no toast. The
                // session ends in all cases.
                if (countTimerAi.get() >= 1 && countTimerAi.get() <= 5) {

                    ToastUtil.showToast(getApplicationContext(), getString(R.string.other_in_call_or_under_monitor_dail_later));
                } else if (countTimerAi.get() == 0) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.other_end_call));
                }
                myFinish();
            }
        });
    }

    @Override
    public void onInviteEndByMyself(String s, String s1, int i) {
        LogUtil.info(TAG, "---->>onInviteEndByMyself");
    }

    @Override
    public void onInvitedFailed(String s, String s1, int i, final int ecode) {
        LogUtil.info(TAG, "loginEngine onInvitedFailed" + "  onInvitedFailed,ecode：" + ecode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopMediaplayer();
                String reason = "";
                // Codes 1002 and 1003 get specific reasons; any other code gets a generic one, and
                // the toast appends the raw code.
                if (ecode == 1002) {
                    reason = getString(R.string.invite_failed_for_startcall);
                } else if (ecode == 1003) {
                    reason = getString(R.string.invite_failed_for_startcamera);
                } else {
                    reason = getString(R.string.invite_failed_for_other_err);
                }
                if (isMonitorModel) {
                    ToastUtil.showToast(ChannelActivity.this,
                            getString(R.string.invite_failed_for_monitor, reason) + ",ecode:" + ecode);
                } else {
                    ToastUtil.showToast(ChannelActivity.this, getString(R.string.invite_failed, reason) + ",ecode:" + ecode);
                }
                leaveChannel();
                clearRemote();
                myFinish();
            }
        });

    }

    @Override
    public synchronized void onUserJoined(int uid, int elapsed) {

        LogUtil.info(TAG, "onUserJoined: uid: " + uid + ",remoteAccount: " + remoteAccount + ",elapsed:" + elapsed);
        // Someone joined, so the 16-second timeout chain stops and countTimerAi is reset; only the
        // first uid is kept as remoteUId.
        mHandler.removeMessages(MSG_TIME_OUT);
        countTimerAi.set(0);

        if (remoteUId != 0) return;
        this.remoteUId = uid;
    }


    @Override
    public void onChannelUserJoined(String s, int i) {
        super.onChannelUserJoined(s, i);
        LogUtil.info(TAG, "-->onChannelUserJoined()--->> account: " + s + ",uid" + i);
    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {
        super.onMessageInstantReceive(account, uid, msg);
        try {
            // Parses the instant message as JSON; type 2 is a reply to the photo order and is
            // passed to mHandler. Parse errors and null results are caught and only printed.
            AgoraInstantBean result = new Gson().fromJson(msg, AgoraInstantBean.class);
            if (result.getType() == 2) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_INSTANT_RESULT, result));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reuses alertDialog, so it shares the dialog with the error-101 path. If a dialog is already
     * showing, the new message is dropped; for example, a second denied permission produces no
     * second dialog.
     */
    private void startPermissionDiaLogUtil(String msg) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        if (alertDialog.isShowing()) return;
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.str_toset), toPermissionListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), cancelListener);
        alertDialog.show();
    }


    /**
     * Undoes wakeUpAndUnlock. Both locks stay null unless the incoming path ran, so an outgoing
     * call skips both steps.
     */
    public void lockScreen() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptLogoutEvent(AgoraLogoutEvent event) {
        if (event.isLogout()) {
            finish();
        }
    }

    /**
     * Built once. It lists camera and microphone with their display labels and routes the helper's
     * show and hide events to perCallBack, which starts or closes the session.
     */
    @Override
    public PermissionHelper obtainPerHelper() {
        if (perHelper == null) {
            perHelper = PermissionHelper.create(this)
                    .setPermissions(new String[]{
                                    "android.permission.CAMERA",
                                    "android.permission.RECORD_AUDIO",
                            },
                            new String[]{
                                    getString(R.string.str_camera),
                                    getString(R.string.str_record_audio)
                            }
                    )
                    .addCallback(perCallBack);
        }
        return perHelper;
    }

    /**
     * Disables the keyguard and acquires a bright-screen wake lock that also wakes the device; the
     * lock has no timeout and is held until lockScreen releases it in onDestroy.
     */
    public void wakeUpAndUnlock(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        //解锁
        keyguardLock = keyguardManager.newKeyguardLock(TAG);
        keyguardLock.disableKeyguard();
        //获取电源管理器对象
        powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
        //点亮屏幕
        wakeLock.acquire();
    }

    enum MEDIA_TYPE {
        MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i("phc", "onRequestPermissionsResult:" + Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each denied camera or microphone permission queues its own dialog message; the first is
        // shown and the second is dropped while the first is still showing.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (TextUtils.equals("android.permission.CAMERA", permissions[i])) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_PERMOSSION_DIALOG, getString(R.string.str_camera_fail_permission)));
                } else if (TextUtils.equals("android.permission.RECORD_AUDIO", permissions[i])) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_PERMOSSION_DIALOG, getString(R.string.str_record_fail_permission)));
                }

            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        Log.i("phc", "shouldShowRequestPermissionRationale:" + permission);
        return super.shouldShowRequestPermissionRationale(permission);
    }

    private class NetAndHeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String currentAcion = intent.getAction();
            LogUtil.error(TAG, "-->>>>onReceive:" + currentAcion);
            // A "NetUnConnected" broadcast ends the call on the UI thread after a network toast.
            if ("NetUnConnected".equals(currentAcion)) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
                                endCallOrHangup();
                            }

                        }
                );
            } else if (TextUtils.equals(currentAcion, ACTION_HEADSET_PLUS)) {
                audioState = intent.getIntExtra("state", 0);
                LogUtil.error(TAG, "-->>>>audioState:" + audioState);
                // An incoming call that is not yet accepted always rings on the speaker; after
                // accepting, or for outgoing calls, an unplugged state (0) turns the speaker on
                // and any other state turns it off.
                if (1 == cometype && !alreadyAccept) {
                    am.setSpeakerphoneOn(true);
                } else {
                    if (audioState == 0) {
                        am.setSpeakerphoneOn(true);
                    } else {
                        am.setSpeakerphoneOn(false);
                    }
                }
            }

        }
    }

    /**
     * Sends a type-1 instant message to the remote account. The photo button is disabled at once
     * and re-enabled after 5 s, or sooner when a type-2 reply arrives.
     */
    private void sendTakePhotoOrder() {
        LogUtil.info(TAG, "messageInstantSend remoteAccount:" + remoteAccount);
        loginEngine.messageInstantSend(remoteAccount, 0, new AgoraInstantBean("", 1).toString(), "");
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_BTN_TAKEPHOTO_STATE, false));
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TO_BTN_TAKEPHOTO_STATE, true), TIME_TAKEPHOTO_DELAY);
    }

    /**
     * Builds a file name under the screenshot directory, creating it if needed; the name uses a
     * millisecond timestamp in the pattern yyyyMMdd_HHmmssSSS. It returns null if the directory
     * cannot be made or the type is unknown.
     */
    public File getOutputMediaFile(int type) {
        LogUtil.debug(TAG, TAG + ">>>getOutputMediaFile()>>>type: " + type);

        File mediaStorageDir = new File(StorageConstants.DirectoryPaths.screenshotDir);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogUtil.error(TAG, "getOutputMediaFile()>>>>can't makedir for imagefile");
                return null;

            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        LogUtil.debug(TAG, ">>>getOutputMediaFile>>>" + mediaFile.getAbsolutePath());
        return mediaFile;
    }

    /**
     * Encodes the NV21 buffer to a JPEG at quality 100 on a background thread and writes it to a
     * new IMG file. Success and failure toasts are posted back to the main thread, and a null file
     * stops it early.
     */
    public void saveNV21DataToImage(final byte[] data) {
        LogUtil.debug(TAG, "saveNV21DataToImage: ");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                if (pictureFile == null) {
                    return;
                }
                try {
                    YuvImage image = new YuvImage(data, ImageFormat.NV21, WIDTH, HEIGHT, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, WIDTH, HEIGHT), 100, stream);
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    try {
                        fos.write(stream.toByteArray());
                    } finally {
                        // The finally block closes the stream even when write throws, before the
                        // IOException handler runs.
                        fos.close();
                    }
                    LogUtil.debug(TAG, "saveNV21DataToImage:>>save image success");
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ChannelActivity.this, "2131689681:" + pictureFile
                                    .getAbsolutePath());
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.debug(TAG, "File not found: " + e.getMessage());
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ChannelActivity.this, "error");
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.debug(TAG, "Error accessing file: " + e.getMessage());
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ChannelActivity.this, "error");
                        }
                    });
                }
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Saves the decor view's drawing cache as all_screen.png under DCIM/Camera on external
     * storage, overwriting any earlier file of that name; any failure is only logged.
     */
    private void screenShotTest() {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap drawingCache = rootView.getDrawingCache();

        File rootDir = new File(fileDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String path = fileDir + "/all_screen.png";
        try {
            FileOutputStream fos = new FileOutputStream(path);
            drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(this, "截屏成功,请在相册目录下(" + path + ")查看", Toast.LENGTH_LONG).show();
        } catch (Exception eM) {
            LogUtil.debug(TAG, eM.toString());
        }
    }

    private void screenShotTest01() {
    }

    /**
     * Starts a root shell process, writes a screencap command for a millisecond-named PNG to its
     * input, and waits for it on the calling thread before toasting the path. The toast shows even
     * if the capture did not succeed.
     */
    public void screenShotForCommand() {

        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        File rootDir = new File(fileDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String timeStamp = new Date().getTime() + ".png";
        String path = fileDir + File.separator + timeStamp;
        String command = "screencap -p " + path;
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec("/system/xbin/su root");
            DataOutputStream dos = new DataOutputStream(proc.getOutputStream());
            dos.write(command.getBytes("UTF-8"));

            dos.flush();
            dos.close();

            try {
                proc.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            proc.destroy();
            Toast.makeText(this, "截屏成功,请在相册目录下(" + path + ")查看", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.debug(TAG, TAG + ">>screenShotForCommand>>IOException:" + e.getMessage());
        }

    }

    private void screenShotWithInstacapture() {
    }

    /**
     * Draws the given view into an ARGB_8888 bitmap of its current size and saves it as
     * view_screen.png; the view must be laid out, since createBitmap throws for a zero width or
     * height.
     */
    private void screenShotView(View relativeLayout) {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        relativeLayout.draw(canvas);

        File rootDir = new File(fileDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String path = fileDir + "/view_screen.png";
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(this, "截屏成功,请在相册目录下(" + path + ")查看", Toast.LENGTH_LONG).show();

        } catch (Exception eM) {
            LogUtil.debug(TAG, eM.toString());
        }
    }
}
