/*
 * Presents a remote-movement control panel. Five direction views send named actions through
 * `sendControlCommand`. The circle, turn and speed buttons build JSON commands from spinner
 * choices and pass them to `MessageServiceApi.remoteControl` with a numeric code. Feedback is
 * posted to a main-looper Handler as toast or dialog messages, so UI work runs on the main thread.
 * `isPaused` gates toasts from the direction-command callback. `CacheManager.spKeyAccount` records
 * "1" after non-stop commands and "0" when a stop command gets a nonzero response code.
 */
package com.pelvavik.newapp.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.StorageConstants;
import com.pelvavik.newapp.model.entity.AgoraInstantBean;
import com.pelvavik.newapp.msgservicelib.MessageServiceApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMoveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created eagerly when the class loads; every `getInstance` caller shares this one object and
     * its command counter, flags and dialog.
     */
    private static ControlMoveFragment instance = new ControlMoveFragment();
    private static final String TAG = "ControlMoveFragment";
    private View rootView;

    public static ControlMoveFragment getInstance() {
        return instance;
    }

    // move control views.
    private View controlStopView;
    private View controlForwardView;
    private View controlBackView;
    private View controlRightView;
    private View controlLeftView;

    //circle views.
    private Spinner countSpinner;
    private Spinner circleDirectionSpinner;
    private Button startCircleButton;

    //turn views.
    private Spinner degreesSpinner;
    private Spinner directionSpinner;
    private Button turnBackButton;

    //speed views.
    private Spinner speedSpinner;
    private Button changeSpeedButton;

    /**
     * Set false in `onCreate` and true in `onDestroy`; only the response callback in
     * `sendControlCommand` consults it.
     */
    private boolean isPaused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Checks the network first; with no connection it toasts and returns before sending anything
     * or touching the cache. Otherwise `remoteControl` is called with a callback. A false return
     * posts the "try later" toast at once, with no `isPaused` check. A true return leaves the
     * reply to arrive later in `onResult`.
     */
    private void sendControlCommand(String action) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // tip when no net connect
            ToastUtil.showToast(getContext(), getString(R.string.net_not_connect) + "");
            LogUtil.error(TAG, getString(R.string.net_not_connect) + "");
            return;
        } else if (!MessageServiceApi.getInstance().remoteControl(new MessageServiceApi.RemoteControlCallback() {
            @Override
            public void onResult(String json) {
                LogUtil.error(TAG, "--control-->>>json:" + json);
                LogUtil.error(TAG, "--control-->>>currentThread:" + Thread.currentThread().getName());

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // `getInt` throws `JSONException` when "code" is missing or not numeric, which
                    // sends control to the catch block below. For example, `{"code":3}` for the
                    // stop action stores "0", while `{"code":0}` posts the toast unless paused.
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        if(StorageConstants.RemoteCommands.stopCommand.equals(action)) {
                            CacheManager.spKeyAccount.put("0");
                        }
                    }else if(!isPaused) {
                        // Posted through the main-looper handler rather than toasted directly, so
                        // the toast is shown on the main thread.
                        handler.sendMessage(handler.obtainMessage(MSG_TOAST, ControlMoveFragment.this.getString(R.string.message_server_buy_try_later)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Toasts from the response are suppressed once onDestroy has set isPaused.
                    if (!isPaused) {
                        handler.sendMessage(handler.obtainMessage(MSG_TOAST, ControlMoveFragment.this.getString(R.string.message_server_buy_try_later)));
                    }
                }
            }
        }, action)) {
            handler.sendMessage(handler.obtainMessage(MSG_TOAST, getString(R.string.message_server_buy_try_later)) );
        }

        // Runs synchronously right after the send attempt, whether or not `remoteControl` accepted
        // it. For any non-stop action it therefore writes "1" before the reply can arrive.
        if(!StorageConstants.RemoteCommands.stopCommand.equals(action)) {
            //any command other than stop stores "1"
            CacheManager.spKeyAccount.put("1");
        }
    }




    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtil.debug(TAG, "onAttachFragment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_control_move;
    }

    @Override
    public void initViews() {
        // `findControlViews` must run before `bindControlButtons`, since binding dereferences the
        // fields it fills. All lookups rely on `rootView` having been set in `onCreateView`.
        findControlViews();
        initCircleViews();
        initTurnViews();
        initSpeedViews();
        bindControlButtons();
    }

    private void bindControlButtons() {
        controlStopView.setOnClickListener(this);
        controlForwardView.setOnClickListener(this);
        controlBackView.setOnClickListener(this);
        controlRightView.setOnClickListener(this);
        controlLeftView.setOnClickListener(this);
    }

    private void findControlViews() {
        controlStopView = rootView.findViewById(R.id.control_stop);
        controlForwardView = rootView.findViewById(R.id.control_forward);
        controlBackView = rootView.findViewById(R.id.control_back);
        controlRightView = rootView.findViewById(R.id.control_right);
        controlLeftView = rootView.findViewById(R.id.control_left);
    }

    /**
     * The handler's switch uses the literal values 2, 4 and 6, which match `MSG_SHOW_DIALOG`,
     * `MSG_AGORA_INSTANT` and `MSG_TOAST`.
     */
    private final int MSG_ONE = 1;
    private final int MSG_SHOW_DIALOG = 2;
    private final int MSG_THREE = 3;
    private final int MSG_AGORA_INSTANT = 4;
    private final int MSG_FLAG = 5;
    private final int MSG_TOAST = 6;

    /**
     * Shared by the speed, circle and turn commands. Each click increments `serialNumber` before
     * use, so the first command sent carries sn 1, the next sn 2, and so on, regardless of command
     * type.
     */
    private long lastCommandTime;
    private int serialNumber;
    private int circleCount;
    private String direction = "";
    private byte[] buffer = new byte[512];

    private void initCircleViews() {

        countSpinner = (Spinner) rootView.findViewById(R.id.count_spinner);
        circleDirectionSpinner = (Spinner) rootView.findViewById(R.id.dirc_spinner);
        startCircleButton = (Button) rootView.findViewById(R.id.start_circle);
        startCircleButton.setOnClickListener(this);
    }

    private void initTurnViews() {
        degreesSpinner = (Spinner) rootView.findViewById(R.id.degrees_spinner);
        directionSpinner = (Spinner) rootView.findViewById(R.id.dirciton_spinner);
        turnBackButton = (Button) rootView.findViewById(R.id.turn_back);
        turnBackButton.setOnClickListener(this);
    }

    private void initSpeedViews() {
        speedSpinner = (Spinner) rootView.findViewById(R.id.speed_spinner);
        changeSpeedButton = (Button) rootView.findViewById(R.id.change_speed_btn);
        changeSpeedButton.setOnClickListener(this);
    }


    @Override
    public void onViewReady() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "onCreate");
        initState();
    }

    private void initState() {
        isPaused = false;
        // Captured once here; the dialog builder and both dialog button listeners use this
        // reference.
        activity = getActivity();
    }

    private Activity activity;



    private AlertDialog dialog;
    /**
     * Bound to the main looper so messages sent from any thread are handled on the UI thread.
     * Returning false lets the Handler's own `handleMessage` run after this callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.info(TAG, "mHandler:" + msg.what);
            Context context;
            String msgStr;

            switch (msg.what) {
                case 2:
                    msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        showDialog(msgStr);
                    }
                    break;
                case 4:
                    // Drops any pending `MSG_FLAG` before posting a new one, so at most one queued
                    // `MSG_FLAG` is left by this step.
                    handler.removeMessages(MSG_FLAG);
                    handler.sendMessage(handler.obtainMessage(MSG_FLAG, true));
                    // Anything other than an `AgoraInstantBean`, including null, ends the case
                    // without a toast. The `MSG_FLAG` message above has still been posted.
                    if (msg.obj != null && msg.obj instanceof AgoraInstantBean) {
                        AgoraInstantBean agoraInstantBean = (AgoraInstantBean) msg.obj;
                        context = getContext();
                        msgStr = agoraInstantBean.getContent();
                    } else {
                        break;
                    }

                    ToastUtil.showToast(context, msgStr);
                    break;
                case 6:
                    msgStr = (String) msg.obj;
                    // Null or empty strings are skipped, so callers may post `MSG_TOAST` with no
                    // text without showing an empty toast.
                    if(!TextUtils.isEmpty(msgStr)) {
                        ToastUtil.showToast(getContext(), msgStr);
                    }
                    break;
            }
            return false;
        }
    });

    private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a "package:" URI with this app's package name, which opens this app's details
            // page in system settings.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            ControlMoveFragment.this.startActivity(intent);
        }
    };


    private DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The negative button finishes the whole hosting activity, not just the dialog.
            activity.finish();
        }
    };

    private void showDialog(String message) {
        // One dialog is created lazily and reused for every message.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        // While the dialog is showing, a new message is ignored rather than replacing the visible
        // text.
        if (dialog.isShowing()) {
            return;
        }
        dialog.setMessage(message);
        // Non-cancelable, so back or an outside tap cannot dismiss it; the user must pick settings
        // or exit.
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str_toset), settingsClickListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.str_cancel), exitClickListener);
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        //send command
        switch (view.getId()) {
            case R.id.change_speed_btn://change speed
                JSONObject speedParams = new JSONObject();
                // The serial number and timestamp are updated before the parse below, so a click
                // whose parse fails still consumes a serial number.
                serialNumber += 1;
                lastCommandTime = System.currentTimeMillis();
                try {
                    // The selected spinner item must be an integer string. A
                    // `NumberFormatException` is not caught here, because the catch handles only
                    // `JSONException`.
                    int speedesLevel = Integer.parseInt(speedSpinner.getSelectedItem().toString());
                    speedParams.put("cmd", "change_speed");
                    speedParams.put("gears", speedesLevel);
                    speedParams.put("sn", serialNumber);
                    // The same timestamp is sent in whole seconds and in milliseconds. For
                    // example, 1234567 ms gives sec 1234 and msec 1234567.
                    speedParams.put("sec", lastCommandTime / 1000);
                    speedParams.put("msec", lastCommandTime);
                    // A null callback and an ignored return value mean neither the reply nor a
                    // rejected send gives any feedback for this command.
                    MessageServiceApi.getInstance().remoteControl(null, 58, speedParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.start_circle://start running in circle
                JSONObject circleParams = new JSONObject();
                serialNumber += 1;
                lastCommandTime = System.currentTimeMillis();
                // Parsed outside the try block and stored in fields, so the last chosen count and
                // direction persist on the shared instance.
                circleCount = Integer.parseInt(countSpinner.getSelectedItem().toString());
                direction = circleDirectionSpinner.getSelectedItem().toString();
                try {
                    circleParams.put("cmd", "start_circle");
                    circleParams.put("dirction", direction);
                    circleParams.put("count", circleCount);
                    circleParams.put("sn", serialNumber);
                    circleParams.put("sec", lastCommandTime / 1000);
                    circleParams.put("msec", lastCommandTime);
                    MessageServiceApi.getInstance().remoteControl(null, 56, circleParams);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
            case R.id.turn_back://turn back
                JSONObject backParams = new JSONObject();
                serialNumber += 1;
                lastCommandTime = System.currentTimeMillis();
                int degrees = Integer.parseInt(degreesSpinner.getSelectedItem().toString());
                direction = directionSpinner.getSelectedItem().toString();
                try {
                    backParams.put("cmd", "turn_back");
                    backParams.put("dirction", direction);
                    backParams.put("degree", degrees);
                    backParams.put("sn", serialNumber);
                    backParams.put("sec", lastCommandTime / 1000);
                    backParams.put("msec", lastCommandTime);
                    MessageServiceApi.getInstance().remoteControl(null, 57, backParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.control_stop:
                LogUtil.debug(TAG, "onClick control_stop");
                // The stop path in `sendControlCommand` compares its action with
                // `StorageConstants.RemoteCommands.stopCommand`. Only a match skips writing "1"
                // and allows "0" to be written on a nonzero code.
                sendControlCommand("STOP");
                break;
            case R.id.control_forward:
                LogUtil.debug(TAG, "onClick control_forward");
                sendControlCommand("FORWARD");
                break;
            case R.id.control_back:
                sendControlCommand("BACK");
                break;
            case R.id.control_right:
                sendControlCommand("RIGHT");

                break;
            case R.id.control_left:
                sendControlCommand("LEFT");

                break;
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isPaused is reset to false only in initState, so after onDestroy it stays true until onCreate runs
        // again on this instance.
        isPaused = true;
    }
}
