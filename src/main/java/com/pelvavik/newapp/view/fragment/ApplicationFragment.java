/*
 * Drives the home screen for a selected device: a grid of feature buttons that open activities, a
 * title bar whose popup switches devices, and scan/bind buttons. DevicePresenter answers through
 * the DeviceView callbacks, and selectDevice is where a choice takes effect. It stores
 * selectedDevice, updates the title and status icon, connects the message service, saves the
 * default device and shows the bound layout. Toasts and layout switches are queued on
 * messageHandler. EventBus delivers bind results, message-service errors and role switches on the
 * main thread while the view exists. Several feature handlers address the device through
 * selectedDevice's account.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.dialog.DialogBuilder;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.ApplicationDeviceAdapter;
import com.pelvavik.newapp.control.adapter.FunClickAdapter;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.FunClickBean;
import com.pelvavik.newapp.control.model.TrajectoryModel;
import com.pelvavik.newapp.control.presenter.DevicePresenter;
import com.pelvavik.newapp.control.service.AgoraMonitorService;
import com.pelvavik.newapp.control.utils.AgoraOnlineUtil;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.model.entity.AppDeviceBean;
import com.pelvavik.newapp.model.entity.BindDeviceEvent;
import com.pelvavik.newapp.msgservicelib.CodeMessage;
import com.pelvavik.newapp.msgservicelib.MessageServiceApi;
import com.pelvavik.newapp.view.customview.DevicePopupWindow;
import com.pelvavik.newapp.view.activity.ChannelActivity;
import com.pelvavik.newapp.view.activity.CollectiveDanceActivity;
import com.pelvavik.newapp.view.activity.ControlMachineActivity;
import com.pelvavik.newapp.view.activity.NearFieldAsrActivity;
import com.pelvavik.newapp.view.activity.TicklingActivity;
import com.pelvavik.newapp.view.activity.VisitorActivity;
import com.pelvavik.newapp.view.activity.growthAlbum.AlbumRecordOfTeacherActivity;
import com.pelvavik.newapp.view.activity.wififileshare.WifiFileShareActivity;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplicationFragment extends BaseFragment implements View.OnClickListener, DevicePresenter.DeviceView, DevicePopupWindow.DeviceSelectCallback {
    private final static String TAG = ApplicationFragment.class.getSimpleName();
    /**
     * What codes for messageHandler: TYPE_FIRST carries a Boolean for applyBindLayout, TYPE_SECOND
     * carries a toast text.
     */
    private final int TYPE_FIRST = 1;
    private final int TYPE_SECOND = 2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_layout)
    View titleLayout;
    @BindView(R.id.img_bind)
    ImageView imgBind;
    @BindView(R.id.img_look)
    ImageView imgLook;
    @BindView(R.id.tv_machine_code)
    TextView tvMachineCode;
    @BindView(R.id.recy_fun)
    RecyclerView recyFun;
    private DialogBuilder errorDialog;
    private DevicePopupWindow devicePopup;
    private ApplicationDeviceAdapter deviceAdapter;
    private DevicePresenter devicePresenter;
    private FunClickAdapter funAdapter;
    /**
     * Set by selectDevice, cleared when the last device is unbound or the role switches; while
     * null, becoming visible reloads the device list.
     */
    private AppDeviceBean selectedDevice;
    /**
     * 扫一扫
     */
    private View.OnClickListener onScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(v.getContext(), CaptureActivity.class);
            startActivity(it);
            getTrajectoryModel().sendTrajectory(15);
        }
    };
    /**
     * 远程控制
     */
    private View.OnClickListener onControlClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(v.getContext(), ControlMachineActivity.class);
            startActivity(it);
        }
    };
    /**
     * 视频通话
     */
    private View.OnClickListener onVideoCallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The channel activity opens only from onSuccess, and it targets the selected device's
            // account after normalizeLeadingF.
            AgoraOnlineUtil.startAgoraByType(v.getContext(), 1, new AgoraOnlineUtil.Callback2() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Intent intent = new Intent(getContext(), ChannelActivity.class);
                    intent.putExtra("curr_other_account", ProtocolStrings.normalizeLeadingF(selectedDevice.getAccount()));
                    startActivity(intent);
                }
            });
            getTrajectoryModel().sendTrajectory(10);
        }
    };
    /**
     * 语音交互
     */
    private View.OnClickListener onSpeechClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), NearFieldAsrActivity.class);
            startActivity(intent);
            getTrajectoryModel().sendTrajectory(11);
        }
    };
    /**
     * 家庭监控
     */
    private View.OnClickListener onMonitorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AgoraOnlineUtil.startAgoraByType(getActivity(), 1, new AgoraOnlineUtil.Callback2() {
                @Override
                public void onSuccess() {
                    // A mobile connection asks for confirmation and Wi-Fi opens the channel
                    // directly; any other network state does nothing, and failure is ignored.
                    if (NetworkUtils.getNetworkType(getActivity()) == ConnectivityManager.TYPE_MOBILE && NetworkUtils.isMobileConnected(getActivity())) {
                        showMobileDataDialog();
                    }
                    if (NetworkUtils.getNetworkType(getActivity()) == ConnectivityManager.TYPE_WIFI && NetworkUtils.isWifiConnected(getActivity())) {
                        openMonitorChannel();
                    }
                }

                @Override
                public void onFailure() {
                }
            });
            getTrajectoryModel().sendTrajectory(13);
        }
    };

    /**
     * 远程访问
     */
    private View.OnClickListener onRemoteAccessClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Does nothing when no device is selected; the visitor screen gets the normalized
            // device account as ACTION_KEY_DEV_ID.
            if (null != selectedDevice) {
                LogUtil.info(TAG, "check");
                AgoraOnlineUtil.startAgoraByType(getContext(), 3, new AgoraOnlineUtil.Callback2() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        LogUtil.info(TAG, "clickRemoteAccessListener");
                        startActivity(new Intent(getContext(), VisitorActivity.class).putExtra("ACTION_KEY_DEV_ID", ProtocolStrings.normalizeLeadingF(selectedDevice.getAccount())));
                        getTrajectoryModel().sendTrajectory(14);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                    }
                });
            }
        }
    };
    /**
     * 集体跳舞
     */
    private View.OnClickListener onDanceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.error(TAG, "clickCollectDanceListener");
            Intent it = new Intent(getActivity(), CollectiveDanceActivity.class);
            startActivity(it);
            getTrajectoryModel().sendTrajectory(12);
        }
    };
    /**
     * 老师圈
     */
    private View.OnClickListener onTeacherAlbumClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AlbumRecordOfTeacherActivity.class);
            startActivity(intent);
        }
    };
    /**
     * 情感反馈
     */
    private View.OnClickListener onFeedbackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.error(TAG, "clickCollectFeedbackListener");
            Intent intent = new Intent(getActivity(), TicklingActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 文件传输
     */
    private View.OnClickListener onFileShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), WifiFileShareActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Index-aligned with funTitles and funClickListeners: entry i gives the icon, title and
     * handler of one feature.
     */
    private Integer[] funIcons = {
            R.drawable.ic_dance_collective,
            R.drawable.ic_monitor,
            R.drawable.ic_file_share,
            R.drawable.ic_video_call,
    };
    private Integer[] funTitles = {
            R.string.str_collective_dancing,
            R.string.str_monitor,
            R.string.str_file_share,
            R.string.str_video_call
    };
    /**
     * Field initializers run in source order, so the listener fields must stay declared above this
     * array or null would be stored.
     */
    private View.OnClickListener[] funClickListeners = {onDanceClick, onMonitorClick, onFileShareClick, onVideoCallClick};

    /**
     * Array order is grid order; with 3 columns these 8 entries fill rows of 3, 3 and 2. The same
     * source-order rule applies to the listeners used here.
     */
    private FunClickBean[] funBeans = {
            new FunClickBean(R.drawable.ic_file_share, R.string.str_file_share, onFileShareClick, false),
            new FunClickBean(R.drawable.ic_video_call, R.string.str_video_call, onVideoCallClick, false),
            new FunClickBean(R.drawable.ic_speech_interaction, R.string.str_speech_interaction, onSpeechClick, false),
            new FunClickBean(R.drawable.img_remote_access, R.string.str_remote_access, onRemoteAccessClick, false),
            new FunClickBean(R.drawable.ic_remote_control, R.string.str_control_machine, onControlClick, false),
            new FunClickBean(R.drawable.ic_feedback, R.string.str_emotion_feedback, onFeedbackClick, false),
            new FunClickBean(R.drawable.ic_dance_collective, R.string.str_collective_dancing, onDanceClick, true),
            new FunClickBean(R.drawable.ic_monitor, R.string.str_monitor, onMonitorClick, true),

    };
    private TrajectoryModel trajectoryModel;
    /**
     * Handler(Callback) uses the Looper of the constructing thread; returning false lets the
     * Handler's own handleMessage run too.
     */
    private Handler messageHandler = new Handler(message -> {
        switch (message.what) {
            case TYPE_FIRST:
                // The sender must put a Boolean in obj; it is unboxed here.
                applyBindLayout((boolean) message.obj);
                break;
            case TYPE_SECOND:
                String desc = (String) message.obj;
                if (!TextUtils.isEmpty(desc)) {
                    ToastUtil.showToast(getContext(), desc);
                }
                break;
        }
        return false;
    });

    public static Fragment newInstance() {
        return new ApplicationFragment();
    }

    /**
     * Bound: the bind image sits at the bottom and the title and grid show. Unbound: it is
     * centered and the title, grid and look button are hidden. In the bound case the look button
     * is left to selectDevice.
     */
    private void applyBindLayout(boolean isBindDevice) {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) imgBind.getLayoutParams();
        if (isBindDevice) {
            mLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleLayout.setVisibility(View.VISIBLE);
            recyFun.setVisibility(View.VISIBLE);

        } else {
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleLayout.setVisibility(View.GONE);
            recyFun.setVisibility(View.GONE);
            imgLook.setVisibility(View.GONE);
        }
        // Reassigning the params makes the rule changes take effect in the next layout pass.
        imgBind.setLayoutParams(mLayoutParams);
    }

    /**
     * Created on first use so it takes the context current at that click.
     */
    private TrajectoryModel getTrajectoryModel() {
        if (trajectoryModel == null) {
            trajectoryModel = new TrajectoryModel(getContext());
        }
        return trajectoryModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_application;
    }

    @Override
    public void initData() {

    }

    /**
     * "Yes" opens the monitor channel; "Cancel" only closes the dialog.
     */
    private void showMobileDataDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.current_net_mobile_continue))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMonitorChannel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same as the video call launch plus the Monitor flag, for the selected device's normalized
     * account.
     */
    private void openMonitorChannel() {
        Intent intent1 = new Intent(getContext(), ChannelActivity.class);
        intent1.putExtra("curr_other_account", ProtocolStrings.normalizeLeadingF(selectedDevice.getAccount()));
        intent1.putExtra("Monitor", true);
        startActivity(intent1);
    }

    @Override
    public void initView() {
        funAdapter = new FunClickAdapter();
        funAdapter.setFunClicks(Arrays.asList(funBeans));
        // Three columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyFun.setLayoutManager(mLayoutManager);
        recyFun.setAdapter(funAdapter);

        devicePopup = new DevicePopupWindow(getActivity());
        deviceAdapter = new ApplicationDeviceAdapter();
        devicePopup.setCallback(this);
        devicePopup.setAdapter(deviceAdapter);

        devicePresenter = new DevicePresenter(getContext(), this);
        // The presenter reports back through showDevice, showDevices, showEmpty or the error
        // callbacks.
        devicePresenter.loadDevices();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Every device choice goes through here, from the initial load, the popup, bind events and
     * unbinding.
     */
    private void selectDevice(AppDeviceBean deviceBean) {
        selectedDevice = deviceBean;
        tvTitle.setText(deviceBean.getClassName());
        tvMachineCode.setText(deviceBean.getMsgLoginAccount());
        int id;
        // Only status 1 counts as online; any other value shows the offline icon.
        if (deviceBean.getOnlineStatus() == 1) {
            id = R.drawable.ic_pelvavik_online;
        } else {
            id = R.drawable.ic_pelvavik_offline;
        }
        Context applicationContext = getContext();

        if (applicationContext != null) {
            Drawable mDrawable = ContextCompat.getDrawable(applicationContext, id);
            if (mDrawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
                // first.
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                tvTitle.setCompoundDrawables(null, null, mDrawable, null);
            }
        }
        // The message service is started with the normalized account; an empty one is reported as
        // a toast instead and no connection is made.
        String account = ProtocolStrings.normalizeLeadingF(deviceBean.getAccount());
        if (!TextUtils.isEmpty(account)) {
            MessageServiceApi.initAndReconnect(getContext(), account,
                    deviceBean.getMsgLoginAccount(), deviceBean.getPassword());
        } else {
            messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_SECOND,
                    getString(R.string.err_device_code_no_connect_msgservice)));
        }
        //保存默认设备
        UserManager.getInstance(getContext()).getUserData()
                .setDefaultDevice(selectedDevice);
        // Rebinds the feature grid after the device changes.
        funAdapter.notifyDataSetChanged();
        //重新连接
        if (null != AgoraMonitorService.getInstance()) {
            // Only affects a monitor service that is already running.
            AgoraMonitorService.getInstance().toggleLogin();
        }
        if (this.selectedDevice != null) {
            // Applied right away on this thread; showDevice also queues the same change through
            // the handler.
            applyBindLayout(true);
        }
        // Power 2 hides the look button and 1 shows it; any other value leaves it as it was.
        if (deviceBean.getPower() == 2) {
            imgLook.setVisibility(View.GONE);
        } else if (deviceBean.getPower() == 1) {
            imgLook.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showError(int resultCode, String desp) {
        // Example: desp "timeout" and code 500 insert "timeout-500" into err_http_ex.
        messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_SECOND,
                getString(R.string.err_http_ex, desp + "-" + resultCode)));
    }


    @Override
    public void showStatus(int statusCode) {
        messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_SECOND,
                getString(R.string.err_http_net_ex, "" + statusCode)));
    }

    @Override
    public void showDevice(AppDeviceBean deviceBean) {
        selectDevice(deviceBean);
        // Queues the bound layout again after selectDevice has already applied it.
        messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_FIRST, true));
    }

    /**
     * Handles an unbind result. With at most one device known, the selection is cleared, the
     * layout goes unbound, the default device is removed and the message service stops. Otherwise
     * the current device leaves the list and the first one left is selected, e.g. [A (selected),
     * B] becomes [B]. Either way a running monitor service logs out and a success toast is queued.
     */
    @Override
    public void showMessage(String errCode, String desp) {
        ArrayList<AppDeviceBean> devices = deviceAdapter.getDevices();
        if (devices == null || devices.isEmpty() || devices.size() <= 1) {
            selectedDevice = null;
            messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_FIRST, false));
            UserManager.getInstance(getContext()).getUserData().setDefaultDevice(null);
            MessageServiceApi.stopService(PelvavikApplication.getInstance().getApplicationContext());
        } else {
            devices.remove(selectedDevice);
            devices.get(0).setSelect(true);
            selectDevice(devices.get(0));
        }
        if (null != AgoraMonitorService.getInstance()) {
            AgoraMonitorService.getInstance().logout();
        }
        messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_SECOND,
                getString(R.string.str_unbind_success)));
    }

    @Override
    public void showDevices(List<AppDeviceBean> devices, DevicePresenter.DeviceCallback callback) {
        //将选中的设备放在列表首位
        if (selectedDevice != null) {
            // Puts the current selection first, e.g. [B, A, C] with A selected becomes [A, B, C];
            // a selection missing from the list is inserted at the front.
            if (devices.contains(selectedDevice)) {
                if (devices.indexOf(selectedDevice) != 0) {
                    devices.remove(selectedDevice);
                    devices.add(0, selectedDevice);
                }
            } else {
                devices.add(0, selectedDevice);
            }
        }
        // Only the first entry is flagged here; flags on other entries are left as they were.
        if (devices != null && !devices.isEmpty()) {
            devices.get(0).setSelect(true);
        }
        deviceAdapter.setDevices(devices);
        // The popup opens under the title bar on every delivery, and the callback runs after the
        // adapter has the new list.
        devicePopup.showAsDropDown(titleLayout);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void showEmpty() {
        messageHandler.sendMessage(messageHandler.obtainMessage(TYPE_SECOND,
                getString(R.string.str_switchable_list_empty)));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 选择设备
     */
    @Override
    public void onIdSelected(int position) {
        // Ignores out-of-range positions and the current device. Otherwise every flag is cleared,
        // the pick moves to the front and the old selection to index 1. Example: [A (selected), B,
        // C] and picking C gives [C, A, B]. The popup is dismissed in every case.
        if (position >= 0 && position < deviceAdapter.getDevices().size()) {
            AppDeviceBean deviceBean = deviceAdapter.getDevices().get(position);
            if (deviceBean != null && !deviceBean.equals(selectedDevice)) {
                for (AppDeviceBean device : deviceAdapter.getDevices()) {
                    device.setSelect(false);
                }
                deviceBean.setSelect(true);
                deviceAdapter.getDevices().remove(deviceBean);
                deviceAdapter.getDevices().add(0, deviceBean);
                if (selectedDevice != null) {
                    selectedDevice.setSelect(false);
                    if (deviceAdapter.getDevices().contains(selectedDevice)) {
                        deviceAdapter.getDevices().remove(selectedDevice);
                        deviceAdapter.getDevices().add(deviceAdapter.getDevices().size() > 0 ? 1 : 0, selectedDevice);
                    }
                }
                selectDevice(deviceBean);
            }
        }
        devicePopup.dismiss();
    }


    /**
     * Runs on the main thread, and the toast goes through messageHandler. On success the list
     * is cleared and requeried, using "0" when nothing is selected. onFinish then selects the
     * entry whose account matches the bound device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccess(final BindDeviceEvent event) {
        Handler mHandler;
        Handler mHandler2;
        String content;
        if (event.isSuccess()) {
            // With the list emptied, a title tap queries again until showDevices refills it.
            deviceAdapter.setDevices(null);
            String deviceId = selectedDevice != null ? selectedDevice.getAccount() : "0";
            devicePresenter.queryDevice(deviceId, new DevicePresenter.DeviceCallback() {
                @Override
                public void onFinish() {
                    for (int i = 0; i < deviceAdapter.getDevices().size(); i++) {
                        AppDeviceBean da = deviceAdapter.getDevices().get(i);
                        if (TextUtils.equals(event.getDeviceBean().getAccount(), da.getAccount())) {
                            // Selects the first entry whose account matches the bound device and
                            // stops; if that is already the selection only the popup closes.
                            onIdSelected(i);
                            return;
                        }
                    }
                }
            });

            mHandler = messageHandler;
            mHandler2 = messageHandler;
            content = event.getStrDes();
        } else {
            mHandler = messageHandler;
            mHandler2 = messageHandler;
            content = getString(R.string.err_bind_fail, event.getStrDes());
        }
        // Success toasts the event text as is; failure wraps it in err_bind_fail.
        mHandler.sendMessage(mHandler2.obtainMessage(TYPE_SECOND, content));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.info(TAG, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        //当该Fragment对用户可见并且没有选中设备时，加载设备列表
        if (isVisibleToUser && selectedDevice == null) {
            devicePresenter.loadDevices();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued toasts and layout changes so none reach the old view, and unregistering
        // lets the next initView register again without EventBus rejecting a duplicate.
        messageHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgErrEvent(CodeMessage message) {
        // Only codes 1 and 2 are handled; any other code is ignored.
        switch (message.getCode()) {
            //msgservice 服务器账号不存在或密码错误
            case 1:
                // Built once and reused; its confirm button rebinds the selected device, if any,
                // before closing.
                if (errorDialog == null) {
                    errorDialog = DialogBuilder.create(getContext())
                            .setLayout(R.layout.dialog_white_bg)
                            .setText2(R.id.tv_content,
                                    getString(R.string.err_account_aut_fail))
                            .setClickListener(R.id.btn_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedDevice != null) {
                                        devicePresenter.bindDevice(selectedDevice);
                                    }
                                    errorDialog.dismiss();
                                }
                            });
                }
                errorDialog.show();
                break;

            //声网其他端登陆
            case 2:
                // Reacts only when the message names the selected device's login account: it
                // closes the popup, toasts and rebinds that device.
                if (selectedDevice != null && TextUtils.equals(selectedDevice.getMsgLoginAccount(), message.getMessage())) {
                    if (devicePresenter != null) {
                        if (devicePopup.isShowing()) {
                            devicePopup.dismiss();
                        }
                        ToastUtil.showToast(getContext(), getString(R.string.err_agro_other_login));
                        devicePresenter.bindDevice(selectedDevice);
                    }
                }
                break;
        }
    }

    @OnClick({R.id.img_bind, R.id.title_layout,
            R.id.img_look})
    public void onViewClicked(View view) {
        // The bind image starts scanning. The look image rebinds the selected device. The title
        // bar opens the popup when a list is loaded; otherwise it queries with "0", and only while
        // a device is selected.
        switch (view.getId()) {
            case R.id.img_bind:
                onScanClick.onClick(view);
                break;
            case R.id.img_look:
                if (selectedDevice != null) {
                    devicePresenter.bindDevice(selectedDevice);
                }
                break;
            case R.id.title_layout:
                if (deviceAdapter.getDevices() != null && !deviceAdapter.getDevices().isEmpty()) {
                    devicePopup.showAsDropDown(titleLayout);
                } else {
                    if (selectedDevice != null) {
                        devicePresenter.queryDevice("0", null);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchRole(DynamicMessageEvent event) {
        // Only type 4099 is handled. It clears the saved default device, the selection and the
        // popup list, and applies the unbound layout at once rather than through the handler.
        if (event.getEventType() == 4099) {
            //拿到切换角色后的角色，角色为0时需要将声网退出
            String role = UserManager.getInstance(getContext()).getUserData().getDataBean().getRole();
            UserManager.getInstance(getContext()).getUserData()
                    .setDefaultDevice(null);
            if (TextUtils.equals(role, "0") && null != AgoraMonitorService.getInstance()) {
                AgoraMonitorService.getInstance().logout();
            }
            if (selectedDevice != null) {
                selectedDevice = null;
            }
            if (deviceAdapter != null) {
                deviceAdapter.setDevices(null);
            }
            applyBindLayout(false);
        }
    }

}
