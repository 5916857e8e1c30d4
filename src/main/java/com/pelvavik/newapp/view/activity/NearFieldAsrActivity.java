/*
 * Runs a push-to-talk voice screen that finds a host device on the local network and sends it
 * short WAV recordings. Pressing connect multicasts a JSON entry command and listens on the same
 * socket for a reply whose device_id matches the current account. That reply's IP is cached and
 * the state becomes CONNECTED. Holding the record button captures 16 kHz mono 16-bit PCM to a raw
 * file. Releasing it wraps the data in a 44-byte WAV header and streams it over TCP port 4567. The
 * executor has a single worker, so the search, recording and sending tasks never overlap, and
 * handlerUI carries results back to the UI thread.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.baselib.control.util.IoUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.ThrottleUtils;
import com.pelvavik.newapp.control.utils.ByteUtils;
import com.pelvavik.newapp.control.utils.DialogUtils;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.SdCardUtils;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.model.constants.StorageConstants;
import com.pelvavik.newapp.msgservicelib.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection state lives in currState and the addresses queue. Recording state lives in
 * mRecording, mAudioRecorder and recordLock. Background threads only reach the UI by posting
 * what-codes to handlerUI.
 */
public class NearFieldAsrActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NearFieldAsrActivity.class.getSimpleName();

    private View tv_left_fun;
    private TextView title_header;
    private ImageView img_fun;
    private Button btn_connect, btn_start_record;
    private TextView tv_listening_now;
    private Context mContext;
    /**
     * Each constant's ordinal doubles as a Handler what-code, and ENTRY_NEAR_FIELD_ASR.name() is
     * sent as the multicast cmd value.
     */
    private enum CommandConstant {
        ENTRY_NEAR_FIELD_ASR,
        EXIT_NEAR_FIELD_ASR,
        UN_CONNECT,
        CONNECTING,
        CONNECTED,
        CONNECT_ERROR,
        SEND_FILE_ERROR,
        SEND_FILE_SUCCESS
    }

    /**
     * Incremented once per connect press and sent as "sn", so each search command carries a new
     * number.
     */
    private int sn; //命令序号
    /**
     * Holds the running search thread; startSendCast and onDestroy stop it, and the thread nulls
     * this field itself when it exits.
     */
    private MulticastSendThread multicastSendThead;
    /**
     * Opened per send by initSocket and closed and nulled in sendFileWithRawByte's finally block.
     */
    private Socket socket;
    /**
     * TCP port on the host that receives the audio file.
     */
    private final int SOCKET_PORT = 4567;
    /**
     * Used both as the search timeout for the delayed CONNECT_ERROR message and as the TCP connect
     * timeout.
     */
    private final int CONNECT_TIMEOUT_TIME = 10 * 1000;

    //一个桶队列，里面存放的是最新的 pelvavik host Ip address
    private ConcurrentLinkedQueue<String> addresses = new ConcurrentLinkedQueue<String>();

    /**
     * Implements hold-to-record: DOWN queues startRecording on the executor and UP stops it and
     * queues dealAudioFile. Returning false leaves each event to the button's own handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The three flags are reset on every DOWN and describe only the current press, so one
            // press's outcome never blocks the next.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn_start_record.setText(getString(R.string.str_release_to_end));
                    isMultipleRun = false;
                    isTouchDownUpTimeTooShort = false;
                    isTouchUpToQuitTheWillRecord = false;
                    // With no connection the press is refused; UP sees the same state and returns
                    // after stopping, so nothing is sent.
                    if (currState != CommandConstant.CONNECTED) {
                        ToastUtil.showToast(mContext,getString(R.string.str_un_connect));
                        return false;
                    }
                    // A press rejected by this 1500 check sets isMultipleRun, which makes the
                    // matching UP skip the short-press check and the send.
                    if (ThrottleUtils.isWithinDelay(1500)) {
                        isMultipleRun = true;
                        ToastUtil.showToast(mContext, getString(R.string.text_click_too_fast));
                        return false;
                    }
                    //执行 按下录音逻辑
                    ThrottleUtils.recordClickTime();
                    // Recording runs on the executor thread and blocks it inside
                    // writeAudioDataToFile until mRecording turns false. A dealAudioFile queued
                    // later therefore only starts once the raw file is complete.
                    singleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            startRecording();
                        }
                    });
                    break;
                // The flag is set before stopRecording so that a startRecording still waiting in
                // the executor, or waiting for recordLock, returns without creating a recorder.
                case MotionEvent.ACTION_UP:
                    btn_start_record.setText(getString(R.string.str_hold_to_speech));
                    //松开就立刻结束录音
                    isTouchUpToQuitTheWillRecord = true;
                    // Stopping comes before every check, so a recorder that did start is always
                    // released, even when this release is then ignored.
                    stopRecording();

                    //如果当前还没有连接上
                    if (currState != CommandConstant.CONNECTED) {
                        return false;
                    }

                    // Set only on a throttled DOWN; the release of such a press never sends a
                    // file.
                    if (isMultipleRun) {
                        return false;
                    }
                    //未满1s就提示说话时间太短
                    if (ThrottleUtils.isWithinDelayCheck(1000)) {
                        // Presses shorter than one second are not sent. The flag also makes a
                        // startRecording that has not yet begun give up.
                        ToastUtil.showToast(mContext, getString(R.string.str_time_too_short));
                        isTouchDownUpTimeTooShort = true;
                        return false;
                    }
                    // Queued behind the recording task on the same executor, so the WAV conversion
                    // reads the raw file only after the write loop has closed it.
                    singleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            dealAudioFile();
                        }
                    });
                    //执行松开录音逻辑
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Local port the search socket binds to and listens on. It is also the default destination
     * port when the pelvavik.robot.port property is unset.
     */
    public static final int DEFAULT_MULTICAST_PORT = 43708;
    private static final int MAX_RECORDING_TIME = 30000;
    private static final int SOCKET_TIMEOUT = 10000;
    /**
     * At these settings, PCM audio takes 16 bits × 16000 samples × 1 channel / 8 = 32000 bytes per
     * second. A 2-second press therefore yields about 64000 raw bytes.
     */
    private static final int RECORDER_BPP = 16;
    private static final int RECORDER_SAMPLERATE = 16000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;

    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    //保存录音结果的wav文件的名称
    private String mRecordFilePath;
    //临时保存音频采集raw原始数据的文件的名称
    private String mAudioFilePathTempRaw;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity.
     * Background threads use it to touch views and show toasts.
     */
    private Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 101 and 102 sit above the enum ordinals 0–7, so the two kinds of what-code
            // never collide.
            int what = msg.what;
            if (what == CODE_SD_UNMOUNTED) {
                ToastUtil.showToast(mContext,getString(R.string.current_sd_unmounted));
            } else if (what == CODE_UPDATE_RECORD_UI) {
                //设置 录音 文本按钮
                btn_start_record.setText(mRecording ? getString(R.string.str_release_to_end) : getString(R.string.str_hold_to_speech));
            } else if (what == CommandConstant.CONNECTED.ordinal()) {
                // Reached when a matching multicast reply arrives. It only changes state and
                // views, because the thread has already cached the IP and removed the timeout.
                ToastUtil.showToast(mContext, getString(R.string.wifi_state_connected));
                currState = CommandConstant.CONNECTED;
                updateView(true);
            } else if (what == CommandConstant.CONNECT_ERROR.ordinal()) {
                // Arrives either as the delayed 10-second timeout or straight from the search
                // thread on a socket failure. Both end in UN_CONNECT.
                ToastUtil.showToast(mContext, getString(R.string.str_connect_error));
                currState = CommandConstant.UN_CONNECT;
                // Stores an empty address, which initData treats as no cached host, so the next
                // launch asks the user to connect again.
                CacheManager.hostDeviceIpAddress.put("");//清缓存
                updateView(false);
            } else if (what == CommandConstant.SEND_FILE_ERROR.ordinal()) {
                // A failed send is handled like a lost connection: the state drops to UN_CONNECT
                // and the cached IP is cleared, so the user must search again.
                ToastUtil.showToast(mContext, getString(R.string.str_send_error));
                currState = CommandConstant.UN_CONNECT;
                CacheManager.hostDeviceIpAddress.put("");//清缓存
                updateView(false);
            }else{
                 // A success only shows a toast and leaves state and views unchanged.
                 if(what == CommandConstant.SEND_FILE_SUCCESS.ordinal()){
                    //发送成功
                     ToastUtil.showToast(mContext,getString(R.string.sendSeccess));
                }

            }
        }
    };

    /**
     * Switches the connect button between a disabled "connected" label and an enabled retry label,
     * and closes any connecting dialog. It needs the views found in initView.
     */
    private void updateView(boolean isConnected) {
        if (isConnected) {
            btn_connect.setText(R.string.wifi_state_connected);
            btn_connect.setEnabled(false);
            tv_listening_now.setVisibility(View.VISIBLE);
        } else {
            btn_connect.setText(R.string.str_un_connect);
            btn_connect.setEnabled(true);
            tv_listening_now.setVisibility(View.GONE);
        }
        DialogUtils.dismissDialog(connectDialog);
    }

    private final String DEFAULT_RECEIVE_FILE_NAME = "record_wav.wav";
    /**
     * The name field on the wire is as long as "record_wav.wav", which is 14 bytes, so the
     * recorded file's name fills it exactly.
     */
    private final int DEFINED_FILE_NAME_FIX_BYTE_LENGTH = DEFAULT_RECEIVE_FILE_NAME.length();
    private final int DEFINED_FILE_SIZE_FIX_BYTE_LENGTH = 4;
    /**
     * Shared between sends. Each send copies the name's bytes over the start of this array and
     * writes all 14 bytes.
     */
    private byte[] definedFileNameByteArray = new byte[DEFINED_FILE_NAME_FIX_BYTE_LENGTH];

    /**
     * Created and released only under recordLock. It is read without the lock by the write loop.
     */
    private AudioRecord mAudioRecorder = null;
    /**
     * Volatile because the touch thread clears it while the executor thread polls it in
     * writeAudioDataToFile.
     */
    private volatile boolean mRecording = false;
    /**
     * Makes recorder creation in startRecording and release in stopRecording mutually exclusive.
     */
    private final Object recordLock = new Object();
    /**
     * Set from AudioRecord.getMinBufferSize. It sizes the read buffer in writeAudioDataToFile and
     * the copy buffer in copyWaveFile.
     */
    private int mRecBufferSize = 0;

    //记录当前的状态
    private CommandConstant currState;

    /**
     * Replaced on each connect press and dismissed by updateView.
     */
    private Dialog connectDialog;//连接进度弹框
    private boolean isMultipleRun;//多次、连续运行
    private boolean isTouchDownUpTimeTooShort;//按住时间太短
    /**
     * Volatile because the UI thread sets it on release while the executor thread checks it before
     * and inside recordLock.
     */
    private volatile boolean isTouchUpToQuitTheWillRecord;//手指松开即中止即将启动的录音操作

    /**
     * A single worker runs the search start, recording and conversion plus send, one at a time and
     * in submission order.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected int getLayout() {
        return R.layout.activity_remote_asr_new_ui;
    }

    /**
     * Restores a cached connection or starts as UN_CONNECT before the user acts.
     */
    @Override
    protected void initRes() {
        initData();
    }

    /**
     * Finds the views and wires the listeners, then requests any missing runtime permissions.
     */
    @Override
    protected void initView() {
        mContext = this;
        tv_left_fun = findViewById(R.id.tv_left_fun);
        tv_left_fun.setVisibility(View.VISIBLE);

        title_header = (TextView) findViewById(R.id.title_header);
        title_header.setText(getString(R.string.str_speech_interaction));

        img_fun = (ImageView) findViewById(R.id.img_fun);
        img_fun.setImageResource(R.drawable.ic_help);

        btn_connect = (Button) findViewById(R.id.btn_connect);

        btn_start_record = (Button) findViewById(R.id.btn_start_record);

        tv_listening_now = (TextView) findViewById(R.id.tv_listening_now);
        registerListener();
        // On API 23+ this can show the system permission prompt over the new screen.
        checkAndRequestPermissions();
    }

    /**
     * Handles the back view, the help icon and the connect button. The record button is handled by
     * onTouchListener instead.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_left_fun) {
            finish();
        } else if (v == img_fun) {
            showHelpDialogNew();
        } else if (v == btn_connect) {
            LogUtils.info(TAG, " onClick>> currState：" + currState);
            // Connect presses are throttled with a 2000 check; a rejected press only shows a
            // toast.
            if (ThrottleUtils.isWithinDelay(2000)) {
                //两秒内最多点击一次
                ToastUtil.showToast(mContext, getString(R.string.text_click_too_fast));
                return;
            }
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // Any earlier pending timeout is removed before a new 10-second one is armed. A
                // matching reply removes it again in the search thread.
                handlerUI.removeMessages(CommandConstant.CONNECT_ERROR.ordinal());
                //请求连接，之后超过10s仍没有连接上就连接失败
                handlerUI.sendEmptyMessageDelayed(CommandConstant.CONNECT_ERROR.ordinal(), CONNECT_TIMEOUT_TIME);
                // Shown until updateView dismisses it, which happens on either CONNECTED or
                // CONNECT_ERROR.
                connectDialog = DialogUtils.showLoadingDialog(mContext, getString(R.string.str_connecting), false);

                try {
                    // Builds the entry command. For example, curr = 5500 gives "sec" = 5 and
                    // "msec" = 5500 alongside the new sn.
                    sn++;
                    long curr = System.currentTimeMillis();//当前毫秒时间戳
                    final JSONObject json = new JSONObject();
                    json.put("cmd", CommandConstant.ENTRY_NEAR_FIELD_ASR.name());
                    json.put("sn", sn);
                    json.put("sec", curr / 1000);
                    json.put("msec", curr);
                    // Cleared so a reply from the previously cached IP still passes the contains
                    // check in the search thread.
                    addresses.clear();
                    // startSendCast can sleep a second while it replaces an old thread, so it runs
                    // on the executor instead of the UI thread.
                    singleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            startSendCast(json);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.info(TAG, " Exception msg:" + e.getMessage());
                    handlerUI.sendEmptyMessage(CommandConstant.CONNECT_ERROR.ordinal());
                }
            } else {
                ToastUtil.showToast(mContext,getString(R.string.please_connection_wifi));
            }
        }
    }
    /**
     * Opened only to probe for microphone access and released at once; onDestroy releases it too
     * if a probe is left over.
     */
    private AudioRecord tempAudioRecordForCheckPermission = null;
    /**
     * Private what-codes for handlerUI, chosen above the enum ordinals.
     */
    private final int CODE_SD_UNMOUNTED = 101;
    private final int CODE_UPDATE_RECORD_UI = 102;
    private int REQUEST_CODE_PERMISSION;

    /**
     * The record button gets a touch listener instead of a click listener, because it needs
     * separate press and release events.
     */
    private void registerListener() {
        tv_left_fun.setOnClickListener(this);
        btn_connect.setOnClickListener(this);
        img_fun.setOnClickListener(this);
        btn_start_record.setOnTouchListener(onTouchListener);
    }

    private AlertDialog alertDialog;

    /**
     * Builds the plain message dialog once and reuses it on later calls.
     */
    private void showHelpDialog() {
        if (this.alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.str_help_nearfield_asr));
            alertDialog = builder.create();
        }
        alertDialog.show();
    }
    /**
     * Builds a new dialog on every call, as a transparent popup closed by its cancel icon or by
     * back.
     */
    private void showHelpDialogNew() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_near_field_asr_help, null);
        final Dialog dialog = new Dialog(mContext, R.style.Theme_MyDialog_Shape_Transparent_Fillet);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is 19/20 of the first value from getScreenSize; for example, 1080 gives 1026.
        lp.width = DisplayUtils.getScreenSize(mContext)[0] * 19 / 20;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 0.8f;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Uses a single reusable dialog. Positive opens this app's system settings page, and negative
     * closes the screen.
     */
    private void showDialogTipUserGoToAppSettting(String name) {
        // Created lazily and kept, so the isShowing check below can see an earlier message.
        if (mDialog == null) {
            mDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        }
        //存在就返回
        if (mDialog.isShowing()) {
            // While one message is open, a second one is dropped. If storage and audio are both
            // denied, only the first message appears.
            return;
        }
        mDialog.setMessage(name);
        mDialog.setCancelable(false);

        // Builds the app-details settings intent from this package's name so the user can grant
        // the permissions by hand.
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str_toset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到应用设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // The dialog cannot be cancelled, so the user must pick one of these two buttons.
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        mDialog.show();
    }

    private android.support.v7.app.AlertDialog mDialog;

    /**
     * Requests only the permissions not yet granted, and only on Android 6.0 or later, where
     * runtime permissions exist.
     */
    private void checkAndRequestPermissions() {
        // Marshmallow+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RECORD_AUDIO is needed for AudioRecord. The storage permissions cover the raw and
            // WAV files under StorageConstants.recordDir.
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,//录制音频权限
                    Manifest.permission.MODIFY_AUDIO_SETTINGS//允许修改音频配置参数
            };
            // Stays null when everything is granted, so no request is made.
            List<String> permissionList = null;
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionList == null) {
                        permissionList = new ArrayList<>();
                    }
                    permissionList.add(permission);
                }
            }
            // The request code is the same field that onRequestPermissionsResult compares against.
            if (permissionList != null && !permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * For each denied storage or audio permission it shows the go-to-settings dialog; a denied
     * MODIFY_AUDIO_SETTINGS shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                // When the arrays differ in length, the method returns before reading any result.
                if (permissions.length != grantResults.length) {
                    return;
                }
                // -1 is PackageManager.PERMISSION_DENIED.
                if (grantResults[i] == -1) {
                    String showNameTips = null;
                    if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i]) || TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions[i])) {
                        showNameTips = getString(R.string.str_operation_ext_storage_permission_fail);
                    } else if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, permissions[i])) {
                        showNameTips = getString(R.string.str_audiorecord_permission_fail);
                    }
                    // Only the first of several messages shows, because the dialog ignores new
                    // calls while it is open.
                    if (showNameTips != null) {
                        showDialogTipUserGoToAppSettting(showNameTips);
                    }
                }
            }
        }
    }

    /**
     * 将录音文件格式化为支持APP的格式 wav, 然后发送录音文件给host
     */
    private void dealAudioFile() {
        // Runs on the executor after recording ends. It converts the raw PCM to WAV, deletes the
        // raw file, then sends the WAV over TCP. If the raw file is missing, for example because
        // recording never started, nothing is sent.
        LogUtils.debug(TAG, "dealAudioFile()>>mAudioFilePathTempRaw:"+mAudioFilePathTempRaw +"\n mRecordFilePath:"+mRecordFilePath);
        //将file文件格式化为wav文件
        if (FileUtils2.exists(mAudioFilePathTempRaw)) {
            //生成的wav文件
            copyWaveFile(mAudioFilePathTempRaw, mRecordFilePath);
            FileUtils2.deleteFile(mAudioFilePathTempRaw);
            //生成的wav文件是否存在
            if (FileUtils2.exists(mRecordFilePath)) {
                sendFileWithRawByte(new File(mRecordFilePath));
            }
        }
    }
    /**
     * 试着用临时的 AudioRecord 开始录音，检查是否处于录音状态，
     * 失败时提示用户去设置界面打开录音权限
     */

    private boolean isHasAudioRecordPermission() {
        // Also sets mRecBufferSize, so any later caller can size buffers from it.
        LogUtils.debug(TAG, "isHasAudioRecordPermission()>>");
        mRecBufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                AUDIO_FORMAT);
        this.tempAudioRecordForCheckPermission = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, AUDIO_FORMAT, mRecBufferSize);
        try{
        this.tempAudioRecordForCheckPermission.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
            handlerUI.post(new Runnable() {
                @Override
                public void run() {
                    showDialogTipUserGoToAppSettting(getString(R.string.str_audiorecord_permission_fail));
                }
            });
            stopTempRecordingForCheckPermission();
            return false;

        }
        int recordingState = this.tempAudioRecordForCheckPermission.getRecordingState();
        LogUtils.debug(TAG, "isHasAudioRecordPermission()>>mAudioRecorder.getRecordingState()>>"+recordingState);
        if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            handlerUI.post(new Runnable() {
                @Override
                public void run() {
                    showDialogTipUserGoToAppSettting(getString(R.string.str_audiorecord_permission_fail));
                }
            });
            stopTempRecordingForCheckPermission();
            return false;
        }
        stopTempRecordingForCheckPermission();
        return true;
    }

    /**
     * Replaces mAudioRecorder with a new recorder at the fixed rate and format. It must be called
     * under recordLock, as startRecording does.
     */
    private void createAudioRecord() {
        mRecBufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                AUDIO_FORMAT);
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE,
                RECORDER_CHANNELS, AUDIO_FORMAT, mRecBufferSize);
    }

    /**
     * Releases the probe recorder and drops the reference, so a second call does nothing.
     */
    private void stopTempRecordingForCheckPermission() {
        if (this.tempAudioRecordForCheckPermission != null) {
            this.tempAudioRecordForCheckPermission.release();
            this.tempAudioRecordForCheckPermission = null;
        }
    }

    /**
     * Clears mRecording first, which ends the write loop, then releases the recorder under the
     * lock. It is called on every release and from onDestroy.
     */
    private void stopRecording() {
        LogUtils.debug(TAG, "stopRecording()");
        // Waits for any startRecording in its locked block. That block then either sees the quit
        // flag or has finished creating the recorder, so this release always frees the recorder
        // that was created.
        synchronized (recordLock) {
            mRecording = false;
            if (mAudioRecorder != null) {
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
        }
    }

    /**
     * Runs on the executor. It probes for permission, bails out on a release, a short press or no
     * SD card, then starts the recorder. It keeps writing on this thread until stopRecording.
     */
    private void startRecording() {
        LogUtils.debug(TAG, "startRecording()");
        // The probe opens and releases a separate recorder before the real one is created.
        boolean hasAudioRecordPermission = isHasAudioRecordPermission();
        LogUtils.debug(TAG, "startRecording()>>hasAudioRecordPermission:"+hasAudioRecordPermission+",isTouchUpToQuitTheWillRecord:"+isTouchUpToQuitTheWillRecord+",isTouchDownUpTimeTooShort:"+isTouchDownUpTimeTooShort);
        if (!hasAudioRecordPermission) {
            return;
        }

        if (isTouchUpToQuitTheWillRecord) {
            //手势抬起 return即可
            return;
        }

        // Set when a release came within one second, so recording that has not begun yet is
        // skipped.
        if (isTouchDownUpTimeTooShort) {
            return;
        }

        // Posted to handlerUI because a toast cannot be shown from the executor thread.
        if (!SdCardUtils.isSdCardAvailable()) {
            handlerUI.sendEmptyMessage(CODE_SD_UNMOUNTED);
            return;
        }
        // The two paths are computed once and reused, so every recording overwrites the same raw
        // and WAV files.
        if (TextUtils.isEmpty(mAudioFilePathTempRaw) || TextUtils.isEmpty(mRecordFilePath)) {
            FileUtils2.createDir(StorageConstants.recordDir + File.separator);
            mAudioFilePathTempRaw = StorageConstants.recordDir + File.separator + "record_raw.raw";
            mRecordFilePath = StorageConstants.recordDir + File.separator + "record_wav.wav";
        }

        // The lock makes creation and stopRecording's release exclusive, so a recorder is never
        // created after the user has already let go.
        synchronized (recordLock) {
            // Checked again under the lock because the release may have happened during the probe.
            if (isTouchUpToQuitTheWillRecord) {
                return;
            }
            // Refreshes mRecBufferSize, which writeAudioDataToFile and copyWaveFile later use.
            createAudioRecord();
            // If start fails, the method returns with mRecording still false, no raw file is
            // written, and the later dealAudioFile finds nothing to send.
            try {
                // startRecording 可能抛出 IllegalStateException
                mAudioRecorder.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handlerUI.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mContext, getString(R.string.text_try_later));
                    }
                });
                return;
            }
            int recordingState = mAudioRecorder.getRecordingState();
            // mRecording is set after start, so the write loop below only runs for a recorder that
            // started.
            LogUtils.debug(TAG, "startRecording()>>mAudioRecorder.getRecordingState()>>"+recordingState);
            //当前在录音中
            mRecording = true;
        }
        //在子线程中执行录音过程，录音数据写入录音文件中
        writeAudioDataToFile();
    }

    /**
     * Write audio data for PCM audio
     */
    private void writeAudioDataToFile() {
        // Each pass reads up to one buffer of PCM and appends it to the raw file until
        // stopRecording clears mRecording. The file is closed whatever way the loop ends.
        LogUtils.debug(TAG, "writeAudioDataToFile()");
        // The buffer is sized by the recorder's minimum buffer size, which is also the most asked
        // for per read.
        byte dataSave[] = new byte[mRecBufferSize];
        FileOutputStream os = null;
        try {
            //创建或者清空要写入的文件中的数据
            File mAudioFile = new File(mAudioFilePathTempRaw);
            // Deleted first, so the raw file holds only this press's audio.
            FileUtils2.deleteFile(mAudioFile);

            os = new FileOutputStream(mAudioFile);
            // Loops until stopRecording clears the flag. A recorder nulled meanwhile makes read
            // throw, and the catch below ends the loop.
            while (mRecording) {

                //数据存入字节数组中
                int ret = mAudioRecorder.read(dataSave, 0, mRecBufferSize);
                // Negative AudioRecord error codes and zero-length reads are skipped.
                if (ret > 0) {
                    os.write(dataSave, 0, ret);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "writeAudioDataToFile()>>Exception:"+e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a 44-byte PCM WAV header sized from the raw file, then copies the raw bytes after it.
     * Failures are only logged, which leaves the output incomplete or missing.
     */
    private void copyWaveFile(String inFilename, String outFilename) {
        LogUtils.debug(TAG, "copyWaveFile()");
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        // These starting values are replaced once the input is open. The 36 is the header bytes
        // that follow the RIFF size field (44 − 8).
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = RECORDER_SAMPLERATE;
        int channels = 1;
        // 16 × 16000 × 1 / 8 = 32000 bytes per second.
        long byteRate = RECORDER_BPP * RECORDER_SAMPLERATE * channels / 8;

        // Needs mRecBufferSize from an earlier recorder setup; startRecording always sets it
        // before a file exists.
        byte[] data = new byte[mRecBufferSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The header needs the final length up front, which is why the PCM goes to a raw file
            // first. For example, 64000 raw bytes give totalDataLen 64036 and a 64044-byte WAV.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;

            // The header is written before any audio bytes, so the data chunk follows at offset
            // 44.
            writeWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);

            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }

            // Closed here on success and again in the finally block; both paths reach the finally
            // block.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "copyWaveFile()>>IOException:"+e.getMessage());

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream. It neither flushes nor closes; callers own both
     * streams.
     */
    public static void copyFile(DataInputStream in, DataOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        while((byteCount = in.read(buffer)) != -1) {
            out.write(buffer, 0, byteCount);
        }
    }
    /**
     * Same copy as copyFile but with 32 KB chunks and a final flush. Closing is left to the
     * caller.
     */
    public static void copyFile2(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[32*1024];
        int byteCount = 0;
        while((byteCount = in.read(buffer)) != -1) {
            out.write(buffer, 0, byteCount);
        }
        out.flush();
    }

    /**
     * Builds the canonical 44-byte RIFF/WAVE header with one fmt chunk and one data chunk. Every
     * multi-byte field is written little-endian, lowest byte first.
     */
    private void writeWaveFileHeader(
            FileOutputStream out, long totalAudioLen,
            long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {

        // Offsets: 0 RIFF, 4 size, 8 WAVE, 12 "fmt ", 16 fmt size, 20 format, 22 channels, 24
        // sample rate, 28 byte rate, 32 block align, 34 bits, 36 "data", 40 data size.
        byte[] header = new byte[44];
        //资源交换文件标识符
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        //下个地址开始到文件尾总字节,也就是文件大小-8
        header[4] = (byte) (totalDataLen & 0xff);
        // For example, totalDataLen 64036 is 0xFA24, so bytes 4 to 7 are 0x24, 0xFA, 0x00, 0x00.
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        //WAVE文件标志
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        //波形格式标志
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        //过滤字节,一般为 00000010H
        header[16] = 0x10;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        //格式种类（值为1时，表示数据为线性PCM编码）
        header[20] = 1;
        header[21] = 0;
        //通道数，单声道为1，双声道为2
        header[22] = (byte) channels;
        header[23] = 0;
        //采样率，每个通道的播放速度
        header[24] = (byte) (longSampleRate & 0xff);
        // 16000 is 0x3E80, giving 0x80, 0x3E, 0x00, 0x00 at offsets 24 to 27.
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        //波形数据传输率，每秒平均字节
        header[28] = (byte) (byteRate & 0xff);
        // 32000 is 0x7D00, giving 0x00, 0x7D, 0x00, 0x00 at offsets 28 to 31.
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        //块对齐，字节
        header[32] = (byte) (channels * RECORDER_BPP / 8);
        header[33] = 0;
        //bits per sample
        header[34] = RECORDER_BPP;
        header[35] = 0;
        //"data"
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        //音频数据长度
        header[40] = (byte) (totalAudioLen & 0xff);
        // For example, 64000 audio bytes (0xFA00) give 0x00, 0xFA, 0x00, 0x00. Only the low 32
        // bits of the length are kept.
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        // Written before any sample data, so the caller must call this first on a fresh stream.
        out.write(header, 0, 44);
    }

    /**
     * 组播发送命令，然后等待 host 的回应
     *
     * @param jsons 发送的jsondate
     */
    private synchronized void startSendCast(JSONObject jsons) {
        // Synchronized, so two searches never start at once. An older thread is stopped and given
        // a second to wind down before a new socket binds the same port.
        if (multicastSendThead != null) {
            multicastSendThead.exitReceive2();
            multicastSendThead = null;
            // Runs on the executor, so this pause also delays any recording or send task queued
            // behind it.
            SystemClock.sleep(1000);
        }
        // The thread gets the JSON as text; a null or empty string makes its run throw.
        multicastSendThead = new MulticastSendThread(jsons.toString());
        multicastSendThead.start();

    }

    /**
     * Sends the command twice over multicast, then loops on receive until a reply matches the
     * account or exitReceive2 runs. On socket setup failure it posts CONNECT_ERROR.
     */
    private class MulticastSendThread extends Thread {
        private String sendData;

        private MulticastSendThread(String data) {
            this.sendData = data;
        }

        /**
         * Created only after the send succeeds and reused for every receive, with its length reset
         * each pass.
         */
        private DatagramPacket receivePacket;
        private byte[] receiveBuffer = new byte[1024];
        private MulticastSocket multicastSocket = null;
        private DatagramPacket sendPacket = null;
        InetAddress groupAddress; //组播的IP
        /**
         * Cleared by exitReceive2; the receive loop checks it before each blocking receive.
         */
        private boolean running = true;

        /**
         * Stops the loop, leaves the group, and closes the socket, which makes a blocked receive
         * throw. It also clears the activity's thread field and interrupts whatever thread that
         * field held.
         */
        private void exitReceive2() {
            LogUtils.debug(TAG, "MulticastSendThead>>exitReceive()>>");
            // Set before the socket closes, so the IOException from the blocked receive is
            // followed by a loop check that exits.
            running = false;
            if (multicastSocket != null) {
                try {
                    multicastSocket.leaveGroup(groupAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After close, a receive() blocked in run throws, and the continue returns to the
                // running check.
                multicastSocket.close();
            }
            sendPacket = null;
            multicastSocket = null;
            receivePacket = null;
            receiveBuffer = null;
            // When called from onDestroy or startSendCast, those callers null the field as well;
            // when the thread calls this itself, this is what clears the field.
            if (NearFieldAsrActivity.this.multicastSendThead != null) {
                NearFieldAsrActivity.this.multicastSendThead.interrupt();
                NearFieldAsrActivity.this.multicastSendThead = null;
            }
        }

        /**
         * Send errors end the thread with CONNECT_ERROR. Receive errors and bad replies are
         * skipped, and the search goes on until a match, exitReceive2, or the 10-second timeout
         * from onClick.
         */
        @Override
        public void run() {
            // Thrown on this worker thread, not back to the caller.
            if (sendData == null || sendData.length() == 0) {
                throw new IllegalArgumentException();
            }

            try {
                // Bound to the same port it listens on, so the host's replies to the group and
                // port arrive on this socket.
                multicastSocket = new MulticastSocket(DEFAULT_MULTICAST_PORT);
                // In the Java API, passing true asks that locally sent packets not be looped back,
                // so the device's own command is not expected in the receive loop.
                multicastSocket.setLoopbackMode(true);
                // 255 is the largest TTL, so the datagram is not limited by hop count.
                multicastSocket.setTimeToLive(255);
                // The setting pelvavik.robot.group (and .port) points this at another host, e.g. a stand-in robot
                groupAddress = InetAddress.getByName(System.getProperty("pelvavik.robot.group", "224.0.0.0"));//多点广播地址
                // Joining only applies to multicast addresses. A unicast target from the property
                // is sent to without joining.
                if (groupAddress.isMulticastAddress()) {
                    multicastSocket.joinGroup(groupAddress); //加入一个广播组
                }
                byte[] dataBytes;
                dataBytes = sendData.getBytes();
                //构建数据包并广播
                sendPacket = new DatagramPacket(dataBytes, dataBytes.length, groupAddress, Integer.getInteger("pelvavik.robot.port", DEFAULT_MULTICAST_PORT));
                // Decoded with the platform default charset, since getBytes is called without one.
                LogUtils.verbose(TAG, "MulticastSendThead>>run()>>new DatagramPacket() success");
                LogUtils.verbose(TAG, "MulticastSendThead>>run()>>send dataString:" + sendData);


                // Sent twice, 100 ms apart, in case one datagram is lost.
                for (int i = 0; i < 2; i++) {
                    SystemClock.sleep(100);
                    multicastSocket.send(sendPacket);//广播一次
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info(TAG, "MulticastSendThead>>run()>>exception " + e.getMessage());
                //创建并且获取可广播数据包时发生异常，退出
                exitReceive2();
                // This failure ends the search at once, without waiting for the 10-second timeout.
                handlerUI.sendEmptyMessage(CommandConstant.CONNECT_ERROR.ordinal());
                return;
            }

            // Receives reuse the 1024-byte buffer held by this thread.
            receivePacket = new DatagramPacket(receiveBuffer, 1024, groupAddress, DEFAULT_MULTICAST_PORT);
            LogUtils.verbose(TAG, "MulticastSendThead>>run()>> new receiveDatagramPacket success");//接收广播
            String strResponse = null;
            String strMainAccount = null;
            // Each pass waits for one datagram and parses it as JSON. Anything that fails to parse
            // or lacks the IP field or device_id is dropped silently.
            while (running) {
                LogUtils.verbose(TAG, "MulticastSendThead>>run()>>multicastSocket.isClosed():" + multicastSocket.isClosed());
                try {
                    // receive() shrinks the packet length to the last datagram's size, so it is
                    // reset to the full buffer before each call.
                    receivePacket.setLength(receivePacket.getData().length);
                    multicastSocket.receive(receivePacket);//阻塞
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    if (receivePacket != null) {
                        strResponse = new String(receivePacket.getData(), "UTF-8");
                    }
                    // The whole 1024-byte buffer is decoded as UTF-8, so each reply must be a JSON
                    // object that fits in it.
                    JSONObject json = new JSONObject(strResponse);
                    String pelvavikHostDeviceIpAddress = json.getString("pelvavik_ip");
                    String deviceIdOfHostInReceiveBroadcastPackage = json.getString("device_id");
                    // The account to match comes from the user's default device, passed through
                    // ProtocolStrings.normalizeLeadingF. Any exception there leaves the earlier
                    // value for the CacheManager fallback.
                    try {
                        //获取当前的账号信息
                        strMainAccount = ProtocolStrings.normalizeLeadingF(UserManager.getInstance(mContext).getUserData().getDefaultDevice().getAccount());
                    } catch (Exception e) {
                        LogUtils.verbose(TAG, "MulticastSendThead>>run()>>strDeviceCode>>Exception:" + e.getMessage());
                    }
                    // The cached host ID is used only when the account lookup gave nothing.
                    if (TextUtils.isEmpty(strMainAccount)) {
                        strMainAccount = CacheManager.hostId.get();
                    }
                    LogUtils.verbose(TAG, "MulticastSendThead>>run()>> receive pelvavik_ip:" + pelvavikHostDeviceIpAddress + ",device_id:" + deviceIdOfHostInReceiveBroadcastPackage + ",mainAccount:" + strMainAccount + ",CacheManager.hostId.get():" + CacheManager.hostId.get());
                    LogUtils.verbose(TAG, "MulticastSendThead>>run()>> getAddress:" + receivePacket.getAddress() + ",getPort():" + receivePacket.getPort());
                    // A reply is accepted only if its device_id equals the account and its IP is
                    // new in this search, so duplicate replies do not trigger CONNECTED twice.
                    if (!addresses.contains(pelvavikHostDeviceIpAddress) && TextUtils.equals(deviceIdOfHostInReceiveBroadcastPackage, strMainAccount)) {
                        addresses.add(pelvavikHostDeviceIpAddress);
                        //将最新发来的ibotn host 的ip地址缓存起来
                        CacheManager.hostDeviceIpAddress.put(addresses.peek());
                        // The queue was cleared before this search, so its head is the IP just
                        // added. The timeout is removed before CONNECTED is posted, so
                        // CONNECT_ERROR cannot fire afterwards.
                        handlerUI.removeMessages(CommandConstant.CONNECT_ERROR.ordinal());
                        // Called from the thread itself, it closes the socket and clears running,
                        // so the loop ends after this pass.
                        exitReceive2();
                        handlerUI.sendEmptyMessage(CommandConstant.CONNECTED.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tears down everything that could outlive the screen: pending handler messages, the search
     * thread, the recorder and the probe recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 10-second timeout and any queued results, so nothing runs against a
        // destroyed screen.
        handlerUI.removeCallbacksAndMessages(null);
        if (multicastSendThead != null) {
            multicastSendThead.exitReceive2();
            multicastSendThead = null;
        }
        // Clears mRecording, which also ends any write loop still running on the executor.
        stopRecording();
        stopTempRecordingForCheckPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(TAG," onResume>>");
    }

    /**
     * Restores the last connection from CacheManager without a new search. updateView needs
     * btn_connect and tv_listening_now, so this must run after initView has found them.
     */
    private void initData() {
        String savedCachePelvavikHostIpAddress = CacheManager.hostDeviceIpAddress.get();
        //初始化数据先清空
        addresses.clear();
        LogUtils.info(TAG, " initData>> pelvavikHostDeviceIpAddress：" + savedCachePelvavikHostIpAddress);
        boolean isLastSuccessProcess = false;
        // An empty cached IP means no host is known, so the user must press connect.
        if (TextUtils.isEmpty(savedCachePelvavikHostIpAddress)) {
            //没有缓存IP 地址，未连接，请求用户连接
            addresses.clear();
            setCurrState(CommandConstant.UN_CONNECT);
        } else {
            // The cached IP goes back in the queue, so initSocket can connect straight away on the
            // first recording.
            addresses.add(savedCachePelvavikHostIpAddress);
            setCurrState(CommandConstant.CONNECTED);
            isLastSuccessProcess = true;
        }
        // true only when a cached IP was found.
        updateView(isLastSuccessProcess);
    }


    /**
     * 通过 socket 以 raw byte 方式发送文件：先写入固定长度的文件名字节，再写入4个字节的文件大小，最后是文件数据
     * @param audioFile
     */
    public void sendFileWithRawByte(File audioFile) {
        // Wire format: a 14-byte name field, a 4-byte size from ByteUtils.intToBytes, then the
        // file bytes. For example, a 64044-byte WAV puts 14 + 4 + 64044 = 64062 bytes on the
        // socket.
        LogUtils.debug(TAG, TAG + ">>>>>sendFileWithRawByte()>>");
        OutputStream outputStream = null;
        FileInputStream fileInput = null;
        try {
            LogUtils.debug(TAG, TAG + ">>>>>Opening client socket - >>>");
            // Leaves socket null when the address queue is empty; a failed connect throws and
            // lands in the IOException handler.
            initSocket();
            // Without a socket the send fails at once, and the handler drops the state to
            // UN_CONNECT.
            if (socket == null) {
                //没有成功创建socket，直接返回
                handlerUI.sendEmptyMessage(CommandConstant.SEND_FILE_ERROR.ordinal());
                return;
            }
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getInetAddress:" + socket.getInetAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getLocalAddress:" + socket.getLocalAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Client socket send file start>>>");

            // If the file has disappeared, nothing is written and no result message is posted; the
            // finally block still closes the socket.
            outputStream = socket.getOutputStream();
            if (audioFile != null && audioFile.exists()) {//在发送时发现要发送的文件丢失
                String fileName = audioFile.getName();
                LogUtils.debug(TAG, ">>>>>filename:" + fileName + ",length:" + audioFile.length());
                //文件名按 UTF-8 转为字节，填入固定长度的字节数组
                byte[] fileNameToBytes = fileName.getBytes(Charset.forName("UTF-8"));
                // UTF-8 bytes are compared with the fixed field length, so multi-byte characters
                // count by byte.
                LogUtils.debug(TAG, ">>>>>fileNameToBytes.length:" + fileNameToBytes.length + ",definedFileNameByteArray.length:" + definedFileNameByteArray.length);
                // A name over 14 bytes ends the method before anything is written; the finally
                // block still closes the socket.
                if (fileNameToBytes.length > definedFileNameByteArray.length) {
																						 return;
																								 }
																									 // Only the name's own bytes are copied to the front
																									 // of the shared array; all 14 bytes of the array are
																									 // then written.
																									 System.arraycopy(fileNameToBytes, 0,
																											 definedFileNameByteArray, 0, fileNameToBytes.length);
																									 // The receiver reads the name as a fixed 14 bytes,
																									 // so no length prefix is sent.
																									 outputStream.write(definedFileNameByteArray);

                outputStream.flush();
                //写入4个字节的文件大小
                outputStream.write(ByteUtils.intToBytes(((int) audioFile.length())));
                // The size is cast to int, so it matches the file length only for files under 2
                // GB.
                outputStream.flush();

                // Success is posted only after copyFile2 has flushed every byte.
                try {
                    //读取音频文件生成输入流
                    fileInput = new FileInputStream(audioFile);
                    // Streams in 32 KB chunks and flushes at the end.
                    copyFile2(fileInput, outputStream);
                    LogUtils.debug(TAG, TAG + ">>>>>Client socket send file finish!");
                    handlerUI.sendEmptyMessage(CommandConstant.SEND_FILE_SUCCESS.ordinal());
                } catch (FileNotFoundException e) {
                    LogUtils.debug(TAG, TAG + ">>>>> FileNotFoundException:" + e.toString());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info(TAG, TAG + ">>>>>Exception:" + e.getMessage());
            // The handler treats this as a lost connection: state goes to UN_CONNECT and the
            // cached IP is cleared.
            handlerUI.sendEmptyMessage(CommandConstant.SEND_FILE_ERROR.ordinal());
        }finally {
            // Each closeQuietly runs whether the send succeeded or not.
            IoUtil.closeQuietly(fileInput);
            IoUtil.closeQuietly(outputStream);

            IoUtil.closeQuietly(socket);
            // Nulled so the next send opens a fresh connection through initSocket.
            socket = null;
        }
    }
    //以 DataOutputStream 方式发送文件名、文件大小和文件数据
    public void sendFile(File audioFile) {
        // Alternate format using DataOutputStream: writeUTF sends a 2-byte length plus modified
        // UTF-8 name, writeLong an 8-byte big-endian size, then the file in 1 KB chunks.
        LogUtils.debug(TAG, TAG + ">>>>>sendFile()>>");
        getApplicationContext();
        DataOutputStream dout = null;
        FileInputStream fin = null;
        DataInputStream din = null;
        try {
            LogUtils.debug(TAG, TAG + ">>>>>Opening client socket - >>>");
            initSocket();
            if (socket == null) {
                //没有成功创建socket，直接返回
                handlerUI.sendEmptyMessage(CommandConstant.SEND_FILE_ERROR.ordinal());
                return;
            }

            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getInetAddress:" + socket.getInetAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getLocalAddress:" + socket.getLocalAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Client socket send file start>>>");

            OutputStream outputStream = socket.getOutputStream();
            dout = new DataOutputStream(outputStream);

            if (audioFile != null && audioFile.exists()) {//在发送时发现要发送的文件丢失
                String fileName = audioFile.getName();
                LogUtils.debug(TAG, ">>>>>filename:" + fileName + ",length:" + audioFile.length());
                // Unlike the raw format, the name is length-prefixed, so it has no fixed size.
                dout.writeUTF(fileName);
                dout.flush();
                // The size is written as a full 64-bit long, so it is not cast to int.
                dout.writeLong(audioFile.length());
                dout.flush();

                //读取音频文件生成输入流
                fin = new FileInputStream(audioFile);
                din = new DataInputStream(fin);
                // Success is posted as soon as the copy returns, without an explicit flush.
                copyFile(din, dout);
                LogUtils.debug(TAG, TAG + ">>>>>Client socket send file finish!");
                handlerUI.sendEmptyMessage(CommandConstant.SEND_FILE_SUCCESS.ordinal());
            }

        } catch (FileNotFoundException e) {
            LogUtils.debug(TAG, TAG + ">>>>> FileNotFoundException:" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info(TAG, TAG + ">>>>>Exception:" + e.getMessage());
            handlerUI.sendEmptyMessage(CommandConstant.SEND_FILE_ERROR.ordinal());
        } finally {
            IoUtil.closeQuietly(fin);
            IoUtil.closeQuietly(din);
            IoUtil.closeQuietly(dout);

            IoUtil.closeQuietly(socket);
        }
    }

    /**
     * Opens a TCP connection to the head of the addresses queue on SOCKET_PORT. An empty queue
     * leaves socket untouched.
     */
    private void initSocket() throws IOException {
        LogUtils.debug(TAG, TAG + ">>>>>initSocket()>>addresses.peek():" + addresses.peek());
        // The emptiness check lets element() below rely on a head being present.
        if (addresses.isEmpty()) {
            return;
        }
        socket = new Socket();
        // Binding to null picks a free local port and address before connecting.
        socket.bind(null);
        // Blocks for up to 10 seconds; a timeout or refusal throws IOException to the caller.
        socket.connect(new InetSocketAddress(addresses.element(), SOCKET_PORT), CONNECT_TIMEOUT_TIME);
    }

    /**
     * Sets the state without updating the views; initData calls updateView itself afterwards.
     */
    public void setCurrState(CommandConstant commandConstant) {
        this.currState = commandConstant;
    }
}
