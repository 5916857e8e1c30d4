/*
 * Screen where the user asks a device on the same Wi-Fi to send files to this one. Tapping connect
 * multicasts a JSON request from a single-thread executor, and MulticastSendThread then listens
 * for JSON replies on the same socket. A reply whose device_id equals the default device's
 * account, or the cached host id, is accepted. Its pelvavik_ip is cached, the thread stops,
 * FileReceiveServer starts and handlerUI gets CONNECTED. If no reply is accepted within ten
 * seconds, a delayed CONNECT_ERROR resets the button, and receive progress arrives later as
 * StringPair events on the main thread.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.pair.StringPair;
import com.pelvavik.newapp.control.transfer.FileReceiveServer;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.control.utils.ThrottleUtils;
import com.pelvavik.newapp.control.utils.DialogUtils;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.msgservicelib.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiFileReceiveActivity extends BaseActivity {
    private String TAG = WifiFileReceiveActivity.class.getSimpleName();
    private Context mContext;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.btn_connect)
    Button btn_connect;
    @BindView(R.id.tv_display_file)
    TextView tv_display_file;
    private Dialog connectDialog;

    /**
     * The local port the socket binds to, the default destination port, and the port set on
     * receivePacket.
     */
    public static final int DEFAULT_MULTICAST_PORT = 43708;
    /**
     * The group address used unless the pelvavik.robot.group property names another.
     */
    private static final String DEFAULT_MULTICAST_IP = "224.0.0.0";
    /**
     * The current discovery thread; startSendCast replaces it and exitReceive clears it.
     */
    private MulticastSendThread multicastSendThead;
    /**
     * Incremented on each connect attempt and sent as sn, so the first request carries 1.
     */
    private int sequenceNumber;
    private PelvavikConstants.StateConstants currState;
    /**
     * Created on the main thread and keyed by StateConstants ordinals. The same CONNECT_ERROR
     * message serves both as the ten-second timeout and as an immediate failure signal.
     */
    private Handler handlerUI = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            if (what == PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal()) {
                ToastUtil.showToast(mContext,getString(R.string.str_connect_error));
                setCurrState(PelvavikConstants.StateConstants.UN_CONNECT);
                // An empty string marks that there is no host address.
                CacheManager.hostDeviceIpAddress.put("");
                updateView(false);
            }else if (what == PelvavikConstants.StateConstants.CONNECTED.ordinal()) {
                ToastUtil.showToast(mContext, getString(R.string.wifi_state_connected));
                ToastUtil.showToast(mContext,getString(R.string.str_wait_receive));
                setCurrState(PelvavikConstants.StateConstants.CONNECTED);
                updateView(true);
                DialogUtils.dismissDialog(connectDialog);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_wifi_receive_file;
    }

    @Override
    protected void initView() {
        mContext = this;
        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(R.string.str_i_want_receive_file);
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initRes() {
        // The screen always opens unconnected, with the connect button enabled.
        setCurrState(PelvavikConstants.StateConstants.UN_CONNECT);
        updateView(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // activity's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing all messages cancels a pending timeout. shutdownNow interrupts a startSendCast
        // that may still be sleeping, and exitReceive closes the socket so a blocked receive
        // returns.
        handlerUI.removeCallbacksAndMessages(null);
        singleThreadExecutor.shutdownNow();
        // Read once into a local, because the discovery thread may set the field to null at any
        // moment.
        MulticastSendThread sendThread = multicastSendThead;
        if (sendThread != null) {
            sendThread.exitReceive();
        }
    }

    // Called on the main thread when a StringPair event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringPair dataPair) {
        if (dataPair != null) {
            // UPDATE_RECEIVE_PROGRESS shows the second value after the receiving label.
            // RECEIVE_FILE_SUCCESS clears that line and toasts the second value followed by the
            // success text, and any other first value is ignored.
            if (TextUtils.equals(dataPair.getFirst(), PelvavikConstants.StateConstants.UPDATE_RECEIVE_PROGRESS.name())) {
                fileProgress = getString(R.string.str_receiving) + " : " + dataPair.getSecond();
                tv_display_file.setText(fileProgress);
            } else if (TextUtils.equals(dataPair.getFirst(), PelvavikConstants.StateConstants.RECEIVE_FILE_SUCCESS.name())) {
                tv_display_file.setText("");
                ToastUtil.showToast(mContext, dataPair.getSecond() + " " + getString(R.string.str_receive_success));
            }
        }
    }

    /**
     * Milliseconds before CONNECT_ERROR fires: 10 * 1000 = 10000.
     */
    private final int CONNECT_TIMEOUT_TIME = 10 * 1000;

    private void connect() {
        if(ThrottleUtils.isWithinDelay(2000)){
            ToastUtil.showToast(mContext,getString(R.string.text_click_too_fast));
            return;
        }

        if (NetworkUtils.isWifiConnected(mContext)) {
            // Any earlier timeout is removed before a new one is queued, so only the latest
            // attempt can time out.
            handlerUI.removeMessages(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
            handlerUI.sendEmptyMessageDelayed(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal(), CONNECT_TIMEOUT_TIME);
            connectDialog = DialogUtils.showLoadingDialog(mContext, getString(R.string.str_connecting), false);
            try {
                // The request carries the command name, the sequence number, the time in seconds
                // and in milliseconds, and this device's IP; for example, 5250 ms gives sec 5 and
                // msec 5250.
                sequenceNumber++;
                long muCurrentTimeStamp = System.currentTimeMillis();
                final String pelvavikIP = NetworkUtils.getLocalIpAddress(mContext);
                final JSONObject json = new JSONObject();
                json.put("cmd", PelvavikConstants.CommandConstant.PELVAVIK_DEVICE_SEND_MOBILE_CLIENT_RECEIVE_FILE.name());
                json.put("sn", sequenceNumber);
                json.put("sec", muCurrentTimeStamp / 1000);
                json.put("msec", muCurrentTimeStamp);
                json.put("ip", pelvavikIP);
                // Addresses accepted by an earlier attempt are forgotten, so the same device can
                // be accepted again.
                addresses.clear();
                // The send runs on the single executor thread, so startSendCast's one-second wait
                // never blocks the UI, and attempts run one after another.
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        startSendCast(json);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.error(TAG, " Exception msg:" + e.getMessage());
                // A JSON failure reports an error at once instead of waiting for the timeout.
                handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
            }

        } else {
            ToastUtil.showToast(mContext, getString(R.string.please_connection_wifi));
        }
    }

    /**
     * Stops any previous discovery thread and waits one second before starting a new one with the
     * serialized request.
     */
    private synchronized void startSendCast(JSONObject json) {
        if (multicastSendThead != null) {
            multicastSendThead.exitReceive();
            multicastSendThead = null;
            SystemClock.sleep(1000);
        }
        multicastSendThead = new MulticastSendThread(json.toString());
        multicastSendThead.start();
    }

    /**
     * Sends the request twice, then keeps receiving on the same socket until a matching reply is
     * accepted or exitReceive clears running.
     */
    private class MulticastSendThread extends Thread {
        /**
         * Receive buffer; any part of a reply beyond 1024 bytes is cut off.
         */
        private byte buffer[] = new byte[1024];
        private volatile MulticastSocket socket = null;
        private DatagramPacket sendPacket = null;
        private DatagramPacket receivePacket = null;
        /**
         * volatile, so a stop requested from another thread is seen by the receive loop.
         */
        private volatile boolean running = true;
        private String payload;
        /**
         * The destination and group address, needed again by exitReceive to leave the group.
         */
        InetAddress address;

        private MulticastSendThread(String jsonObject) {
            payload = jsonObject;
        }

        /**
         * May run on the UI thread, on the executor or on this thread itself. Closing the socket
         * makes a blocked receive throw, after which the loop sees running as false. It also
         * interrupts and clears whatever thread the activity's field refers to at that moment.
         */
        private void exitReceive() {
            LogUtils.info(TAG, "MulticastSendThead>>exitReceive()>>");
            running = false;
            if (socket != null) {
                try {
                    // A failure here, for example leaving a group never joined because the address
                    // is unicast, is only logged, so the socket still gets closed.
                    socket.leaveGroup(address);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                socket.close();
            }
            sendPacket = null;
            socket = null;
            receivePacket = null;
            buffer = null;
            if (multicastSendThead != null) {
                multicastSendThead.interrupt();
                multicastSendThead = null;
            }
        }

        public void run() {
            // An empty payload is rejected before any socket is opened.
            if (payload == null || payload.length() == 0) {
                throw new IllegalArgumentException();
            }

            try {
                // Bound to the fixed port, so replies sent to that port arrive on this socket.
                socket = new MulticastSocket(DEFAULT_MULTICAST_PORT);
                // Passing true asks to disable loopback, so this device's own requests are not
                // normally received back.
                socket.setLoopbackMode(true);
                socket.setTimeToLive(255);
                // The setting pelvavik.robot.group (and .port) points discovery at another host,
                // e.g. a stand-in robot on 127.0.0.1; a unicast host joins no group.
                address = InetAddress.getByName(System.getProperty("pelvavik.robot.group", DEFAULT_MULTICAST_IP));
                if (address.isMulticastAddress()) {
                    socket.joinGroup(address);
                }
                byte data[] = payload.getBytes();
                // Integer.getInteger falls back to the default port when pelvavik.robot.port is
                // missing or is not a number.
                sendPacket = new DatagramPacket(data, data.length, address, Integer.getInteger("pelvavik.robot.port", DEFAULT_MULTICAST_PORT));
                LogUtils.debug(TAG, "MulticastSendThead>>run()>>new DatagramPacket() success");
                LogUtils.debug(TAG, "MulticastSendThead>>run()>>send dataString:" + payload);
                // Sends twice with a 100 ms pause before each send, about 200 ms in total before
                // listening starts.
                for (int n = 0; n < 2; ++n) {
                    SystemClock.sleep(100);
                    socket.send(sendPacket);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(TAG, "MulticastSendThead>>run()>>exception " + e.getMessage());
                exitReceive();
                handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
                return;
            }

            // The address and port given here do not filter incoming packets; receive overwrites
            // them with each sender's.
            receivePacket = new DatagramPacket(buffer, 1024, address, DEFAULT_MULTICAST_PORT);
            LogUtils.debug(TAG, "MulticastSendThead>>run()>> new receiveDatagramPacket success");

            String responsePayload = null;
            String mainAccount = null;
            while (running) {
                // Copied into locals because exitReceive may clear the fields from another thread
                // between the check and the use.
                MulticastSocket s = socket;
                DatagramPacket packet = receivePacket;
                if (s == null || packet == null) {
                    break;
                }
                LogUtils.debug(TAG, "MulticastSendThead>>run()>>multicastSocket.isClosed():" + s.isClosed());
                try {
                    // The length is reset to the full buffer each time, because receive shrinks it
                    // to the size of the last packet.
                    packet.setLength(packet.getData().length);
                    s.receive(packet);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any receive error, including the one caused by closing the socket, just
                    // loops again, and the running check then ends the loop.
                    continue;
                }

                try {
                    if (receivePacket != null) {
                        responsePayload =
                                new String(receivePacket.getData(), "UTF-8");
                    }
                    // A reply must be JSON with pelvavik_ip and device_id fields; anything else
                    // throws and is ignored by the outer catch.
                    JSONObject j = new JSONObject(responsePayload);
                    String pelvavik_ip = j.getString("pelvavik_ip");
                    String device_id = j.getString("device_id");
                    try {
                        // The expected id is the default device's account passed through
                        // normalizeLeadingF. If that lookup throws or gives an empty value,
                        // CacheManager.hostId is used instead.
                        mainAccount = ProtocolStrings.normalizeLeadingF(
                                UserManager.getInstance(mContext).getUserData().getDefaultDevice().getAccount());
                    }catch (Exception exception){
                        LogUtils.debug(TAG, "MulticastSendThead>>run()>>strDeviceCode>>Exception:" + exception.getMessage());
                    }

                    if (TextUtils.isEmpty(mainAccount)) {
                         mainAccount = CacheManager.hostId.get();
                    }
                    LogUtils.error(TAG, "MulticastSendThead>>run()>> receive pelvavik_ip:" + pelvavik_ip + ",device_id:" + device_id
                    +",mainAccount:" + mainAccount);
                    LogUtils.error(TAG, "MulticastSendThead>>run()>> getAddress:" + receivePacket.getAddress()
                            + ",getPort():" + receivePacket.getPort());

                    // A reply is accepted only if its IP is not already queued and its device_id
                    // equals mainAccount. exitReceive follows at once, so the queue holds one
                    // address and peek returns it.
                    if (!addresses.contains(pelvavik_ip) && TextUtils.equals(device_id, mainAccount)) {
                        addresses.add(pelvavik_ip);
                        CacheManager.hostDeviceIpAddress.put(addresses.peek());
                        // The timeout is removed before CONNECTED is sent, so a late error cannot
                        // undo the success.
                        handlerUI.removeMessages(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
                        exitReceive();
                        handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.CONNECTED.ordinal());
                        FileReceiveServer.getInstance().start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * When connected, the button is disabled and shows the connected label; otherwise it offers
     * connect again. The loading dialog is closed either way.
     */
    private void updateView(boolean isConnected) {
        if (isConnected) {
            btn_connect.setText(R.string.wifi_state_connected);
            btn_connect.setEnabled(false);
        } else {
            btn_connect.setText(R.string.connect_peer_button);
            btn_connect.setEnabled(true);
        }

        DialogUtils.dismissDialog(connectDialog);
    }

    /**
     * Concurrent because connect clears it on the main thread while the discovery thread reads and
     * adds to it.
     */
    private ConcurrentLinkedQueue<String> addresses = new ConcurrentLinkedQueue<String>();
    /**
     * A single worker, so discovery restarts run one at a time in the order they were submitted.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    String fileProgress;
    @OnClick({R.id.tv_left_fun, R.id.btn_connect, R.id.tv_display_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.btn_connect:
                connect();
                break;
            case R.id.tv_display_file:
                break;
        }
    }

    public void setCurrState(PelvavikConstants.StateConstants currState) {
        this.currState = currState;
    }
}
