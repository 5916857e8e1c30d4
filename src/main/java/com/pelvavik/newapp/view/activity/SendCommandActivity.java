/*
 * Drives a remote device through the shared SocketCommander from a control screen. Each button
 * click resets the commander's prepared count, and most clicks show a loading dialog and call one
 * send method. UiHandler, handed to the commander in initRes, handles message codes 15 and 16 by
 * dismissing that dialog and toasting success or failure. The two dance buttons have two guards: a
 * dance already recorded in currentDanceName opens a confirmation dialog, and a repeat dance click
 * within three seconds opens a repeated-command dialog. An edit text sets the static DELAY_TIME,
 * in milliseconds, as the user types.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.SocketCommander;
import com.pelvavik.newapp.view.customview.CustomDialog;
import com.pelvavik.newapp.view.customview.LoadingDialog;

import java.lang.ref.WeakReference;

public class SendCommandActivity extends BaseActivity {
    private static final String TAG = "SendCommandActivity";

    /**
     * Window of 3000 ms used by preventMultipleRunVideo to reject repeated dance starts.
     */
    private static final long intervalTime = 3 * 1000;
    private static final String DANCE_NANSHAN = "nanshan";
    private static final String DANCE_NK = "nk";

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_stop_dance)
    TextView tvStopDance;
    @BindView(R.id.tv_nanshan_dance)
    TextView tvNanshanDance;
    @BindView(R.id.tv_nk_dance)
    TextView tvNkDance;
    @BindView(R.id.tv_stop_speech)
    TextView tvStopSpeech;
    @BindView(R.id.tv_stop_speechch)
    TextView tvStopSpeechch;
    @BindView(R.id.tv_start_speech)
    TextView tvStartSpeech;
    @BindView(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @BindView(R.id.tv_take_video)
    TextView tvTakeVideo;
    @BindView(R.id.tv_exit_send_command)
    TextView tvExitSendCommand;
    @BindView(R.id.img_arrow_up)
    ImageView imgArrowUp;
    @BindView(R.id.img_arrow_left)
    ImageView imgArrowLeft;
    @BindView(R.id.img_arrow_right)
    ImageView imgArrowRight;
    @BindView(R.id.img_arrow_down)
    ImageView imgArrowDown;
    @BindView(R.id.img_arrow_stop)
    ImageView imgArrowStop;

    /**
     * Static, so the value is shared by every instance and survives after this activity is gone;
     * initView sets it back to 0 each time the screen is built.
     */
    public static int DELAY_TIME = 0;

    @BindView(R.id.edt_time)
    EditText edt_time;

    private UiHandler handlerUI = null;
    /**
     * Elapsed-realtime timestamp of the last accepted dance start. It starts at 0 and only
     * preventMultipleRunVideo updates it.
     */
    private long mLastCallTimeVideo;

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity alive. handleMessage returns early once the activity has been collected.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<SendCommandActivity> activityRef;
        public UiHandler(SendCommandActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SendCommandActivity mActivity = activityRef.get();
            if (mActivity == null) {
                return;
            }

            // Only codes 15 and 16 are handled; other codes fall through and do nothing.
            switch (msg.what) {
                // command sent successfully
                case 15:{
                    if (mActivity.loadingDialog != null) {
                        mActivity.loadingDialog.dismiss();
                    }
                    // The sender must put the command's name in obj as a String; it is spliced
                    // into the toast text.
                    String type = (String)msg.obj;
                    Toast.makeText(mActivity, "发送" + type + "命令成功！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // sending the command failed
                case 16:{
                    if (mActivity.loadingDialog != null) {
                        mActivity.loadingDialog.dismiss();
                    }
                    String type = (String)msg.obj;
                    Toast.makeText(mActivity, "发送" + type + "命令失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * Empty means no dance is recorded as running. A dance click that gets past both guards sets
     * it, and only the stop-dance button clears it.
     */
    private String currentDanceName = "";

    private CustomDialog sameCommandDialog = null;
    private CustomDialog changeDanceNameDialog = null;

    private LoadingDialog loadingDialog = null;

    private void setDelayTime() {
        // Input is whole seconds, for example "5" gives 5000. Empty text keeps the previous value.
        // Text parseInt rejects, or a value whose milliseconds do not fit an int, also keeps the
        // previous value.
        String delay_time = edt_time.getText().toString().trim();
        LogUtil.error(TAG, "yison setDelayTime delay_time = " + delay_time);
        if (!TextUtils.isEmpty(delay_time)) {
            try {
                int seconds = Integer.parseInt(delay_time);
                // The bounds keep seconds * 1000 from overflowing an int. For example, 2147483 is
                // accepted as 2147483000 ms, while 2147484 leaves DELAY_TIME unchanged.
                if (seconds <= Integer.MAX_VALUE / 1000 && seconds >= Integer.MIN_VALUE / 1000) {
                    DELAY_TIME = seconds * 1000;
                }
            } catch (NumberFormatException e) {
                LogUtil.error(TAG, "yison setDelayTime invalid delay_time = " + delay_time);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_send_command;
    }

    @Override
    protected void initRes() {
        // Each dialog is built once here and reused through show and dismiss. This must run before
        // any click reaches onViewClicked, which calls them without null checks.
        sameCommandDialog = new CustomDialog(this);
        sameCommandDialog.setMessage(getString(R.string.str_command_sended));
        sameCommandDialog.setPositiveButton(getString(R.string.str_sure),
                new CustomDialog.ClickCallback() {
            @Override
            public void onClick() {
                sameCommandDialog.dismiss();
            }
        });

        loadingDialog = new LoadingDialog(SendCommandActivity.this);

        changeDanceNameDialog = new CustomDialog(this);
        changeDanceNameDialog.setMessage(getString(R.string.str_sure_change_dance_name));
        // Both buttons only dismiss the dialog, so confirming neither clears currentDanceName nor
        // starts a dance.
        changeDanceNameDialog.setPositiveButton(getString(R.string.str_sure),
                new CustomDialog.ClickCallback() {
            @Override
            public void onClick() {
                changeDanceNameDialog.dismiss();
            }
        });

        changeDanceNameDialog.setNegativeButton(getString(R.string.str_cancel),
                new CustomDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        changeDanceNameDialog.dismiss();
                    }
                });

        handlerUI = new UiHandler(SendCommandActivity.this);
        // Gives the shared commander this screen's handler; apart from onDestroy, the loading
        // dialog is dismissed only from that handler's messages.
        SocketCommander.getInstance().setUnpreparedHandler(handlerUI);
    }

    @Override
    protected void initView() {
        titleHeader.setText(getString(R.string.str_send_command));
        tvLeftFun.setVisibility(View.VISIBLE);

        // The four arrow touch listeners only swap between pressed and normal images. Returning
        // false leaves the event unconsumed, so the bound click handler still fires.
        imgArrowLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imgArrowLeft.setImageResource(R.drawable.ic_press_left);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgArrowLeft.setImageResource(R.drawable.ic_arrow_left);
                    return false;
                }
                return false;
            }
        });

        imgArrowRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imgArrowRight.setImageResource(R.drawable.ic_press_right);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgArrowRight.setImageResource(R.drawable.ic_arrow_right);
                    return false;
                }
                return false;
            }
        });

        imgArrowUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imgArrowUp.setImageResource(R.drawable.ic_press_up);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgArrowUp.setImageResource(R.drawable.ic_arrow_up);
                    return false;
                }
                return false;
            }
        });

        imgArrowDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    imgArrowDown.setImageResource(R.drawable.ic_press_down);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgArrowDown.setImageResource(R.drawable.ic_arrow_down);
                    return false;
                }
                return false;
            }
        });

        // Reset here because the static value may still hold a delay from an earlier visit to this
        // screen.
        DELAY_TIME = 0;

        edt_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reparses the whole field on every change rather than once when typing ends.
                setDelayTime();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed on destroy so that no dialog stays attached to the finished activity's window.
        if (sameCommandDialog != null) {
            sameCommandDialog.dismiss();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (changeDanceNameDialog != null) {
            changeDanceNameDialog.dismiss();
        }
    }

    @OnClick({R.id.tv_left_fun, R.id.tv_stop_dance, R.id.tv_nanshan_dance, R.id.tv_nk_dance,
            R.id.tv_stop_speech, R.id.tv_stop_speechch, R.id.tv_start_speech, R.id.tv_take_photo,
            R.id.tv_take_video, R.id.tv_exit_send_command, R.id.img_arrow_up, R.id.img_arrow_left,
            R.id.img_arrow_right, R.id.img_arrow_down, R.id.img_arrow_stop})
    public void onViewClicked(View view) {
        // Runs before the switch, so every click resets the commander's prepared count to 0,
        // including exits and dance clicks that a guard blocks.
        SocketCommander.getInstance().setPreparedCount(0);
        switch (view.getId()) {
            case R.id.tv_exit_send_command:
            case R.id.tv_left_fun: {
                // Both exit routes send the ready message "unprepared" before the screen closes.
                SocketCommander.getInstance().sendReady("unprepared");
                finish();
                break;
            }

            case R.id.img_arrow_up: {
                loadingDialog.show();
                SocketCommander.getInstance().sendForward();
                break;
            }

            case R.id.img_arrow_left: {
                loadingDialog.show();
                SocketCommander.getInstance().sendLeft();
                break;
            }

            case R.id.img_arrow_right: {
                loadingDialog.show();
                SocketCommander.getInstance().sendRight();
                break;
            }

            case R.id.img_arrow_down: {
                loadingDialog.show();
                SocketCommander.getInstance().sendBackward();
                break;
            }

            case R.id.img_arrow_stop: {
                loadingDialog.show();
                SocketCommander.getInstance().sendStop();
                break;
            }

            case R.id.tv_stop_dance: {
                loadingDialog.show();
                SocketCommander.getInstance().sendDemoStop();
                currentDanceName = "";
                break;
            }

            case R.id.tv_stop_speech: {
                loadingDialog.show();
                SocketCommander.getInstance().sendStopSpeech();
                break;
            }

            case R.id.tv_stop_speechch: {
                loadingDialog.show();
                SocketCommander.getInstance().sendClosingSpeech();
                break;
            }

            case R.id.tv_start_speech: {
                // Unlike the other commands, this one does not show the loading dialog.
                SocketCommander.getInstance().sendWelcomeSpeech();
                break;
            }

            case R.id.tv_take_photo: {
                loadingDialog.show();
                SocketCommander.getInstance().sendTakePhoto();
                break;
            }
            case R.id.tv_take_video: {
                loadingDialog.show();
                SocketCommander.getInstance().sendTakeVideo();
                break;
            }

            case R.id.tv_nanshan_dance: {
                // The running-dance check comes first, so a click it blocks never touches
                // mLastCallTimeVideo; only a click that passes it can record a time.
                if (!TextUtils.isEmpty(currentDanceName)) {
                    changeDanceNameDialog.show();
                    return;
                }

                if (preventMultipleRunVideo()) {
                    sameCommandDialog.show();
                    return;
                }

                loadingDialog.show();
                SocketCommander.getInstance().playDemo1();
                // Set right after sending rather than when the success message arrives, so a
                // failed send still leaves the dance buttons blocked until stop dance is pressed.
                currentDanceName = DANCE_NANSHAN;
                break;
            }
            case R.id.tv_nk_dance: {
                if (!TextUtils.isEmpty(currentDanceName)) {
                    changeDanceNameDialog.show();
                    return;
                }

                if (preventMultipleRunVideo()) {
                    sameCommandDialog.show();
                    return;
                }

                loadingDialog.show();
                SocketCommander.getInstance().playDemo2();
                currentDanceName = DANCE_NK;
                break;
            }

            default:
                break;
        }
    }


    /**
     * Returns true when called within 3000 ms of the last accepted call; otherwise it records the
     * current time and returns false. For example, after a call is accepted at 10000 ms, a call at
     * 12500 is rejected and one at 13100 passes. A rejected call leaves the window where it was.
     */
    public boolean preventMultipleRunVideo() {
        final long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - mLastCallTimeVideo <= intervalTime) {
            return true;
        }

        mLastCallTimeVideo = nowTime;
        return false;
    }

}
