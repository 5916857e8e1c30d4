/*
 * Finds the user's device on the local Wi-Fi by multicast discovery, then streams chosen files to
 * it over TCP. The connect button builds a JSON request and hands it to MulticastSendThread
 * through singleThreadExecutor. That thread sends the request, listens for a JSON reply whose
 * device_id matches the user's device code, stores the replying IP in addresses and CacheManager,
 * and posts CONNECTED to handlerUI; a CONNECT_ERROR message delayed by 10 s serves as the timeout.
 * Picked files are resolved to paths off the main thread and shown in a two-column grid. Each send
 * runs on the same executor, opens a fresh socket to the head of addresses, writes a header and
 * the bytes, and reports progress through EventBus to onMessageEvent.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.IoUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.StreamUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.SendFilePreviewAdapter;
import com.pelvavik.newapp.control.pair.StringPair;
import com.pelvavik.newapp.control.utils.ByteUtils;
import com.pelvavik.newapp.control.utils.CacheManager;
import com.pelvavik.newapp.control.utils.DialogUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.NetworkUtils;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.control.utils.ThrottleUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.msgservicelib.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiFileSendActivity extends BaseActivity {
    private String TAG = WifiFileSendActivity.class.getSimpleName();

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;

    @BindView(R.id.btn_connect)
    Button btn_connect;
    @BindView(R.id.tv_display_file)
    TextView tv_display_file;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Context mContext;

    /**
     * Set by initRes and by handlerUI; sendFile refuses to queue anything unless this is
     * CONNECTED.
     */
    private PelvavikConstants.StateConstants currState;

    /**
     * Opened by initSocket and used by the send methods; the sends queued by sendFile run one
     * after another on singleThreadExecutor, so they take turns with this field.
     */
    private Socket socket;
    // The setting pelvavik.robot.filePort points the file socket at another port, e.g. a stand-in robot's.
    private final int SOCKET_PORT = Integer.getInteger("pelvavik.robot.filePort", 5566);
    /**
     * Written on an io thread in dealSelectFile and read in its main-thread consumer; it is reset
     * to null before each pick so that a failed resolution does not re-add the previous file.
     */
    String filePath;
    /**
     * Last progress text written to tv_display_file by onMessageEvent.
     */
    String fileProgress;
    /**
     * Fixed size, in bytes, of the name field written by sendFileWithRawByte; a name whose UTF-8
     * form is longer aborts that send.
     */
    private final int DEFINED_FILE_NAME_MIX_BYTE_LENGTH = 150;
    private byte[] definedFileNameByteArray = new byte[DEFINED_FILE_NAME_MIX_BYTE_LENGTH];


    private static final int SOCKET_TIMEOUT = 10000;
    /**
     * Connect timeout in milliseconds passed to Socket.connect in initSocket.
     */
    private final int CONNECT_TIMEOUT_TIME = 10000;

    // 组播线程
    private MulticastSendThread multicastSendThead;
    /**
     * Loading dialog shown by connect; updateView dismisses it on both success and failure.
     */
    private Dialog connectDialog;

    // 组播数据包的序列号
    private int sequenceNumber;
    /**
     * Concurrent queue because the multicast thread adds to it while the executor and main thread
     * read it; only the head is ever used as the send target. connect clears it before each
     * discovery.
     */
    private ConcurrentLinkedQueue<String> addresses = new ConcurrentLinkedQueue<>();
    // 默认的组播组IP
    private static final String DEFAULT_MULTICAST_IP = "224.0.0.0";
    // 默认的组播组端口
    public static final int DEFAULT_MULTICAST_PORT = 43708;
    /**
     * One worker runs both discovery start-up and file sends, so a discovery started while files
     * are still going out waits behind them; onDestroy shuts it down.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private SendFilePreviewAdapter adapter;
    /**
     * The same list object is given to the adapter, so adding a path and calling
     * notifyDataSetChanged is enough to show it.
     */
    private ArrayList<String> multiFileTypePaths = new ArrayList<>();
    /**
     * Created on the main thread, so its messages run there; each message's what is the ordinal of
     * a StateConstants value, which lets the background threads change the UI only through this
     * handler.
     */
    private Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing the cached host IP makes the next initRes start unconnected, and the button
            // is re-enabled so the user can retry.
            if (msg.what == PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal()) {
                ToastUtil.showToast(mContext, getString(R.string.str_connect_error));
                setCurrState(PelvavikConstants.StateConstants.UN_CONNECT);
                CacheManager.hostDeviceIpAddress.put("");
                updateView(false);
            } else if (msg.what == PelvavikConstants.StateConstants.CONNECTED.ordinal()) {
                ToastUtil.showToast(mContext, getString(R.string.wifi_state_connected));
                setCurrState(PelvavikConstants.StateConstants.CONNECTED);
                updateView(true);
            } else if (msg.what == PelvavikConstants.StateConstants.SEND_FILE_ERROR.ordinal()) {
                ToastUtil.showToast(mContext, getString(R.string.str_send_error));
                setCurrState(PelvavikConstants.StateConstants.UN_CONNECT);
                CacheManager.hostDeviceIpAddress.put("");
                updateView(false);
            } else if (msg.what == PelvavikConstants.StateConstants.SEND_FILE_SUCCESS.ordinal()) {
                ToastUtil.showToast(mContext, getString(R.string.sendSeccess));
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_wifi_send_file;
    }

    /**
     * Restores the connection state from the cached host IP: a non-empty value is put in addresses
     * and treated as connected without contacting the host; an empty one leaves the activity
     * unconnected.
     */
    @Override
    protected void initRes() {
        String hostIp = CacheManager.hostDeviceIpAddress.get();
        addresses.clear();
        LogUtils.info(TAG," initData>> pelvavikHostDeviceIpAddress："+hostIp);
        boolean connected = false;
        if (TextUtils.isEmpty(hostIp)) {
            addresses.clear();
            setCurrState(PelvavikConstants.StateConstants.UN_CONNECT);
        } else {
            addresses.add(hostIp);
            setCurrState(PelvavikConstants.StateConstants.CONNECTED);
            connected = true;
        }
        updateView(connected);
        // The adapter is created only once, so running this again keeps the current file list.
        if (adapter == null) {
            adapter = new SendFilePreviewAdapter(mContext, multiFileTypePaths);
        }
        // Two columns; the spacing rule in addItemDecorationCustom relies on this count.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        addItemDecorationCustom();
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initView() {
        mContext = this;
        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(R.string.str_i_want_send_file);
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    /**
     * Adds spacing to the grid: items at odd positions (right column) get a left gap of
     * itemSpacing pixels, and every item from position 2 on (below the first row) gets a top gap
     * of itemSpacing minus 5. Example: if 10 dp converts to 20 px, position 3 gets left 20 and top
     * 15.
     */
    private void addItemDecorationCustom() {
        final int itemSpacing = DisplayUtil.dp2px(mContext, 10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position1 = parent.getChildAdapterPosition(view);
                outRect.left = position1 % 2 == 0 ? 0 : itemSpacing;//第一列左侧不半边分割线
                // 第一行以外给顶部加间距
                if (position1 >= 2) {
                    outRect.top = itemSpacing - 5;
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also drops a pending delayed CONNECT_ERROR, so no timeout toast appears after the
        // activity is gone.
        handlerUI.removeCallbacksAndMessages(null);
        // shutdownNow interrupts the running task and discards queued sends or discovery starts.
        singleThreadExecutor.shutdownNow();
        // Copied to a local first because exitReceive4 sets multicastSendThead to null.
        MulticastSendThread thread = multicastSendThead;
        if (thread != null) {
            thread.exitReceive4();
        }
    }

     /* 更新 updateView*/

    private void updateView(boolean connected) {
        // Connected disables the button so discovery cannot be restarted; unconnected enables it
        // again.
        if (connected) {
            btn_connect.setText(R.string.wifi_state_connected);
            btn_connect.setEnabled(false);
        } else {
            btn_connect.setText(R.string.str_un_connect);
            btn_connect.setEnabled(true);
        }
        DialogUtils.dismissDialog(connectDialog);
    }

    /* 创建组播发送包线程*/
    private class MulticastSendThread extends Thread {
        /**
         * Replies longer than 1024 bytes are cut off, and the cut JSON then fails to parse and is
         * skipped.
         */
        private byte[] receiveBuffer = new byte[1024];
        private String dataString;
        private MulticastSocket multicastSocket = null;
        private DatagramPacket sendPacket = null;
        private DatagramPacket receivePacket;
        /**
         * The receive loop keeps going while this is true; exitReceive4 is the only place that
         * clears it.
         */
        private boolean running = true;
        InetAddress multicastAddress;

        private MulticastSendThread(String dataString) {
            this.dataString = dataString;
        }

        /**
         * Stops discovery. It clears running, leaves the group and closes the socket so that a
         * blocked receive throws, and interrupts and forgets the thread held in the outer field.
         * It is called by the thread itself after a match or a set-up error, by startSendCast
         * before a new round, and by onDestroy.
         */
        private void exitReceive4() {
            LogUtils.debug(TAG, "MulticastSendThead>>exitReceive()>>");
            running = false;
            if (multicastSocket != null) {
                try {
                    multicastSocket.leaveGroup(multicastAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                multicastSocket.close();
            }
            sendPacket = null;
            multicastSocket = null;
            receivePacket = null;
            receiveBuffer = null;
            if (multicastSendThead != null) {
                multicastSendThead.interrupt();
                multicastSendThead = null;
            }
        }


        @Override
        public void run() {
            // connect always passes a JSON object's string here; an empty one ends the thread with
            // an exception and no message, so only the 10 s timeout reports it.
            if (dataString == null || dataString.length() == 0) {
                throw new IllegalArgumentException();
            }
            try {
                // Bound to the same port the request is sent to, so replies addressed to the group
                // port arrive on this socket.
                multicastSocket = new MulticastSocket(DEFAULT_MULTICAST_PORT);
                // 设置是否本地回路，决定发出去的包你自己要不要接收
                multicastSocket.setLoopbackMode(true);
                // 255 is the largest TTL allowed, so the request may cross as many routers as the
                // network permits.
                multicastSocket.setTimeToLive(255);
                // 根据IP获取到组播组的IP地址封装类(InetAddress)
                // The setting pelvavik.robot.group (and .port) points discovery at another host,
                // e.g. a stand-in robot on 127.0.0.1; a unicast host joins no group.
                multicastAddress = InetAddress.getByName(System.getProperty("pelvavik.robot.group", DEFAULT_MULTICAST_IP));
                // 把自己加入到组播里面
                if (multicastAddress.isMulticastAddress()) {
                    multicastSocket.joinGroup(multicastAddress);
                }
                // Encoded with the platform default charset.
                final byte[] buf = dataString.getBytes();
                sendPacket = new DatagramPacket(buf, buf.length, multicastAddress, Integer.getInteger("pelvavik.robot.port", DEFAULT_MULTICAST_PORT));
                LogUtils.verbose(TAG, "MulticastSendThead>>run()>>new DatagramPacket() success");
                LogUtils.verbose(TAG, "MulticastSendThead>>run()>>send dataString:" + dataString);
                // 连续发送两次
                for (int i = 0; i < 2; i++) {
                    SystemClock.sleep(100);
                    multicastSocket.send(sendPacket);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info(TAG, "MulticastSendThead>>run()>>exception " + e.getMessage());
                exitReceive4();
                handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
                return;
            }
            // The address and port given here are replaced by the sender's each time receive fills
            // the packet.
            receivePacket = new DatagramPacket(receiveBuffer, 1024, multicastAddress, DEFAULT_MULTICAST_PORT);
            LogUtils.verbose(TAG, "MulticastSendThead>>run()>> new receiveDatagramPacket success");
            String receiveString = null;
            String strDeviceCode = null;
            while (running) {
                LogUtils.verbose(TAG, "MulticastSendThead>>run()>>multicastSocket.isClosed():" + multicastSocket.isClosed());
                try {
                    // 如果没有得到数据，那么下面这一行代码将等待直至接收到数据
                    receivePacket.setLength(receivePacket.getData().length);
                    multicastSocket.receive(receivePacket);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    if (receivePacket != null) {
                        receiveString = new String(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength(), "UTF-8");
                    }
                    // A packet that is not JSON or lacks either key, such as a copy of the request
                    // itself, throws here and is skipped by the outer catch.
                    JSONObject receiveJson = new JSONObject(receiveString);
                    final String ip = receiveJson.getString("pelvavik_ip");
                    String device_id = receiveJson.getString("device_id");

                    try {
                        // The expected device code comes from the user's default device account
                        // after normalizeLeadingF; if that lookup throws or yields an empty value,
                        // CacheManager.hostId is used.
                        strDeviceCode = ProtocolStrings.normalizeLeadingF(UserManager.getInstance(mContext).getUserData().getDefaultDevice().getAccount());
                    } catch (Exception e) {
                        LogUtils.verbose(TAG, "MulticastSendThead>>run()>>strDeviceCode>>Exception:" + e.getMessage());
                    }
                    if (TextUtils.isEmpty(strDeviceCode)) {
                        strDeviceCode = CacheManager.hostId.get();
                    }

                    LogUtils.info(TAG, "MulticastSendThead>>run()>> receive pelvavik_ip:" + ip + ",device_id:" + device_id + ",mainAccount:" + strDeviceCode);
                    LogUtils.info(TAG, "MulticastSendThead>>run()>> getAddress:" + receivePacket.getAddress() + ",getPort():" + receivePacket.getPort());

                    // Only a reply from the user's own device with an IP not already held is
                    // accepted. The cache is written first, the timeout is cancelled, and
                    // discovery is stopped before CONNECTED is posted, so a late timeout cannot
                    // undo the success. Because connect cleared addresses, peek returns this IP.
                    if (!addresses.contains(ip) && TextUtils.equals(device_id, strDeviceCode)) {
                        addresses.add(ip);
                        CacheManager.hostDeviceIpAddress.put(addresses.peek());
                        handlerUI.removeMessages(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
                        exitReceive4();
                        handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.CONNECTED.ordinal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.tv_left_fun, R.id.btn_connect, R.id.tv_select_file, R.id.tv_send_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.btn_connect:
                connect();
                break;
            case R.id.tv_select_file:
                selectFile();
                break;
            case R.id.tv_send_file:
                sendFile();
                break;
        }
    }

    /**
     * Needs the CONNECTED state and at least 1.5 s since the last throttled click, then queues one
     * send per listed path. The list is never cleared, so pressing again sends every listed file
     * once more.
     */
    private void sendFile() {
        if (currState != PelvavikConstants.StateConstants.CONNECTED) {
            ToastUtil.showToast(mContext, getString(R.string.str_un_connect));
            return;
        }
        if (ThrottleUtils.isWithinDelay(1500)) {
            ToastUtil.showToast(mContext, getString(R.string.text_click_too_fast));
            return;
        }
        if (multiFileTypePaths != null) {
            for (final String path : multiFileTypePaths) {
                if (currState != PelvavikConstants.StateConstants.CONNECTED) {
                    return;
                }
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        sendFileWithRawByteEnhance(new File(path));
                    }
                });
            }
        }
    }

    /* 选择文件*/
    private void selectFile() {
        // Asks for any openable content of any MIME type; the result comes back to
        // onActivityResult under the SELECT_FILE request code's ordinal.
        Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        selectIntent.setType("*/*");
        selectIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(selectIntent, PelvavikConstants.RequestCode.REQUEST_CODE_SELECT_FILE.ordinal());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PelvavikConstants.RequestCode.REQUEST_CODE_SELECT_FILE.ordinal()) {
            dealSelectFile(data);
        }
    }

    /**
     * Resolves the picked URI to a file path on the io scheduler, then on the main thread adds it
     * to the grid only if it exists and is readable. A resolution failure leaves filePath null, so
     * nothing is added; "ok" is emitted even then so the consumer always runs. Picking the same
     * file twice lists it, and later sends it, twice.
     */
    private void dealSelectFile(final Intent data) {
        if (data == null) {
            return;
        }
        filePath = null;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                try {
                    Uri uri = data.getData();
                    // API 19 and above use getPathFromUri; older versions use the legacy resolver.
                    filePath = Build.VERSION.SDK_INT >= 19 ? FileUtils2.getPathFromUri(mContext, uri) : FileUtils2.getPathFromUriLegacy(mContext, uri);
                    LogUtil.debug(TAG, "dealSelectFile>>filePath:" + filePath);

                } catch (Exception e) {
                    LogUtil.debug(TAG, "dealSelectFile>>e:" + e.getMessage());
                }
                emitter.onNext("ok");
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object s) {
                if (!TextUtils.isEmpty(filePath) && FileUtils2.exists(filePath)) {
                    if (FileUtils2.isReadableFile(filePath)) {
                        multiFileTypePaths.add(filePath);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /* 开始连接*/
    private void connect() {
        // Throttled to one call per 2 s and requires Wi-Fi. Any earlier timeout is removed before
        // a new 10 s CONNECT_ERROR is armed, so only one is ever pending from here. The request
        // carries the command name, a sequence number that grows by one per attempt, and the time
        // in seconds and milliseconds; for example ct = 12345678 gives sec 12345 and msec
        // 12345678.
        if (ThrottleUtils.isWithinDelay(2000)) {
            ToastUtil.showToast(mContext, getString(R.string.text_click_too_fast));
            return;
        }
        /* 检查手机是否连上 WiFi*/
        if (!NetworkUtils.isWifiConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.please_connection_wifi));
            return;
        }

        handlerUI.removeMessages(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
        handlerUI.sendEmptyMessageDelayed(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal(), 10000);
        connectDialog = DialogUtils.showLoadingDialog(mContext, getString(R.string.str_connecting), false);
        try {
            sequenceNumber++;
            long ct = System.currentTimeMillis();
            final JSONObject g3Json = new JSONObject();
            g3Json.put("cmd", PelvavikConstants.CommandConstant.MOBILE_CLIENT_SEND_PELVAVIK_DEVICE_RECEIVE_FILE.name());
            g3Json.put("sn", sequenceNumber);
            g3Json.put("sec", ct / 1000);
            g3Json.put("msec", ct);
            // Emptied so the new discovery treats any matching reply as new, even from the
            // previously found IP.
            addresses.clear();
            // Started on the executor because startSendCast may sleep for 1 s while stopping an
            // earlier thread.
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    startSendCast(g3Json);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.info(TAG, " Exception msg:" + e.getMessage());
            handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.CONNECT_ERROR.ordinal());
        }
    }


    /**
     * Does nothing when no address is known, leaving socket unchanged; sendFileWithRawByteEnhance
     * nulls socket after every send, so there the caller sees null and reports SEND_FILE_ERROR.
     * bind(null) takes any free local port, and a failed or timed-out connect throws IOException
     * to the caller.
     */
    private void initSocket() throws IOException {

        LogUtils.debug(TAG, TAG + ">>>>>initSocket()>>addresses.peek():" + addresses.peek());
        if (addresses.isEmpty()) {
            return;
        }

        socket = new Socket();
        socket.bind(null);
        socket.connect((new InetSocketAddress(addresses.element(), SOCKET_PORT)), CONNECT_TIMEOUT_TIME);

    }


    /* 发送单个文件 */
    public void sendFileWithRawByte(File file) {
        LogUtils.debug(TAG, TAG + ">>>>>sendFileWithRawByte()>>");
        OutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            LogUtils.debug(TAG, TAG + ">>>>>Opening client socket - >>>");
            initSocket();
            // 如果socket不为null, 证明连接成功,否则表示失败
            if (socket == null) {
                handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.SEND_FILE_ERROR.ordinal());
                return;
            }
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getInetAddress:" + socket.getInetAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getLocalAddress:" + socket.getLocalAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Client socket send file start>>>");
            outputStream = socket.getOutputStream();
            // 文件名
            if (file != null && file.exists()) {
                LogUtils.debug(TAG, ">>>>>filename:" + file.getName() + ",length:" + file.length());
                byte[] fileNameToBytes = file.getName().getBytes(Charset.forName("UTF-8"));
                LogUtils.debug(TAG, ">>>>>fileNameToBytes.length:" + fileNameToBytes.length + ",definedFileNameByteArray.length:" + definedFileNameByteArray.length);
                if (fileNameToBytes.length > definedFileNameByteArray.length) {
                    return;
                }
                System.arraycopy(fileNameToBytes, 0, definedFileNameByteArray, 0, fileNameToBytes.length);
                outputStream.write(definedFileNameByteArray);
                LogUtils.debug(TAG, ">>>>>definedFileNameByteArray to string:" + new String(definedFileNameByteArray));
                // 文件长度
                outputStream.write(ByteUtils.longToBytes(file.length()));
                try {
                    inputStream = new FileInputStream(file);
                    StreamUtil.copyStream(inputStream, outputStream, new StreamUtil.ProgressListener() {
                        @Override
                        public boolean onProgress(final int progress, final int total) {
                            handlerUI.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Percentage of bytes copied, e.g. 512 of 2048 shows 25.
                                    ToastUtil.showReusableToast(mContext, "" + (progress * 100 / total));
                                }
                            });
                            return true;
                        }
                    });
                    LogUtils.debug(TAG, TAG + ">>>>>Client socket send file finish!");
                    handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.SEND_FILE_SUCCESS.ordinal());
                } catch (FileNotFoundException e) {
                    LogUtils.debug(TAG, TAG + ">>>>> FileNotFoundException:" + e.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info(TAG, TAG + ">>>>>Exception:" + e.getMessage());
            handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.SEND_FILE_ERROR.ordinal());
        } finally {
            IoUtil.closeSocket(socket);
            IoUtil.closeInputStream(inputStream);
            IoUtil.closeOutputStream(outputStream);
        }
    }

    /* 发送单个文件 */
    public void sendFileWithRawByteEnhance(File file) {
        LogUtils.debug(TAG, TAG + ">>>>>sendFileWithRawByteEnhance()>>");
        OutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            LogUtils.debug(TAG, TAG + ">>>>>Opening client socket - >>>");
            initSocket();
            // 如果socket不为null, 证明连接成功,否则表示失败
            if (socket == null) {
                handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.SEND_FILE_ERROR.ordinal());
                return;
            }
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getInetAddress:" + socket.getInetAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Open client socket success>>getLocalAddress:" + socket.getLocalAddress());
            LogUtils.debug(TAG, TAG + ">>>>>Client socket send file start>>>");
            outputStream = socket.getOutputStream();
            // 文件名
            if (file != null && file.exists()) {
                LogUtils.debug(TAG, ">>>>>filename:" + file.getName() + ",length:" + file.length());
                final String fileName = file.getName();

                byte[] fileNameToBytes = fileName.getBytes(Charset.forName("UTF-8"));
                LogUtils.debug(TAG, ">>>>>fileNameToBytes.length:" + fileNameToBytes.length);
                outputStream.write(fileNameToBytes);
                outputStream.write("\n".getBytes());
                // 文件长度
                outputStream.write(ByteUtils.longToBytes(file.length()));
                outputStream.write("\n".getBytes());
                try {
                    inputStream = new FileInputStream(file);
                    LogUtils.debug(TAG, TAG + ">>>>inputStream.available():" + inputStream.available());
                    StreamUtil.copyStream(inputStream, outputStream, new StreamUtil.ProgressListener() {
                        @Override
                        public boolean onProgress(int progress, int total) {
                            String first = PelvavikConstants.StateConstants.UPDATE_SEND_PROGRESS.name();
                            String second = fileName + "\n" + ThrottleUtils.formatFileSize(progress) + "/" + ThrottleUtils.formatFileSize(total);
                            EventBus.getDefault().post(new StringPair(first, second));
                            return true;
                        }
                    });
                    LogUtils.debug(TAG, TAG + ">>>>>Client socket send file finish!");
                    String first = PelvavikConstants.StateConstants.SEND_FILE_SUCCESS.name();
                    String second = fileName;
                    EventBus.getDefault().post(new StringPair(first, second));
                } catch (FileNotFoundException e) {
                    LogUtils.debug(TAG, TAG + ">>>>> FileNotFoundException:" + e.toString());
                    // A file that vanished after the header went out is reported like any other
                    // send error.
                    handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.SEND_FILE_ERROR.ordinal());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info(TAG, TAG + ">>>>>Exception:" + e.getMessage());
            handlerUI.sendEmptyMessage(PelvavikConstants.StateConstants.SEND_FILE_ERROR.ordinal());
        } finally {
            IoUtil.closeInputStream(inputStream);
            IoUtil.closeOutputStream(outputStream);
            IoUtil.closeSocket(socket);
            // Nulled so the next queued send must open a new connection, and so a skipped
            // initSocket shows up as a null socket.
            socket = null;
        }
    }


    /* 开始发送组播*/
    private synchronized void startSendCast(JSONObject jsonObject) {
        if (multicastSendThead != null) {
            multicastSendThead.exitReceive4();
            multicastSendThead = null;
            SystemClock.sleep(1000);
        }
        multicastSendThead = new MulticastSendThread(jsonObject.toString());
        multicastSendThead.start();
    }


    public void setCurrState(PelvavikConstants.StateConstants currState) {
        this.currState = currState;
    }

    /**
     * Runs on the main thread. Progress events replace the status text with the sending label plus
     * the name and sizes; a success event clears the text and toasts the file name. Pairs with any
     * other first value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringPair stringPair) {
        if (stringPair != null) {
            if (TextUtils.equals(stringPair.getFirst(), PelvavikConstants.StateConstants.UPDATE_SEND_PROGRESS.name())) {
                fileProgress = getString(R.string.str_sending) + " : " + stringPair.getSecond();
                tv_display_file.setText(fileProgress);
            } else if (TextUtils.equals(stringPair.getFirst(), PelvavikConstants.StateConstants.SEND_FILE_SUCCESS.name())) {
                tv_display_file.setText("");
                ToastUtil.showToast(mContext, stringPair.getSecond() + " : " + getString(R.string.sendSeccess));
            }
        }
    }
}
