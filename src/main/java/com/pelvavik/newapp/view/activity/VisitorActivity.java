/*
 * Joins a real-time video channel named by the device id passed in the launching intent and shows
 * the broadcaster's video, optionally letting the viewer take remote control of that device and
 * send movement commands. Engine callbacks arrive through an event handler object and are posted
 * to a single main-thread Handler, which drives joining, heartbeats, toasts and timed closing.
 * Rendered surfaces are kept in a uid-to-SurfaceView map that feeds either a full grid or a
 * one-big-plus-small-dock layout. Control is obtained and released through form posts to a
 * realtime endpoint, with a heartbeat every two minutes while held. Teardown is funnelled through
 * one guarded method so it runs once, whichever of finish, onStop or onDestroy comes first.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.adapter.VideoSurfaceAdapter;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.bean.AgoraLogoutEvent;
import com.pelvavik.newapp.control.callback.VideoEventHandler;
import com.pelvavik.newapp.control.handler.BaseEngineEventHandlerActivity;
import com.pelvavik.newapp.control.handler.RtcEventListener;
import com.pelvavik.newapp.control.service.AgoraMonitorService;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.model.constants.RtcSettings;
import com.pelvavik.newapp.model.constants.StorageConstants;
import com.pelvavik.newapp.model.entity.VideoStatusData;
import com.pelvavik.newapp.msgservicelib.MessageServiceApi;
import com.pelvavik.newapp.view.customview.GridVideoViewContainer;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorActivity extends AgoraBaseActivity implements RtcEventListener {
    private static final String TAG = "VisitorActivity>>";
    /**
     * Maps each rendered uid to its surface; the local preview is stored under key 0 until the
     * real uid is known after joining, and this map is the single source for both layouts.
     */
    private final HashMap<Integer, SurfaceView> mUidsList = new HashMap<>();
    private final int MSG_ADD_SURFACE = 1;
    private final int MSG_OFFLINE = 2;
    private final int MSG_HEARTBEAT = 3;
    private final int MSG_HIDE_PROGRESS = 4;
    private final int MSG_TOAST_SHOW = 5;
    private final int MSG_SHOW_APPLY_VIEW = 6;
    private final int MSG_CLICKABLE_END_BTN = 7;
    private final int MSG_DELAY_CLOSE = 8;
    private final int MSG_TOAST_AND_CLOSE_ACT = 9;
    private final int MSG_JOIN_CHANNEL_DELAY = 10;

    private static final String TYPE_OBTAIN_CONTROL = "1";
    private static final String TYPE_FREE_CONTROL = "2";
    private static final String TYPE_HEARTBEAT = "3";
    /**
     * Heartbeat period in milliseconds: 2 * 60 * 1000 = 120000, so a held control is refreshed
     * every two minutes.
     */
    private final long TIME_HEAETBEAT = 2 * 60 * 1000;
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_SMALL = 1;

    private GridVideoViewContainer mGridVideoViewContainer;

    private VideoSurfaceAdapter mSmallVideoViewAdapter;
    private RelativeLayout mSmallVideoViewDock;

    public int mViewType = VIEW_TYPE_DEFAULT;
    private Context context;
    /**
     * Set once a remote user joins; it gates the movement buttons and cancels the automatic close
     * that fires three seconds after creation.
     */
    private boolean isBroadcasterIn = false;
    private PopupWindow morePopWin;
    /**
     * True while this viewer holds control of the device; it decides whether closing must first
     * release control on the server.
     */
    private boolean hasControl;
    private String strDevID;

    private RelativeLayout rlProgress;
    private RelativeLayout rlControl;

    @BindView(R.id.en_call_btn)
    TextView enCallBtn;
    @BindView(R.id.img_more)
    View imgMore;

    /**
     * All timed and cross-thread UI work goes through this main-looper Handler, so
     * removeCallbacksAndMessages(null) in teardown cancels pending heartbeats, join retries and
     * the delayed close in one call. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_SURFACE:
                    isBroadcasterIn = true;
                    break;
                case MSG_OFFLINE:
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.broadcaster_leave_away));
                    finish();
                    break;
                case MSG_HEARTBEAT:
                    // Posts the heartbeat without a callback, then reschedules itself, so the loop
                    // keeps running every 120000 ms until teardown clears the queue.
                    connectService(TYPE_HEARTBEAT, null);
                    mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, TIME_HEAETBEAT);
                    break;
                case MSG_HIDE_PROGRESS:
                    if (rlProgress != null) {
                        rlProgress.setVisibility(View.GONE);
                    }
                    break;
                case MSG_TOAST_SHOW:
                    ToastUtil.showToast(getApplicationContext(), (String) msg.obj);
                    break;
                case MSG_SHOW_APPLY_VIEW:
                    if (imgMore != null) {
                        imgMore.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_CLICKABLE_END_BTN:
                    if (enCallBtn != null) {
                        enCallBtn.setClickable(true);
                        enCallBtn.setEnabled(true);
                    }
                    break;
                case MSG_DELAY_CLOSE:
                    // Only closes if no user has joined within the three seconds since onCreate;
                    // once MSG_ADD_SURFACE has run, this message does nothing.
                    if (!isBroadcasterIn) {
                        LogUtil.info(TAG, "MSG_DELAY_CLOSE:" + mHandler);
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.no_broadcaster));
                        finish();
                    }
                    break;
                case MSG_TOAST_AND_CLOSE_ACT:
                    ToastUtil.showToast(getApplicationContext(), (String) msg.obj);
                    finish();
                    break;
                case MSG_JOIN_CHANNEL_DELAY:
                    String devId = (String) msg.obj;
                    // Joins using the device id as channel name; a negative result means the join
                    // was not accepted, so the same id is retried every 1000 ms until it returns
                    // zero or more or the queue is cleared.
                    int result = worker().joinChannel(devId, config().mUid);
                    if (result < 0) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_JOIN_CHANNEL_DELAY, devId), 1000);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * Handler for the popup's apply-control item: it hides the popup and asks the server for
     * control with type "1".
     */
    private View.OnClickListener clickApplyControl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            morePopWin.dismiss();
            connectService(TYPE_OBTAIN_CONTROL, new HttpRequestHelper.StringResponseCallback() {
                @Override
                public void onSuccess2(String response) {

                }

                @Override
                public void onNetworkUnavailable(int code) {

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // The grant is reported through onFailure with code 200: the message service
                    // is started for this device, the control panel is shown, the heartbeat loop
                    // begins and hasControl is set so closing will release control.
                    if (errorCode == 200) {
                        MessageServiceApi.initAndReconnect(VisitorActivity.this, strDevID, ProtocolStrings.toVFormat(strDevID), "PLACEHOLDER_PASSWORD");
                        rlControl.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(MSG_HEARTBEAT);
                        hasControl = true;
                        return;
                    }
                    // Code 107 means another client already controls the machine; any other code
                    // is shown as the message followed by the number, for example "busy:500".
                    if (errorCode == 107) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST_SHOW, getString(R.string.str_machine_already_control)));
                        return;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST_SHOW, msg + ":" + errorCode));
                }
            });
        }
    };

    /**
     * Guards teardown so destoryRes runs its engine and server work only once, and suppresses
     * toasts from control replies that arrive after teardown.
     */
    private boolean onDestoryFlag = false;

    /**
     * Receives raw engine callbacks, forwards join and first-frame events to the worker's
     * listener, and turns user join and leave events into Handler messages for the UI thread.
     */
    private BaseEngineEventHandlerActivity loginEvent = new BaseEngineEventHandlerActivity() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtil.info(TAG, "onJoinChannelSuccess:channel：" + channel + ",uid:" + uid + "，elapsed:" + elapsed);
            super.onJoinChannelSuccess(channel, uid, elapsed);
            worker().getEventHandler().getListener().onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            LogUtil.info(TAG, "onFirstRemoteVideoFrame:,uid:" + uid + "，elapsed:" + elapsed);
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            // This frame callback is forwarded as onFirstRemoteVideoDecoded too, so the same uid
            // can arrive twice; the containsKey check on the UI thread in doRenderRemoteUi keeps a
            // second surface from being created.
            worker().getEventHandler().getListener().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            LogUtil.info(TAG, "onFirstRemoteVideoDecoded:,uid:" + uid + "，elapsed:" + elapsed);
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            worker().getEventHandler().getListener().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            // The apply-control entry is shown only once remote video has been decoded, so control
            // can't be requested before anything is visible.
            mHandler.sendEmptyMessage(MSG_SHOW_APPLY_VIEW);

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LogUtil.info(TAG, "onUserJoined:,uid:" + uid + "，elapsed:" + elapsed);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ADD_SURFACE, uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            LogUtil.info(TAG, "onUserOffline:,uid:" + uid + "，reason:" + reason);
            // Only reason 0 (the user left) closes the activity; other offline reasons are logged
            // and ignored here.
            if (reason == 0) {//0 用户离线。
                mHandler.sendMessage(mHandler.obtainMessage(MSG_OFFLINE, uid));
            }
        }
    };

    /**
     * Registers the event handler with the application and, when the monitor service is running,
     * binds it there too, so engine events reach this activity from both sources.
     */
    private void initEngine() {
        PelvavikApplication.getInstance().registerEventHandler(loginEvent);
        if (AgoraMonitorService.getInstance() != null) {
            AgoraMonitorService.getInstance().bindActivity(loginEvent);
        }
    }

    /**
     * Builds the popup with its single apply-control item on first use and reuses it afterwards,
     * anchored below the clicked view.
     */
    public void clickMore(View view) {
        if (morePopWin == null) {
            TextView textView = new TextView(this);
            textView.setOnClickListener(clickApplyControl);
            textView.setText(R.string.str_apply_control);
            textView.setBackgroundResource(R.drawable.shape_bg_visitor_radio_white);
            textView.setTextColor(Color.WHITE);
            int padding = DisplayUtil.dp2px(this, 10.0f);
            textView.setPadding(padding, padding, padding, padding);
            morePopWin = new PopupWindow(textView);
            morePopWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopWin.setOutsideTouchable(true);
        }
        morePopWin.showAsDropDown(view);
    }

    /**
     * Maps the five control buttons to command strings; clicks are ignored until a user has
     * joined, and any other view id returns without sending anything.
     */
    public void onClick(View view) {
        if (isBroadcasterIn) {
            String type = "";
            switch (view.getId()) {
                case R.id.control_forward:
                    type = "FORWARD";
                    break;
                case R.id.control_back:
                    type = "BACK";
                    break;
                case R.id.control_left:
                    type = "LEFT";
                    break;
                case R.id.control_right:
                    type = "RIGHT";
                    break;
                case R.id.control_stop:
                    type = "STOP";
                    break;
                default:
                    return;
            }
            control(type);
        }
    }

    /**
     * Posts a form with logtype "6", the request type ("1" obtain, "2" free, "3" heartbeat) and
     * the device id; the heartbeat passes a null callback because its reply isn't used.
     */
    private void connectService(String type, HttpRequestHelper.StringResponseCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("logtype", "6");
        parameters.put("type", type);
        parameters.put("Devid", strDevID);
        HttpRequestHelper.postForm(ApiUrls.local("http://edu.vendor.example/realtime"), parameters, callback);
    }

    /**
     * Sends a movement command through the message service when the network is up, and records in
     * CacheManager.spKeyAccount whether the device is moving: "1" right after any non-stop command
     * is sent, "0" when a stop command gets a non-zero reply code.
     */
    private void control(final String type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.net_not_connect) + "");
            return;
        }
        MessageServiceApi.getInstance().remoteControl(new MessageServiceApi.RemoteControlCallback() {
            @Override
            public void onResult(String json) {
                LogUtil.error(TAG, "--control-->>>json:" + json);
                LogUtil.error(TAG, "--control-->>>currentThread:" + Thread.currentThread().getName());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A reply code of 0 is treated as the server being busy and shown as a
                    // try-later toast, but only if the activity has not already been torn down.
                    if (code == 0) {
                        if (!onDestoryFlag) {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_TOAST_SHOW, getString(R.string.message_server_buy_try_later)));
                        }
                    } else {
                        StorageConstants.RemoteCommands remoteCommands = null;
                        if (remoteCommands.stopCommand.equals(type)) {
                            CacheManager.spKeyAccount.put("0");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!onDestoryFlag) {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.message_server_buy_try_later));
                    }
                }
            }
        }, type);

        StorageConstants.RemoteCommands remoteCommands = null;
        if (!remoteCommands.stopCommand.equals(type)) {
            CacheManager.spKeyAccount.put("1");
        }
    }

    /**
     * With control held, the progress overlay is shown and control is released first; the release
     * callback then closes the activity whatever the outcome. Without control it closes at once.
     */
    public void onClickClose(View view) {
        if (hasControl) {
            rlProgress.setVisibility(View.VISIBLE);
            freedControl();
        } else {
            finish();
        }
    }

    /**
     * Every outcome of the release request finishes the activity, so a network error or server
     * failure never leaves the user stuck on this screen; only success clears hasControl.
     */
    private void freedControl() {
        connectService(TYPE_FREE_CONTROL, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onSuccess2(String response) {
                finish();
                mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                hasControl = false;
                LogUtil.info(TAG, "freedControl connectService is onParentSuccess ");
            }

            @Override
            public void onNetworkUnavailable(int code) {
                finish();
                mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                LogUtil.info(TAG, "onClickClose connectService is onNetError ");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                finish();
                mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                LogUtil.info(TAG, "onClickClose connectService is onFail ");
            }
        });
    }

    /**
     * Delivered on the main thread by EventBus; a logout event closes this screen, which also runs
     * teardown through finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptLogoutEvent(AgoraLogoutEvent agoraLogoutEvent) {
        if (agoraLogoutEvent.isLogout()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate so they take effect before any
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = this;
        onDestoryFlag = false;
        initEngine();
        // Starts the three-second window in which a broadcaster must join, otherwise
        // MSG_DELAY_CLOSE shows a toast and finishes.
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLOSE, 3000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in destoryRes, which checks isRegistered so repeated
        // teardown calls don't fail.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtil.info(TAG, "onStop");
        super.onStop();
        // Leaving the foreground tears down the channel and releases control, so returning to this
        // screen does not resume the stream.
        destoryRes();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        destoryRes();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_visitor;
    }

    /**
     * Reads role, device id and control flag from the intent, configures the engine, wires the
     * video grid, optionally starts the local preview, then queues the channel join and enables
     * the end button after 1500 ms.
     */
    @Override
    protected void initUIandEvent() {
        event().addEventHandler(this);
        Intent i = getIntent();
        // Defaults to the audience role; a role value of 0 is rejected with an exception before
        // any engine setup.
        int cRole = i.getIntExtra("C_Role", Constants.CLIENT_ROLE_AUDIENCE);
        if (cRole == 0) {
            throw new RuntimeException("Should not reach here");
        }
        String roomName = i.getStringExtra("ACTION_KEY_DEV_ID");

        doConfigEngine(cRole);

        mGridVideoViewContainer = (GridVideoViewContainer) findViewById(R.id.grid_video_view_container);
        mGridVideoViewContainer.setItemEventHandler(new VideoEventHandler() {
            @Override
            public void onItemEvent(View view, Object data) {
                // Tapping a tile toggles layouts only when at least two surfaces exist; with one
                // surface there is nothing to switch between.
                if (mUidsList.size() < 2) {
                    return;
                }

                if (mViewType == VIEW_TYPE_DEFAULT) {
                    switchToSmallVideoView(((VideoStatusData) data).mUid);
                } else {
                    switchToDefaultVideoView();
                }
            }
        });
        rlControl = (RelativeLayout) findViewById(R.id.rl_control);

        // When launched already holding control, the control panel is shown and the heartbeat
        // starts immediately instead of waiting for an apply-control grant.
        hasControl = i.getBooleanExtra("controllable", false);
        if (hasControl) {
            rlControl.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_HEARTBEAT);
        } else {
            rlControl.setVisibility(View.GONE);
        }
        strDevID = i.getStringExtra("ACTION_KEY_DEV_ID");
        if (isBroadcaster(cRole)) {
            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
            rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            surface.setZOrderOnTop(true);
            surface.setZOrderMediaOverlay(true);
            // The local surface is stored under key 0 because the real uid is only known after
            // joining; onJoinChannelSuccess moves it to that uid.
            mUidsList.put(0, surface);

            mGridVideoViewContainer.setVideoViews(getApplicationContext(), 0, mUidsList);
            worker().preview(true, surface, 0);
        }

        rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);

        // Sent without delay; the message name reflects the retry path in the Handler, where a
        // failed join is re-posted after one second.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_JOIN_CHANNEL_DELAY, roomName));
        TextView textRoomName = (TextView) findViewById(R.id.room_name);
        textRoomName.setText(roomName);
        mHandler.sendEmptyMessageDelayed(MSG_CLICKABLE_END_BTN, 1500);
    }

    /**
     * Running teardown before super.finish makes every finish path, including those from Handler
     * messages and server callbacks, leave the channel and release control.
     */
    @Override
    public void finish() {
        destoryRes();
        super.finish();
    }

    /**
     * Called from finish, onStop and onDestroy; the flag makes the second and later calls do
     * nothing but the EventBus check. Order matters: the channel is left and pending messages
     * cleared before control is released and the engine destroyed.
     */
    private void destoryRes() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (!onDestoryFlag) {
            onDestoryFlag = true;
            if (worker().getRtcEngine() != null) {
                worker().getRtcEngine().leaveChannel();
                worker().getRtcEngine().stopPreview();
            }

            // Clears every pending message, so heartbeats, join retries and the delayed close
            // cannot fire after teardown.
            mHandler.removeCallbacksAndMessages(null);
            LogUtil.info(TAG, "removeCallbacksAndMessages:" + mHandler);
            if (hasControl) {
                freedControl();
            }
            PelvavikApplication.getInstance().destroyRtcEngine();
        }
    }

    @Override
    protected void deInitUIandEvent() {
        doLeaveChannel();
        event().removeEventHandler(this);

        mUidsList.clear();
    }

    /**
     * Reads the stored video profile index, defaulting to 2; an index past the end of
     * VIDEO_PROFILES falls back to 2, so with three profiles a stored 5 becomes 2.
     */
    private void doConfigEngine(int cRole) {
        int prefIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_profile_index", 2);
        if (prefIndex > RtcSettings.VIDEO_PROFILES.length - 1) {
            prefIndex = 2;
        }
        int vProfile = RtcSettings.VIDEO_PROFILES[prefIndex];
        worker().configEngine(cRole, vProfile);
    }

    private void doLeaveChannel() {
        worker().leaveChannel(config().mChannel);
        if (isBroadcaster()) {
            worker().preview(false, null, 0);
        }
    }

    /**
     * Runs on the UI thread, drops the uid's surface and rebuilds the layout: in small mode the
     * same big tile is kept unless it was the removed uid, in which case the grid layout is used.
     */
    private void doRemoveRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                mUidsList.remove(uid); // remove canvas from UI

                // Stays -1 when the dock adapter was never created, which can only be the case in
                // grid mode.
                int bigBgUid = -1;
                if (mSmallVideoViewAdapter != null) {
                    bigBgUid = mSmallVideoViewAdapter.getSelectedIndex();
                }

                // 1v1 mode
                if (mViewType != VIEW_TYPE_DEFAULT && uid != bigBgUid) {
                    switchToSmallVideoView(bigBgUid);
                } else {
                    switchToDefaultVideoView();
                }
            }
        });
    }

    private boolean isBroadcaster() {
        return isBroadcaster(config().mClientRole);
    }

    private boolean isBroadcaster(int cRole) {
        return cRole == Constants.CLIENT_ROLE_BROADCASTER;
    }


    /**
     * Creates and binds a surface for a newly decoded uid on the UI thread, then redraws the
     * current layout; the finishing and duplicate checks must run here because the callers are on
     * other threads.
     */
    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (mUidsList.containsKey(uid)) {
                    return;
                }
                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                surface.setZOrderOnTop(true);
                surface.setZOrderMediaOverlay(true);

                ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
                // Fixed layout size of 1200 x 600 pixels (3 * 400 by 2 * 300) for each new
                // surface.
                layoutParams.width = 3 * 400;
                layoutParams.height = 2 * 300;
                surface.setLayoutParams(layoutParams);
                mUidsList.put(uid, surface);
                // The engine's own uid gets a local canvas and every other uid a remote one, so
                // the same path can render both.
                if (config().mUid == uid) {
                    rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                } else {
                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }

                if (mViewType == VIEW_TYPE_DEFAULT) {
                    switchToDefaultVideoView();
                } else {
                    int bigBgUid = mSmallVideoViewAdapter.getSelectedIndex();
                    switchToSmallVideoView(bigBgUid);
                }
            }
        });
    }

    /**
     * Shows every surface in the grid, hides the dock and requests the high-quality stream for the
     * first four non-local tiles; with six surfaces only tiles 0 to 3 are upgraded.
     */
    private void switchToDefaultVideoView() {
        if (mSmallVideoViewDock != null) {
            mSmallVideoViewDock.setVisibility(View.GONE);
        }
        mGridVideoViewContainer.setVideoViews(getApplicationContext(), config().mUid, mUidsList);

        mViewType = VIEW_TYPE_DEFAULT;

        int sizeLimit = mUidsList.size();
        if (sizeLimit > 4) {
            sizeLimit = 4;
        }
        for (int i = 0; i < sizeLimit; i++) {
            int uid = mGridVideoViewContainer.getStatusData(i).mUid;
            if (config().mUid != uid) {
                rtcEngine().setRemoteVideoStreamType(uid, Constants.VIDEO_STREAM_HIGH);
            }
        }
    }

    /**
     * Puts only the chosen uid in the main container, moves the rest to the dock and then
     * rebalances stream quality by tile size.
     */
    private void switchToSmallVideoView(int bigBgUid) {
        HashMap<Integer, SurfaceView> slice = new HashMap<>(1);
        slice.put(bigBgUid, mUidsList.get(bigBgUid));

        mGridVideoViewContainer.setVideoViews(getApplicationContext(), bigBgUid, slice);

        bindToSmallVideoView(bigBgUid);

        mViewType = VIEW_TYPE_SMALL;

        requestRemoteStreamType(mUidsList.size());
    }

    /**
     * The ViewStub can be inflated only once, so the dock is cached; the adapter is created on the
     * first call with the big uid excluded and on later calls updated with the current map and
     * excluded uid.
     */
    private void bindToSmallVideoView(int exceptUid) {
        if (mSmallVideoViewDock == null) { // bind
            ViewStub stub = (ViewStub) findViewById(R.id.small_video_view_dock);
            mSmallVideoViewDock = (RelativeLayout) stub.inflate();
        }

        RecyclerView recycler = (RecyclerView) findViewById(R.id.small_video_view_container);

        boolean create = false;
        if (mSmallVideoViewAdapter == null) {
            create = true;
            mSmallVideoViewAdapter = new VideoSurfaceAdapter(this, exceptUid, mUidsList, new VideoEventHandler() {
                @Override
                public void onItemEvent(View view, Object data) {
                    switchToDefaultVideoView();
                }
            });
            mSmallVideoViewAdapter.setHasStableIds(true);
        }
        recycler.setHasFixedSize(true);

        // The dock shows the small surfaces in a vertical grid of three columns.
        GridLayoutManager layout = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layout);
        recycler.setAdapter(mSmallVideoViewAdapter);

        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        if (!create) {
            mSmallVideoViewAdapter.updateVideos(mUidsList, exceptUid, null, null);
        }

        recycler.setVisibility(View.VISIBLE);

        mSmallVideoViewDock.setVisibility(View.VISIBLE);
    }

    /**
     * Waits 500 ms so surfaces have been laid out and report real heights, then gives the high
     * stream to the tallest remote surface and the low stream to all others. Example: heights 600
     * and 200 give 600 high and 200 low in either order; on a tie the surface seen first stays
     * high.
     */
    private void requestRemoteStreamType(final int currentHostCount) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map.Entry<Integer, SurfaceView> highest = null;
                for (Map.Entry<Integer, SurfaceView> highEntry : mUidsList.entrySet()) {
                    if (highEntry.getKey() != config().mUid) {
                        if (highest == null || highest.getValue().getHeight() < highEntry.getValue().getHeight()) {
                            if (highest != null) {
                                rtcEngine().setRemoteVideoStreamType(highest.getKey(), Constants.VIDEO_STREAM_LOW);
                            }
                            highest = highEntry;
                        } else if (highEntry.getKey() != config().mUid && highest != null && highest.getValue().getHeight() >= highEntry.getValue().getHeight()) {
                            rtcEngine().setRemoteVideoStreamType(highEntry.getKey(), Constants.VIDEO_STREAM_LOW);
                        }
                    }
                }

                // Key 0 is the local preview placeholder, so it is never asked for a remote
                // stream.
                if (highest != null && highest.getKey() != 0) {
                    rtcEngine().setRemoteVideoStreamType(highest.getKey(), Constants.VIDEO_STREAM_HIGH);
                }
            }
        }, 500);
    }

    //=================RtcEventListener=======================
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        // Records the uid given by the engine in its config and re-keys the local preview from 0
        // to that uid, so later checks that compare with config().mUid match the local surface.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (mUidsList.containsKey(uid)) {
                    return;
                }
                isBroadcaster();
                worker().getEngineConfig().mUid = uid;
                SurfaceView sv = mUidsList.remove(0);
                if (sv != null) {
                    mUidsList.put(uid, sv);
                }
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // Early exit here avoids posting to the UI thread for a uid that already has a surface;
        // doRenderRemoteUi repeats the check on the UI thread.
        if (mUidsList.containsKey(uid)) {
            LogUtil.info(TAG, "onFirstRemoteVideoDecoded mUidsList.containsKey uid:" + uid + " return");
            return;
        }
        doRenderRemoteUi(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        doRemoveRemoteUi(uid);
    }

    /**
     * A missing tag counts as visible, so the first click hides; the stored Boolean flips on each
     * later click.
     */
    public void onShowHideClicked(View view) {
        boolean toHide = view.getTag() == null || !((Boolean) view.getTag());
        view.setTag(toHide);
        doShowButtons(toHide);
    }

    private void doShowButtons(boolean hide) {
        findViewById(R.id.top_area).setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.btn_1).setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        View btn2 = findViewById(R.id.btn_2);
        View btn3 = findViewById(R.id.btn_3);
        // The second and third buttons are only shown for the broadcaster role; for the audience
        // they stay invisible whatever the toggle state.
        if (isBroadcaster()) {
            btn2.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            btn3.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        } else {
            btn2.setVisibility(View.INVISIBLE);
            btn3.setVisibility(View.INVISIBLE);
        }
    }
}
