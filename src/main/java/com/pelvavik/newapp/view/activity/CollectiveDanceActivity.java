/*
 * Drives a group dance on several networked devices through the SocketCommander singleton.
 * initView registers this activity as SocketCommander's context and handlerUI as its prepared
 * handler. It also sets up two 2-column grids, one for discovered IPs and one for connected IPs.
 * The buttons start device checks, send the ready command, enter the demo environment, or test
 * network access. Every click first sets the prepared count to zero. ActivityHandler turns the
 * MSG_ codes arriving at handlerUI into list updates, dialogs, or the launch of
 * ChoiceDevicesActivity. onActivityResult stores the addresses picked there and opens sockets to
 * them. onDestroy drops pending messages, empties the lists and calls clearAll.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.pelvavik.newapp.control.adapter.TextListAdapter;
import com.pelvavik.newapp.model.entity.DeviceBean;
import com.pelvavik.newapp.view.customview.CustomDialog;
import com.pelvavik.newapp.view.customview.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CollectiveDanceActivity extends BaseActivity {

    /**
     * The MSG_ constants are the what codes that ActivityHandler checks. Their values must stay
     * distinct and match whatever posts them.
     */
    public static final int MSG_COLLECT_DEVICES_OVER = 9;
    public static final int MSG_TOAST_SETUP_SOCKET_OK = 1;
    public static final int MSG_TOAST_SETUP_SOCKET_FAILED = 8;
    private static final String TAG = "CollectiveDanceActivity";
    /**
     * Used for both the ChoiceDevicesActivity request and the permission request. onActivityResult
     * compares against the literal 1, which equals this value.
     */
    public static final int REQUEST_CODE = 1;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.choice_device)
    TextView choiceDevice;
    @BindView(R.id.tv_choice_device_count)
    TextView tvChoiceDeviceCount;
    @BindView(R.id.btn_ready)
    TextView btnReady;
    @BindView(R.id.btn_enter)
    TextView btnEnter;
    @BindView(R.id.btn_exit)
    TextView btnExit;
    @BindView(R.id.btn_test_internet)
    TextView btnTestInternet;
    public static final int MSG_IPS = 2;
    @BindView(R.id.recy_collect_ips)
    RecyclerView recyCollectIps;
    @BindView(R.id.tv_response_device_count)
    TextView tvResponseDeviceCount;
    @BindView(R.id.recy_choice_device_ips)
    RecyclerView recyConnectDeviceIps;
    /**
     * collectIps shows the discovered addresses and connectDeviceIps shows the addresses that
     * connected.
     */
    private TextListAdapter collectIps;
    private TextListAdapter connectDeviceIps;
    /**
     * Created in initView. Shown before long socket operations and dismissed by the handler
     * branches that report their results.
     */
    private LoadingDialog dialog;
    /**
     * Built on first use and reused after that; its confirm button opens SendCommandActivity.
     */
    private CustomDialog enTipDialog = null;
    /**
     * Despite its name, this holds the confirmation dialog for entering the demo environment.
     */
    private CustomDialog exitDialog;
    public static final int MSG_TOAST_SEND_COMMAND_OK = 15;
    public static final int MSG_TOAST_SEND_COMMAND_FAILED = 16;
    public static final int MSG_RESET = 11;
    /**
     * Created when the field is initialised, so it exists before initView passes it to
     * SocketCommander. It is set to null in onDestroy.
     */
    private Handler handlerUI = new ActivityHandler(this);
    public static final int MSG_SHOW_ERROR_TIP_DIALOG = 10;
    public static final int MSG_START_CHOICE_ACTIVITY = 13;
    private Dialog helperDialog;
    public static final int MSG_SHOW_LOADING_DIALOG = 17;
    /**
     * Holds one permission; testNet checks only index 0.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.INTERNET,};

    /**
     * The help dialog is inflated once and shown again on later taps. setCancelable(true) also
     * lets the back key close it.
     */
    private void openHelperDialog() {
        if (helperDialog == null) {
            helperDialog = new Dialog(this, R.style.default_dialog_style);
            helperDialog.setContentView(R.layout.dialog_help_dance);
            helperDialog.setCancelable(true);
            WindowManager.LayoutParams params = helperDialog.getWindow().getAttributes();
            params.width = getResources().getDimensionPixelOffset(R.dimen.dp_335);
            params.height = getResources().getDimensionPixelOffset(R.dimen.dp_250);
            helperDialog.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helperDialog.dismiss();
                }
            });
        }
        helperDialog.show();
    }

    // Handles socket helper messages on the UI thread; holds the activity weakly to avoid leaking it.
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed activity alive.
         */
        private final WeakReference<CollectiveDanceActivity> activityRef;

        public ActivityHandler(CollectiveDanceActivity activity) {
            this.activityRef = new WeakReference<CollectiveDanceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.debug(TAG, "alex msg " + msg);
            CollectiveDanceActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (activity == null) {
                return;
            }
            // Copies the discovered addresses into the first grid and shows their count. With 3
            // addresses the label becomes response_device_ip + " (3" + str_device_unit + ")". With
            // none, the list and label keep their previous contents.
            if (msg.what == MSG_IPS) {
                if (!SocketCommander.getInstance().getDiscoveredAddresses().isEmpty()) {
                    activity.collectIps.setItems(SocketCommander.getInstance().getDiscoveredAddresses());
                    activity.recyCollectIps.getAdapter().notifyDataSetChanged();
                }
                if (SocketCommander.getInstance().getDiscoveredAddresses() != null && !SocketCommander.getInstance().getDiscoveredAddresses().isEmpty()) {
                    activity.tvResponseDeviceCount.setText(activity.getString(R.string.response_device_ip) + " (" + SocketCommander.getInstance().getDiscoveredAddresses().size() + activity.getString(R.string.str_device_unit) + ")");
                }
            } else if (msg.what == MSG_RESET) {
                activity.reset();
            } else if (msg.what == MSG_SHOW_ERROR_TIP_DIALOG) {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                // msg.obj must be a String for this cast.
                activity.showErrorTipDialog((String) msg.obj);
            } else if (msg.what == MSG_START_CHOICE_ACTIVITY) {
                // Wraps each discovered IP in a DeviceBean and sends the list under the key
                // addresss. The picked addresses come back in onActivityResult under
                // choiceAddresss.
                Intent intent = new Intent(activity, ChoiceDevicesActivity.class);
                ArrayList devices = new ArrayList<>();
                for (String ip : SocketCommander.getInstance().getDiscoveredAddresses()) {
                    DeviceBean bean = new DeviceBean();
                    bean.setIp(ip);
                    devices.add(bean);
                }
                intent.putStringArrayListExtra("addresss", devices);
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else if (msg.what == MSG_TOAST_SETUP_SOCKET_OK) {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                // With 2 connected IPs the label reads choiced_device + "(2" + str_device_unit +
                // ")", and the second grid shows those IPs.
                ArrayList<String> okIps = SocketCommander.getInstance().getConnectedIps();
                LogUtil.info(TAG, "alex okIPs " + okIps);
                activity.tvChoiceDeviceCount.setText(activity.getString(R.string.choiced_device) + "(" + okIps.size() + activity.getString(R.string.str_device_unit) + ")");
                activity.connectDeviceIps.setItems(okIps);
                activity.recyConnectDeviceIps.getAdapter().notifyDataSetChanged();
            } else if (msg.what == MSG_TOAST_SETUP_SOCKET_FAILED) {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                // The error text ends with the list of IPs that failed to connect.
                activity.showErrorTipDialog(activity.getString(R.string.connect_failed) + " failed ips :" + SocketCommander.getInstance().getFailedIps());
            } else if (msg.what == MSG_COLLECT_DEVICES_OVER) {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            } else if (msg.what == MSG_TOAST_SEND_COMMAND_OK) {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showReadyOKDialog();
            } else if (msg.what == MSG_TOAST_SEND_COMMAND_FAILED) {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                // msg.obj must be the name of the command that failed; it is placed inside the
                // toast text.
                Toast.makeText(activity, "发送" + ((String) msg.obj) + "命令失败！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_SHOW_LOADING_DIALOG) {
                if (activity.dialog != null) {
                    activity.dialog.show();
                }
            }
        }
    }

    /**
     * Each step checks for null so reset can run from MSG_RESET and from onDestroy, even if views
     * or adapters are not set.
     */
    private void reset() {
        if (tvResponseDeviceCount != null) {
            tvResponseDeviceCount.setText(getString(R.string.response_device_ip));
        }
        if (tvChoiceDeviceCount != null) {
            tvChoiceDeviceCount.setText(getString(R.string.choiced_device));
        }
        if (collectIps != null) {
            // The casts choose which setItems overload receives null, which empties each grid.
            collectIps.setItems((ConcurrentLinkedQueue) null);
        }
        if (connectDeviceIps != null) {
            connectDeviceIps.setItems((ArrayList) null);
        }
        if (recyConnectDeviceIps != null) {
            recyConnectDeviceIps.getAdapter().notifyDataSetChanged();
        }
        if (recyCollectIps != null) {
            recyCollectIps.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Empty; all setup happens in initView.
     */
    @Override
    protected void initRes() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_collective_dance_two;
    }

    @OnClick({R.id.tv_left_fun, R.id.choice_device, R.id.btn_ready, R.id.btn_enter, R.id.btn_test_internet, R.id.img_fun})
    public void onViewClicked(View view) {
        // Runs before the switch, so every listed click, including back and help, sets the
        // prepared count back to zero.
        SocketCommander.getInstance().setPreparedCount(0);
        switch (view.getId()) {
            case R.id.img_fun:
                openHelperDialog();
                break;
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.choice_device:
                // Only starts the check; its outcome arrives later as a message to handlerUI.
                SocketCommander.getInstance().checkReadyToStart();
                break;
            case R.id.btn_ready:
                // The loading dialog stays up until a MSG_TOAST_SEND_COMMAND_OK or
                // MSG_TOAST_SEND_COMMAND_FAILED message dismisses it.
                if (dialog != null) {
                    dialog.show();
                }
                SocketCommander.getInstance().sendPreparedReady();
                break;
            case R.id.btn_enter:
                showEnterEnviomentDialog();
                break;
            case R.id.btn_test_internet:
                testNet();
                break;
        }
    }

    @Override
    protected void initView() {
        // Must run before any button is used, because every action goes through the singleton and
        // reports back to this handler.
        SocketCommander.getInstance().setContext(this);
        SocketCommander.getInstance().setPreparedHandler(handlerUI);
        titleHeader.setText(getString(R.string.str_collective_dancing));
        tvLeftFun.setVisibility(View.VISIBLE);
        imgFun.setImageResource(R.drawable.ic_dance_help);
        collectIps = new TextListAdapter();
        connectDeviceIps = new TextListAdapter();
        GridLayoutManager collectManager = new GridLayoutManager(this, 2);
        GridLayoutManager connectManager = new GridLayoutManager(this, 2);
        recyCollectIps.setLayoutManager(collectManager);
        recyConnectDeviceIps.setLayoutManager(connectManager);
        recyCollectIps.setAdapter(collectIps);
        recyConnectDeviceIps.setAdapter(connectDeviceIps);
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                ArrayList<String> choiceAddresss = data.getStringArrayListExtra("choiceAddresss");
                // A missing or empty selection is reported through handlerUI as an error dialog,
                // the same path other errors take.
                if (choiceAddresss != null && !choiceAddresss.isEmpty()) {
                    SocketCommander.getInstance().setChosenAddresses(choiceAddresss);
                    Log.e(TAG, "alex choiceAddresss = " + choiceAddresss);
                    // The loading dialog shown here is dismissed when MSG_TOAST_SETUP_SOCKET_OK or
                    // MSG_TOAST_SETUP_SOCKET_FAILED is handled.
                    dialog.show();
                    SocketCommander.getInstance().initAllSockets();
                } else {
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_ERROR_TIP_DIALOG;
                    msg.obj = getResources().getString(R.string.error_please_choice_device_first);
                    handlerUI.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Built once. The positive button calls enterDemoEnvironment and then closes the dialog; the
     * negative button only closes it.
     */
    private void showEnterEnviomentDialog() {
        if (exitDialog == null) {
            exitDialog = new CustomDialog(this);
            exitDialog.setMessage(getString(R.string.sure_enter));
            exitDialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.ClickCallback() {
                @Override
                public void onClick() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.setPositiveButton(getString(R.string.sure), new CustomDialog.ClickCallback() {
                @Override
                public void onClick() {
                    SocketCommander.getInstance().enterDemoEnvironment();
                    exitDialog.dismiss();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * A new dialog is built on each call. The local exitDialog hides the field of the same name,
     * so the demo-environment confirmation is left untouched.
     */
    private void showErrorTipDialog(String error) {
        final CustomDialog exitDialog = new CustomDialog(this);
        exitDialog.setMessage(error);
        exitDialog.setPositiveButton(getString(R.string.sure), new CustomDialog.ClickCallback() {
            @Override
            public void onClick() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Shown after the ready command succeeds. Confirming closes it and opens SendCommandActivity,
     * and cancel only closes it.
     */
    private void showReadyOKDialog() {
        if (enTipDialog == null) {
            enTipDialog = new CustomDialog(this);
            enTipDialog.setMessage(getString(R.string.success_ready));
            enTipDialog.setPositiveButton(getString(R.string.sure), new CustomDialog.ClickCallback() {
                @Override
                public void onClick() {
                    enTipDialog.dismiss();
                    Intent intent = new Intent(CollectiveDanceActivity.this, SendCommandActivity.class);
                    startActivity(intent);
                }
            });
            enTipDialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.ClickCallback() {
                @Override
                public void onClick() {
                    enTipDialog.dismiss();
                }
            });
        }
        enTipDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "alex onDestroy");
        // Passing null removes every pending message and callback, so no handler branch runs after
        // teardown.
        if(handlerUI != null) {
            handlerUI.removeCallbacksAndMessages(null);
            handlerUI = null;
        }
        reset();
        // Clears SocketCommander's shared state, so a later visit to this screen does not reuse
        // old addresses or sockets.
        SocketCommander.getInstance().clearAll();
    }

    private void testNet() {
        // Without the permission, it is requested with REQUEST_CODE and nothing else happens. With
        // it, the web view activity opens.
        int test = ContextCompat.checkSelfPermission(this, PERMISSIONS[0]);
        Log.e(TAG, "alex check permission Result = " + test);
        if (test != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE);
        } else {
            Log.e(TAG, "alex testInternet");
            Intent intent = new Intent(this, BaiduWebViewActivity.class);
            startActivity(intent);
        }
    }
}
