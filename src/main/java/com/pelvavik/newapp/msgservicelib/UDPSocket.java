/*
 * Runs a UDP client that talks first to a central server and then to a message server. A
 * state-machine thread works through central-server sync, authentication, and group and member
 * lookup, then sends a periodic query heartbeat. A receive thread parses the replies and moves the
 * shared status field forward. Each outgoing packet is a MessageHeader encoding followed by either
 * a UTF-8 JSON body or a fixed binary body for central requests, and every UDP send runs on one
 * single-thread executor that reuses a shared DatagramPacket. Sends made through sendWithRetry are
 * tracked in resendMap and sent again about once a second until an SND_ACK reaches the Handler or
 * the resend limit is hit, while results reach the app as broadcast Intents.
 */
package com.pelvavik.newapp.msgservicelib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvavik.newapp.msgservicelib.MessageDefine.MESSAGE_SERVICE_STATUS;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDPSocket {

    /**
     * Static switches shared by every instance. useTestServer makes createDatagramPacket use a
     * fixed host, useLocalMessageServer makes parseSyncPacket ignore the advertised message
     * server, and useDefaultTcpServer makes the state machine use a fixed TCP endpoint.
     */
    static private boolean useTestServer = false;
    static private boolean useLocalMessageServer = false;
    static private boolean useDefaultTcpServer = false;
    /**
     * When true, CONTROL traffic goes to tcpClient instead of UDP. parseSyncPacket forces it to
     * false whenever a sync reply's action id lacks bit 0x40. Because the field is static, that
     * change holds for all instances until something sets it again.
     */
    static private boolean enableTcpCtrlServer = false;

    static private int instanceCounter = 0;

    private final String serverHost = "msg-center.example";
    private final int serverPort = 7402;
    private final int maxPacketSize = 1024;

    private final long timeoutMillis = 1000;
    private final int maxResendCount = 5;
    private final int maxRetryCount = 3;

    /**
     * Pending reliable sends, keyed by a SessionKey that carries the message type as host and the
     * sn as port. Each entry holds the packet bytes and how many times it has been resent. Every
     * access is wrapped in synchronized(resendMap), because the executor, the scheduler watchers
     * and the Handler thread all touch it.
     */
    private final HashMap<SessionKey, PacketState> resendMap = new HashMap<>();

    /**
     * Set to 1 each time the STATUS_CONNECT branch sends a heartbeat query.
     */
    public volatile int connectFlag = 0;

    /**
     * Counts loop passes in STATUS_CONNECT from 0 to 60. A query is sent whenever it is 0, and the
     * reply-timeout logic forces it back to 0 to send queries sooner.
     */
    public volatile int heartbeatCounter = 0;
    /**
     * Session id taken from AUT_ACK, and 0 while unauthenticated. checkRegistered refuses sends
     * while it is 0, and every header built with MessageHeader(autId) is keyed with it.
     */
    public long autId = 0;
    public int msgFlagA = 0;
    public int msgSendSn = 0;
    /**
     * Setting this ends both the receive loop and the state-machine loop on their next check.
     * startReceiveThread and startStateMachine each clear it when they start.
     */
    public volatile boolean stopRequested = false;
    // Query state that MessageState keeps from the server's replies (queryState 1: notify only).
    public int queryState = 0;
    public int state = 0;
    public int stopped = 0;
    public int host = 0;
    public int timeoutId = 0;
    /**
     * Connection phase read and written by the state-machine thread, the receive thread and API
     * callers. It is volatile so that each loop pass sees the latest write from any of them.
     */
    private volatile MESSAGE_SERVICE_STATUS status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;

    /**
     * Unbound UDP socket shared by the send executor and the receive thread. initSyncSocket
     * replaces it and close() nulls it.
     */
    private DatagramSocket udpSocket = null;
    /**
     * Destination for every UDP send. createDatagramPacket points it at the central server or at
     * the message server, and the executor swaps its data before each send.
     */
    private DatagramPacket sendPacket = null;

    /**
     * Seconds left to wait for any message-server reply; 0 means no wait is running. The receive
     * thread clears it on each message-server packet, and the state machine clears it on each
     * status change.
     */
    private volatile int replyTimeout = 0;

    /**
     * Single-thread executor that serialises setData and send on the shared sendPacket, so that
     * two outgoing packets never mix their data.
     */
    private ExecutorService sendExecutor = null;
    private TcpSocketClient tcpClient = null;

    private Context appContext = null;

    /**
     * Group state filled from CONF_ACK replies. A null or empty groupId means no group is known,
     * and the literal string "null" marks a reply that had no usable group id. groupState is -1
     * when none is known, 0 after a failed or empty reply, and 1 after a create, or else holds the
     * server's value.
     */
    private String groupId = null;
    private int groupState = -1;
    private String memberIdList = null;
    private int memberCount = 0;
    private JSONObject memberPwdJson = null;

    /**
     * msgSn is seeded from AUT_ACK's snd_last_sn and advanced by nextMsgSn. tokenSn numbers the
     * CONF queries that the state machine sends.
     */
    private int msgSn = 0;
    private int tokenSn = 0;

    /**
     * Message-server endpoint learned from a 0x600 sync reply. createDatagramPacket(false) refuses
     * to build a packet until both fields are set.
     */
    private String msgServerIp = null;
    private int msgServerPort = 0;

    /**
     * Control-server endpoint learned from a 0x600 reply received in
     * STATUS_CSERVER_SYNC_CTRL_SERVER, and used when tcpClient is created.
     */
    private String ctrlServerIp = null;
    private int ctrlServerPort = 0;

    /**
     * True while packets should go to the central server; false once the state machine reaches
     * STATUS_MSG_SERVER_AUTH and points sendPacket at the message server.
     */
    private boolean needReregister = false;
    /**
     * Bit set of servers that the central server still has to describe (0x10 message, 0x20 OTA,
     * 0x40 control). Each 0x600 reply clears the bit it answered.
     */
    private int syncFlags = 0;
    /**
     * Cycles 0 to 3 with one loop pass per second, and the state machine sends a request only when
     * it is 0. A pending request is therefore repeated about every four seconds.
     */
    private int stepCounter = 0;
    /**
     * Attempts made in the group and member states. Reaching 5 sends the machine back to
     * STATUS_RECONNECT.
     */
    private int retryCount = 0;

    /**
     * Last packet built for each kind, kept so that the resend*IfPending methods can send the
     * identical bytes again.
     */
    private byte[] lastMessagePacket = null;
    private byte[] lastControlPacket = null;
    private byte[] lastQueryPacket = null;
    private byte[] lastConfPacket = null;

    /**
     * Values from the 0x200 sync reply. centralServerId is echoed in every sendCentralRequest
     * body.
     */
    private int centralServerId;
    private int actionId;

    /**
     * Only the initial data of each new sendPacket; every send replaces it through setData.
     */
    private byte[] sendBuffer = new byte[2048];

    private long lastSeenTime = 0;
    private int pendingTimeout = -1;
    /**
     * Reused for each receive. A datagram longer than 1024 bytes is truncated to this size by
     * DatagramSocket.
     */
    private byte[] receiveBuffer = new byte[1024];
    /**
     * Hash computed from the last message-server header, which dispatchMessage compares with the
     * msg_aut of incoming SND pushes.
     */
    private String expectedMd5 = null;

    /**
     * Runs the watcher tasks that sendWithRetry schedules. Each watcher holds a thread for about
     * one second.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs
     * UDPSocket, and that thread must have one. what == 1 carrying a SessionKey removes the
     * matching resendMap entry, which keeps all removals on that one thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.obj != null && msg.obj instanceof SessionKey) {
                    removeFromResendMap((SessionKey) msg.obj);
                }
            }
            return false;
        }
    });

    /**
     * Guarded by its own monitor in every method that reads or changes it. stitchData2 uses it as
     * the default msg_to when no explicit recipients are given.
     */
    private ArrayList<String> toList = new ArrayList<>();  // 发送消息的接收者列表

    /**
     * Construction starts the socket, receive and state-machine threads through init, so the
     * object is live as soon as the constructor returns.
     */
    public UDPSocket(Context context) {
        init(context);

        Log.w("UDPSocket", "Start with default");
    }

    // Message Service API

    public void setReconnect() {
        // Forcing STATUS_RECONNECT makes the state machine's next pass rebuild the central-server
        // packet and restart sync from STATUS_DISCONN.
        status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
    }

    /**
     * Sends a SND packet of the given type to toArray, or to the default recipients when toArray
     * is null or empty. It does nothing and broadcasts REG_FAIL while autId is 0, and does nothing
     * if stitchData2 returns null.
     */
    public void sendControl(String type, JSONArray toArray, JSONObject content, int sn) {
        if (!checkRegistered()) {
            return;
        }

        byte[] data = stitchData2(type, toArray, content, sn);

        if (data == null) {
            LogUtils.debug("UDPSocket", "stitchData error is null");

            return;
        }

        // Only CONTROL packets go over TCP, and only when the flag is on. Everything else goes
        // through sendBytesWithSn, so it is tracked in resendMap and resent until it is
        // acknowledged.
        if (!enableTcpCtrlServer || !type.equalsIgnoreCase("CONTROL")) {
            sendBytesWithSn(type, sn, data);
        } else {
            tcpClient.sendBytes(data);
        }
    }

    /**
     * Sends a caller-built JSON object after adding msg_aut. jobj must carry msg_op and msg_type,
     * because a missing key raises JSONException and the method returns before anything is sent.
     */
    public void sendMessageObject(JSONObject jobj) {
        if (!checkRegistered()) {
            return;
        }

        // Settings shared with stitchData2: payloadLength 512, crc 1, and a timestamp taken from
        // the header's own checksum() after those fields are set.
        final MessageHeader header = new MessageHeader(autId);

        header.payloadLength = 512;
        header.crc = 1;
        header.timestamp = header.checksum();

        // The signature text is the header's clockSeed in decimal followed by eight iv bytes as
        // two-digit hex. Its MD5 goes into msg_aut, so the receiver can recompute it from the
        // header alone.
        String userPwd = String.format(Locale.US, "%d%02x%02x%02x%02x%02x%02x%02x%02x",
                header.clockSeed,
                header.iv[0], header.iv[1], header.iv[2], header.iv[3],
                header.iv[4], header.iv[5], header.iv[6], header.iv[7]);

        try {
            jobj.put("msg_aut", ByteUtils.md5(userPwd));
        } catch (JSONException e1) {
            e1.printStackTrace();

            header.buffer = null;
            header.iv = null;

            return;
        }

        String msgContent = jobj.toString();
        byte[] contentBuffer;

        try {
            contentBuffer = msgContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

            header.iv = null;
            header.buffer = null;

            return;
        }

        // The header field sessionId carries the UTF-8 byte length of the JSON body.
        // parseMessagePacket relies on it to slice the body back out.
        header.sessionId = contentBuffer.length;

        byte[] buf = new byte[header.getLength() + contentBuffer.length];

        System.arraycopy(header.encode(), 0, buf, 0, header.getLength());
        System.arraycopy(contentBuffer, 0, buf, header.getLength(), contentBuffer.length);

        // Keeps a copy by op and type (SND MESSAGE, SND CONTROL, QUERY, CONF) for the
        // resend*IfPending methods; other combinations are not cached.
        try {
            if (jobj.getString("msg_op").compareToIgnoreCase("SND") == 0) {
                if (jobj.getString("msg_type").compareToIgnoreCase("MESSAGE") == 0) {
                    lastMessagePacket = null;
                    lastMessagePacket = Arrays.copyOf(buf, buf.length);
                } else if (jobj.getString("msg_type").compareToIgnoreCase("CONTROL") == 0) {
                    lastControlPacket = null;
                    lastControlPacket = Arrays.copyOf(buf, buf.length);
                }
            } else if (jobj.getString("msg_op").compareToIgnoreCase("QUERY") == 0) {
                lastQueryPacket = null;
                lastQueryPacket = Arrays.copyOf(buf, buf.length);
            } else if (jobj.getString("msg_op").compareToIgnoreCase("CONF") == 0) {
                lastConfPacket = null;
                lastConfPacket = Arrays.copyOf(buf, buf.length);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();

            header.iv = null;
            header.buffer = null;

            return;
        }

        onHeaderParsed(header);


        try {
            logInfo("UDPSocket", "send() option is obj,type is " + jobj.getString("msg_type") + ",content is " + msgContent);
        } catch (JSONException e1) {
            e1.printStackTrace();

            return;
        }

        // Sent with sendBytes, not sendWithRetry, so CONF and QUERY objects sent here are not
        // retransmitted automatically.
        try {
            if (enableTcpCtrlServer && jobj.getString("msg_type").equalsIgnoreCase("CONTROL")) {
                tcpClient.sendBytes(buf);
            } else {
                sendBytes(buf);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            return;
        }
    }

    /**
     * Adds the name that CommandCodes maps targetId to, plus the current time in milliseconds, to
     * the caller's object and sends it as CONTROL. When TCP control is on, the whole message goes
     * through tcpClient.sendMessage and skips the autId check in sendControl.
     */
    public void sendControlWithName(JSONArray toArray, int targetId, int sn, JSONObject jObj) {
        try {
            jObj.put("name", CommandCodes.toName(targetId));
            jObj.put("send_time", System.currentTimeMillis());

            if (!enableTcpCtrlServer) {
                sendControl("CONTROL", toArray, jObj, sn);
            } else {
                tcpClient.sendMessage("CONTROL", toArray, jObj, sn);
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
    }

    /**
     * Same as sendControlWithName but with a fresh object holding only the given name and
     * send_time.
     */
    public void sendControlToNamed(JSONArray toArray, String targetName, int sn) {
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("name", targetName);
            jObj.put("send_time", System.currentTimeMillis());
        } catch (JSONException jsone) {
            jsone.printStackTrace();

            return;
        }

        if (!enableTcpCtrlServer) {
            sendControl("CONTROL", toArray, jObj, sn);
        } else {
            tcpClient.sendMessage("CONTROL", toArray, jObj, sn);
        }
    }

    public MESSAGE_SERVICE_STATUS getStatus() {
        return status;
    }

    /**
     * Sends the cached CONTROL packet again, but only while registered and while status has not
     * yet reached STATUS_CONNECT.
     */
    public void resendControlIfPending() {
        if (!checkRegistered()) {
            return;
        }

        // Compares enum ordinals, so this gate depends on the declaration order of
        // MESSAGE_SERVICE_STATUS, with STATUS_CONNECT after the setup phases.
        if (status.ordinal() >= MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal()) {
            return;
        }

        if (lastControlPacket != null) {
            logInfo("UDPSocket", "###### ReSendControl()");

            if (enableTcpCtrlServer) {
                tcpClient.sendBytes(lastControlPacket);
            } else {
                sendBytes(lastControlPacket);
            }
        }
    }

    /**
     * Same gate as resendControlIfPending, but the cached MESSAGE packet always goes over UDP.
     */
    public void resendMessageIfPending() {
        if (!checkRegistered())
            return;

        if (status.ordinal() >= MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal()) {
            return;
        }

        if (lastMessagePacket != null) {
            logInfo("UDPSocket", "###### ReSendMessage()");

            sendBytes(lastMessagePacket);
        }
    }

    /**
     * Same gate; sends again the last QUERY packet, which is normally the heartbeat built by
     * sendQueryAck2.
     */
    public void resendQueryIfPending() {
        if (!checkRegistered()) {
            return;
        }

        if (status.ordinal() >= MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal()) {
            return;
        }

        if (lastQueryPacket != null) {
            logInfo("UDPSocket", "###### ReSendQuery()");

            sendBytes(lastQueryPacket);
        }
    }

    /**
     * Empties the default recipient list. addToListFromJson calls it while already holding the
     * same monitor, which Java allows because monitors are reentrant.
     */
    public void clearToList() {
        logInfo("UDPSocket", "!!!! removeToList - Clean");

        synchronized (toList) {
            toList.clear();
        }
    }

    /**
     * Replaces the UDP socket with a new one on an ephemeral port. Closing the old socket makes a
     * receive blocked on it throw, and the receive loop catches that and picks up the new socket.
     */
    public void initSyncSocket() {
        needReregister = true;
        Log.w("UDPSocket", "@@@ initSyncSocket");

        if (udpSocket != null) {
            udpSocket.close();
        }

        udpSocket = null;

        try {
            udpSocket = new DatagramSocket();
        } catch (SocketException e1) {
            Log.e("UDPSocket", "--E-- DatagramSocket fail");
            return;
        }

        // An existing sendPacket keeps its destination, so the new socket sends to whichever
        // server the packet already points at.
        if (sendPacket == null) {
            createDatagramPacket(needReregister);
        }
    }

    private void onHeaderParsed(MessageHeader header) {
    }

    /**
     * Acts on one decoded message-server body, changing status, group and member fields, and
     * reports through sendReport. The report action depends on msg_op, and unknown ops are dropped
     * without a report.
     */
    private void dispatchMessage(MessageBody messageBody) {
        logInfo("UDPSocket", "Receive MSG Operation : " + messageBody.msg_op
                + ",MSG Type:" + messageBody.msg_type
                + ",MSG CMD:" + messageBody.cmd);

        String msgType = null;

        // Failure (aut_sts other than 1) resets to STATUS_RECONNECT, broadcasts REG_FAIL and posts
        // CodeMessage(1) on the default EventBus. Success stores the new autId and msgSn and moves
        // on to STATUS_GET_GROUP_ID.
        if (messageBody.msg_op.equalsIgnoreCase("AUT_ACK")) {
            if (messageBody.aut_sts != 1) {
                Log.e("UDPSocket", "AUT Fail return");

                status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                msgType = "REG_FAIL";
                sendReport("MessageDefine.REGIST", msgType, 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(new CodeMessage(1));

                return;
            }

            // The first two characters are dropped and odd-length hex is left-padded to whole
            // bytes. For example "0x1a2b3" becomes "1a2b3", then "01a2b3", then the bytes 01 a2 b3
            // before ByteUtils turns them into the long.
            messageBody.aut_id = messageBody.aut_id.substring(2);

            if ((messageBody.aut_id.length() % 2) == 1) {
                messageBody.aut_id = new String("0" + messageBody.aut_id);
            }

            byte[] testBytes = ByteUtils.hexToBytes(messageBody.aut_id);
            long aut_id_number = ByteUtils.bytesToLong(testBytes);

            logDebug("UDPSocket", "Parse aut_id_number " + aut_id_number);

            autId = aut_id_number;
            // Later message numbers continue after the last sn the server has seen from this
            // client.
            msgSn = messageBody.snd_last_sn;

            logInfo("UDPSocket", "MsgSendSN = " + messageBody.snd_last_sn);
            msgType = "REG_SUCCESS";
            sendReport("MessageDefine.REGIST", msgType, msgSn);

            if (status != MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID) {
                status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
            }

            return;
        } else if (messageBody.msg_op.equalsIgnoreCase("SND_ACK")) {
            sendReport("MessageDefine.SEND", messageBody.toString(), messageBody.msg_sn);

            // The key is built with the same fields that sendWithRetry used (msg_type as host,
            // msg_sn as port), so that the lookup can find the pending entry.
            SessionKey sessionKey = new SessionKey();
            sessionKey.setPort(messageBody.msg_sn);
            sessionKey.setHost(messageBody.msg_type);

            Message message = handler.obtainMessage(1, sessionKey);
            message.sendToTarget();

            return;
        } else if (messageBody.msg_op.equalsIgnoreCase("QUERY_ACK")) {
            // snd_sts 2 means the server wants a new authentication: sendAuth resets autId, and no
            // QUERY report is sent for this reply.
            if (messageBody.snd_sts == 2) {
                logInfo("UDPSocket", "snd_sts is always 2,to send aut ");
                sendAuth();

                return;
            } else {
                msgType = "MessageDefine.QUERY";
            }
        } else if (messageBody.msg_op.equalsIgnoreCase("SND")) {
            // A push is accepted only when its msg_aut equals the hash computed from the packet
            // header in parseMessagePacket. On a mismatch the stored hash is cleared and the
            // message is dropped unreported.
            if (!messageBody.msg_aut.equals(expectedMd5)) {
                Log.e("UDPSocket", "MD5 error correct is :" + expectedMd5 + ",accept is :" + messageBody.msg_aut);
                expectedMd5 = null;
                return;
            }

            msgType = "MessageDefine.MSG_PUSH";
        } else if (messageBody.msg_op.equalsIgnoreCase("CONF_ACK")) {
            // A GID reply sets groupId and groupState, and a MID reply sets the member list. A
            // reply without a usable id sets groupId to "null" and drops the status back so that
            // the query runs again.
            if (messageBody.msg_type.equalsIgnoreCase("GROUP_QUERY")) {
                if (messageBody.cmd.equalsIgnoreCase("GID")) {
                    // The id is tried first as a JSON array, whose first element is used, then as
                    // a JSON object, whose text is used. An id of "[]", an empty id or an
                    // unparseable id falls through to the "null" marker.
                    if (messageBody.haveContent && messageBody.id != null && !messageBody.id.isEmpty() && !messageBody.id.equalsIgnoreCase("[]")) {
                        try {
                            JSONArray jArray = new JSONArray(messageBody.id);

                            groupId = null;
                            groupId = jArray.getString(0);
                            groupState = messageBody.value;
                        } catch (JSONException e1) {
                            try {
                                JSONObject jObj = new JSONObject(messageBody.id);

                                groupId = null;
                                groupId = jObj.toString();
                                groupState = messageBody.value;
                            } catch (JSONException e2) {
                                // The literal "null" is a marker, not a missing value:
                                // STATUS_GET_GROUP_ID turns it back into null and may create a
                                // group.
                                groupId = "null";
                                groupState = 0;
                                status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
                            }
                        }
                    } else {
                        groupId = "null";
                        groupState = 0;
                        status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
                    }
                } else if (messageBody.cmd.equalsIgnoreCase("MID")) {
                    // With content, a non-empty id fills the member list; an empty id clears it
                    // and sends the machine back to STATUS_GET_GROUP_MEMBER. With no content, the
                    // list is cleared without changing status.
                    if (messageBody.haveContent) {
                        if (messageBody.id != null && !messageBody.id.isEmpty()) {
                            setMemberId(messageBody.id, messageBody.value);
                        } else {
                            setMemberId(null, 0);
                            status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_MEMBER;
                        }
                    } else {
                        setMemberId(null, 0);
                    }
                } else {
                    Log.e("UDPSocket", "Unknow GROUP_QUERY CMD - " + messageBody.cmd);
                }
            } else if (messageBody.msg_type.equalsIgnoreCase("GROUP")) {
                // A CREATE reply is parsed the other way round from GID: as an object first, then
                // as an array. Success sets groupState to 1.
                if (messageBody.cmd.equalsIgnoreCase("CREATE")) {
                    if (messageBody.gid != null && !messageBody.gid.isEmpty()) {
                        try {
                            JSONObject jObj = new JSONObject(messageBody.gid);

                            groupId = null;
                            groupId = jObj.toString();
                            groupState = 1;
                        } catch (JSONException e1) {
                            try {
                                JSONArray jArray = new JSONArray(messageBody.gid);

                                groupId = null;
                                groupId = jArray.getString(0);
                                groupState = 1;
                            } catch (JSONException e2) {
                                // Here groupId becomes a real null rather than the "null" marker,
                                // so STATUS_GET_GROUP_ID queries again instead of creating a
                                // group.
                                groupId = null;
                                groupState = 0;
                                status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
                            }
                        }
                    } else {
                        groupId = "null";
                        groupState = 0;
                        status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
                    }

                } else if (messageBody.cmd.equalsIgnoreCase("DESTORY")) {
                    // Only a destroy confirmed with snd_sts 1 clears the group and restarts the
                    // group-id lookup.
                    if (messageBody.snd_sts == 1) {
                        groupId = null;
                        groupState = -1;
                        status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
                    }
                }
            }

            msgType = "MessageDefine.CONF";
        } else {
            // Ops other than the five handled above produce no report.
            return;
        }

        // One broadcast per handled reply, carrying the body's text and its msg_sn.
        sendReport(msgType, messageBody.toString(), messageBody.msg_sn);
    }

    /**
     * Parses a central-server reply that is laid out in fixed binary offsets. It uses a message
     * number at byte 10, a data size at byte 20, and a payload from byte 24, and it drives the
     * sync sub-states through status and syncFlags.
     */
    private void parseSyncPacket(DatagramPacket recvPacket) {
        logInfo("UDPSocket", "parseSyncRecvData(DatagramPacket)");

        // 24 bytes cover the header fields read below. Each branch then checks the extra payload
        // it needs before reading it.
        if (recvPacket.getLength() < 24) {
            return;
        }

        byte[] syncRecvData = recvPacket.getData();
        // Bytes 12 to 19 are skipped without being read, so the data size comes from byte 20.
        short offset = 10;

        short msgNub = ByteUtils.readShort(syncRecvData, offset);
        offset += 2;

        offset += 8;

        int dataSize = ByteUtils.readInt(syncRecvData, offset);
        offset += 4;

        // Reply 0x200 with a 12-byte payload needs 36 bytes in total. The server id sits at byte
        // 24 and the action id at byte 28, and the last four bytes are not read.
        if (msgNub == 0x200 && dataSize == 2 * 6) {
            if (recvPacket.getLength() < 36) {
                return;
            }

            centralServerId = ByteUtils.readInt(syncRecvData, offset);
            offset += 4;

            actionId = ByteUtils.readInt(syncRecvData, offset);

            logInfo("UDPSocket", ">>>>>> RESPONSE_SYNC :");
            logInfo("UDPSocket", "\t   Central Server ID : " + centralServerId);
            logInfo("UDPSocket", "\t   Action ID : " + actionId);

            // Each action bit asked for is remembered, so the later 0x600 replies can be worked
            // through one at a time. For example, action 0x50 leaves syncFlags at 0x50.
            if ((actionId & 0x10) != 0) {
                syncFlags |= 0x10;
            }

            if ((actionId & 0x20) != 0) {
                syncFlags |= 0x20;
            }

            if ((actionId & 0x40) != 0) {
                syncFlags |= 0x40;
            }

            // The first sub-state follows the fixed priority of message server, then OTA, then
            // control. With 0x50 that gives STATUS_CSERVER_SYNC_MSG_SERVER, and an action with
            // none of these bits leaves status unchanged.
            if ((actionId & 0x10) != 0) {
                status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_MSG_SERVER;
            } else if ((actionId & 0x20) != 0) {
                status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_OTA_SERVER;
            } else if ((actionId & 0x40) != 0) {
                status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_CTRL_SERVER;
            }

            // Without a control server in this sync, TCP control routing is turned off for all
            // instances.
            if ((actionId & 0x40) == 0) {
                enableTcpCtrlServer = false;
                logInfo("UDPSocket", "!!! Force turn-off ENABLE_TCP_CTRL_SERVER");
            }
        } else if (msgNub == 0x600) {
            // Reply 0x600 needs 40 bytes: server id at 24, IP version at 28, four IPv4 octets at
            // 32 to 35, and the port at 36. Which server it describes is inferred from the current
            // status, not from the packet.
            if (recvPacket.getLength() < 40) {
                return;
            }

            int serverId, ipVer, serverPort;

            serverId = ByteUtils.readInt(syncRecvData, offset);
            offset += 4;

            ipVer = ByteUtils.readInt(syncRecvData, offset);
            offset += 4;

            // Each octet is masked with 0xFF so that values above 127 print as unsigned.
            String serverIp = String.format("%d.%d.%d.%d",
                    syncRecvData[offset++] & 0xFF,
                    syncRecvData[offset++] & 0xFF,
                    syncRecvData[offset++] & 0xFF,
                    syncRecvData[offset++] & 0xFF);

            serverPort = ByteUtils.readInt(syncRecvData, offset);

            // After storing the endpoint, the handled bit is cleared and the next pending server
            // is picked. With 0x50 the message reply leaves 0x40, which moves to the control
            // sub-state, and that reply then leads to STATUS_MSG_SERVER_AUTH.
            if (status.ordinal() == MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_MSG_SERVER.ordinal()) {
                logInfo("UDPSocket", ">>>>>> RESPONSE_MESSAGE :");
                logInfo("UDPSocket", "\t   Message Server ID : " + serverId);
                logInfo("UDPSocket", "\t   IPv4/IPv6 : " + ipVer);
                logInfo("UDPSocket", "\t   Server IP : " + serverIp);
                logInfo("UDPSocket", "\t   Server Port : " + serverPort);

                msgServerIp = null;

                // The local switch ignores the advertised address and uses a fixed endpoint
                // instead.
                if (useLocalMessageServer) {
                    msgServerIp = new String("192.168.1.60");
                    msgServerPort = 3000;
                } else {
                    msgServerIp = new String(serverIp);
                    msgServerPort = serverPort;
                }

                // Clearing this bit is what stops the message server from being asked for again.
                syncFlags &= ~0x10;

                if ((syncFlags & 0x20) != 0) {
                    status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_OTA_SERVER;
                } else if ((syncFlags & 0x40) != 0) {
                    status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_CTRL_SERVER;
                } else {
                    status = MESSAGE_SERVICE_STATUS.STATUS_MSG_SERVER_AUTH;
                }
            } else if (status.ordinal() == MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_OTA_SERVER.ordinal()) {
                logInfo("UDPSocket", ">>>>>> RESPONSE_MESSAGE :");
                logInfo("UDPSocket", "\t   OTA Server ID : " + serverId);
                logInfo("UDPSocket", "\t   IPv4/IPv6 : " + ipVer);
                logInfo("UDPSocket", "\t   Server IP : " + serverIp);
                logInfo("UDPSocket", "\t   Server Port : " + serverPort);

                // The OTA reply is only logged: no endpoint is stored for it, and only the pending
                // bit and the next status change.
                syncFlags &= ~0x20;

                if ((syncFlags & 0x40) != 0) {
                    status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_CTRL_SERVER;
                } else if ((syncFlags & 0x10) != 0) {
                    status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_MSG_SERVER;
                } else {
                    status = MESSAGE_SERVICE_STATUS.STATUS_MSG_SERVER_AUTH;
                }
            } else if (status.ordinal() == MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_CTRL_SERVER.ordinal()) {
                logInfo("UDPSocket", ">>>>>> RESPONSE_MESSAGE :");
                logInfo("UDPSocket", "\t   CTRL Server ID : " + serverId);
                logInfo("UDPSocket", "\t   IPv4/IPv6 : " + ipVer);
                logInfo("UDPSocket", "\t   Server IP : " + serverIp);
                logInfo("UDPSocket", "\t   Server Port : " + serverPort);

                // Stored for the TcpSocketClient that STATUS_START_TCP_SOCKET creates, unless
                // useDefaultTcpServer is set.
                ctrlServerIp = new String(serverIp);
                ctrlServerPort = serverPort;

                syncFlags &= ~0x40;

                if ((syncFlags & 0x20) != 0) {
                    status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_OTA_SERVER;
                } else if ((syncFlags & 0x10) != 0) {
                    status = MESSAGE_SERVICE_STATUS.STATUS_CSERVER_SYNC_MSG_SERVER;
                } else {
                    status = MESSAGE_SERVICE_STATUS.STATUS_MSG_SERVER_AUTH;
                }
            } else {
                // A 0x600 reply that arrives while no sync sub-state is active is ignored.
                return;
            }
        } else {
            // Any other message number, or 0x200 with a data size other than 12, is only logged
            // together with a hex dump of the whole buffer.
            Log.e("UDPSocket", ">>>>>> Wrong header info ...");
            Log.e("UDPSocket", "msgNub : " + msgNub);
            Log.e("UDPSocket", "dataSize : " + dataSize);
            Log.e("UDPSocket", "packet.getLength() : " + recvPacket.getLength());
            Log.e("UDPSocket", ByteUtils.toHex(syncRecvData));
        }
    }

    /**
     * Decodes one message-server datagram: the header, then a UTF-8 JSON body whose length is the
     * header's sessionId field, which is handed to dispatchMessage.
     */
    private void parseMessagePacket(DatagramPacket recvPacket) {
        MessageHeader header = new MessageHeader(autId);

        // Packets shorter than the header are skipped silently.
        if (recvPacket.getLength() >= header.getLength()) {
            header.decode(recvPacket.getData());

            // The declared body length must fit in what follows the header. For example, a
            // 100-byte packet with a 32-byte header allows at most 68, and anything larger or
            // negative is rejected.
            if (header.sessionId < 0 || header.sessionId > recvPacket.getLength() - header.getLength()) {
                Log.e("UDPSocket", "MSG Server: Wrong content length " + header.sessionId
                        + ", packet length " + recvPacket.getLength());

                header.buffer = null;
                header.iv = null;

                return;
            }

            // Recomputes the sender's msg_aut from this header: clockSeed masked to 16 bits in
            // decimal, then the eight iv bytes in hex. It is skipped while autId is 0, so a stale
            // value can remain from an earlier packet.
            if (autId != 0) {
                String userPwd = String.format(Locale.US, "%d%02x%02x%02x%02x%02x%02x%02x%02x",
                        header.clockSeed & 0xFFFF,
                        header.iv[0], header.iv[1], header.iv[2], header.iv[3],
                        header.iv[4], header.iv[5], header.iv[6], header.iv[7]);

                expectedMd5 = ByteUtils.md5(userPwd);

                logDebug("UDPSocket", "parseMsgRecvData() recvMD5 : " + expectedMd5);
            }

            onHeaderParsed(header);

            // Only the declared length is copied, so any padding after the body is ignored.
            byte[] recvContent = new byte[header.sessionId];

            System.arraycopy(recvPacket.getData(), header.getLength(), recvContent, 0, header.sessionId);

            try {
                String msgRecvContent = new String(recvContent, "UTF-8");

                logInfo("UDPSocket", "parseMsgRecvData() RECV json : " + msgRecvContent);

                MessageBody messageBody = new MessageBody(msgRecvContent);

                dispatchMessage(messageBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        header.buffer = null;
        header.iv = null;
    }

    /**
     * Sets up shared objects, then starts the socket and both loops on a new thread so that the
     * caller's thread is not blocked. The application context is kept so that broadcasts do not
     * hold on to an Activity.
     */
    public void init(Context context) {
        Log.w("UDPSocket", "@@@ init");
        appContext = context.getApplicationContext();

        memberPwdJson = new JSONObject();

        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            logDebug("UDPSocket", "is Big Endian.");
        } else {
            logDebug("UDPSocket", "is Little Ending.");
        }

        syncFlags = 0;

        // Must exist before any send: sendBytes and sendWithRetry return without sending while it
        // is null.
        sendExecutor = Executors.newSingleThreadExecutor();

        // The user's own id is the first default recipient. Empty or null ids are skipped by
        // addToList.
        addToList(MessageServiceApi.getUserId());

        // The socket is created before the receive thread starts. The receive thread also waits in
        // 500 ms steps while the socket is null, so the order is tolerant.
        new Thread(new Runnable() {
            public void run() {
                initSyncSocket();
                startReceiveThread();
                startStateMachine();
            }
        }).start();
    }

    /**
     * Called by a watcher when an entry has not been acknowledged. It resends the stored bytes
     * with the stored count, which sendWithRetry then records as the new entry for the same key.
     */
    public void resendMessage(SessionKey key) {
        final PacketState packState;

        synchronized (resendMap) {
            packState = resendMap.get(key);
        }

        if (packState != null) {
            // Passing the count through is what bounds the retries. Counts go 0, 1, …, 5, so one
            // packet is sent six times in all, about a second apart, before its entry is dropped.
            sendWithRetry(key.getHost(), key.getPort(), packState.getData(), packState.getCount());
        } else {
            logInfo("UDPSocket", " not find sn is " + key.getPort() + " in map");
        }
    }

    /**
     * Appends without checking for duplicates, so the same id can appear twice.
     */
    public void addToList(String person) {
        if (person != null && !person.isEmpty()) {
            logDebug("UDPSocket", "Add " + person);

            synchronized (toList) {
                toList.add(person);
            }
        }
    }

    /**
     * Acknowledges a received message of msgType and msgId. It uses payloadLength 1024 and crc 0,
     * unlike the 512/1 used for normal sends, and includes no msg_aut.
     */
    public void sendAck(String msgType, int msgId) {
        MessageHeader header = new MessageHeader(autId);

        header.payloadLength = 1024;
        header.crc = 0;
        header.timestamp = header.checksum();

        JSONObject jObjMsg = new JSONObject();

        try {
            jObjMsg.put("msg_op", "SND_ACK");
            jObjMsg.put("msg_type", msgType);

            jObjMsg.put("msg_from", MessageServiceApi.getAppId());
            jObjMsg.put("msg_sn", msgId);
            jObjMsg.put("snd_sts", 1);

        } catch (JSONException jsone) {
            jsone.printStackTrace();

            return;
        }

        String sndMsg = jObjMsg.toString();
        byte[] contentBuffer;

        try {
            contentBuffer = sndMsg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

            return;
        }

        logDebug("UDPSocket", "send ACK : " + sndMsg.toString());
        header.sessionId = contentBuffer.length;

        byte[] buf = new byte[header.getLength() + contentBuffer.length];
        byte[] headerBuf = header.encode();

        System.arraycopy(headerBuf, 0, buf, 0, header.getLength());
        System.arraycopy(contentBuffer, 0, buf, header.getLength(), contentBuffer.length);

        onHeaderParsed(header);

        logInfo("UDPSocket", "=== SEND MSG OPTION : SND_ACK ===");
        logDebug("UDPSocket", sndMsg);

        // Over UDP the acknowledgement is queued three times on the executor, because
        // acknowledgements are not tracked in resendMap and are never resent; over TCP it is sent
        // once.
        if (enableTcpCtrlServer && "CONTROL".equalsIgnoreCase(msgType)) {
            tcpClient.sendBytes(buf);
        } else {
            sendBytes(buf);
            sendBytes(buf);
            sendBytes(buf);
        }
    }

    /**
     * Reliable send: the same as sendWithRetry with a resend count of 0.
     */
    public void sendBytesWithSn(final String msgType, final int sn, final byte[] bytes) {
        sendWithRetry(msgType, sn, bytes, 0);
    }

    /**
     * Runs on the Handler thread for both ACKs and watcher give-ups. A missing key is only logged,
     * so duplicate ACKs do no harm.
     */
    private void removeFromResendMap(SessionKey key) {
        if (resendMap != null) {
            PacketState udpSendValue;

            synchronized (resendMap) {
                udpSendValue = resendMap.get(key);
            }

            if (udpSendValue == null) {
                logInfo("UDPSocket", "udpSendValue is null,sn is : " + key.getPort());
            } else {
                logInfo("UDPSocket", "udpSendValue is not null,sn is : " + key.getPort());

                synchronized (resendMap) {
                    if (resendMap != null) {
                        logInfo("UDPSocket", "remove resend sn is : " + key.getPort() + " type is " + key.getHost());

                        resendMap.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Sends bytes once and then tracks them for resending under msgType and sn. The packet is
     * built on demand, and the method returns without sending if it cannot be built or if the
     * executor is missing.
     */
    public void sendWithRetry(final String msgType, final int sn, final byte[] bytes, final int resendCount) {
        // When sendPacket is missing, the destination follows needReregister: the central server
        // during sync, otherwise the message server.
        if (sendPacket == null) {
            logInfo("UDPSocket", "###### send(byte[]) : iCloud_DatagramPacket = null");

            if (!createDatagramPacket(needReregister)) {
                return;
            }
        }

        if (sendExecutor == null) {
            return;
        }

        sendExecutor.execute(new Runnable() {
            public void run() {
                // The copy is taken when the task runs, and it becomes the packet's data for this
                // send only.
                final byte[] data = Arrays.copyOf(bytes, bytes.length);
                final SessionKey sessionKey = new SessionKey();
                // The shared packet is read once, so that a concurrent createDatagramPacket cannot
                // switch it in the middle of a send.
                final DatagramPacket packet = sendPacket;

                if (packet == null) {
                    Log.e("UDPSocket", "packet is null return ");
                    return;
                }

                packet.setData(data);

                try {
                    logInfo("UDPSocket", " to send sn is " + sn);
                    logInfo("UDPSocket", " send content  " + new StringBuffer(new String(data, "utf-8")));

                    // The watcher is scheduled only after a successful send, and the resendMap
                    // entry is added after it. A failed send is therefore never tracked or resent.
                    udpSocket.send(packet);
                    sessionKey.setHost(msgType);
                    sessionKey.setPort(sn);

                    // The watcher sleeps one second, then makes a single decision: drop the entry
                    // when it is finished or has reached maxResendCount, send again when it is
                    // below the limit, or stop when the entry is gone. Only an interrupt makes it
                    // loop again.
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                try {
                                    // Sleeping first gives the put below time to land before the
                                    // lookup.
                                    Thread.sleep(1000);
                                    PacketState udpSendValue;

                                    synchronized (resendMap) {
                                        udpSendValue = resendMap.get(sessionKey);
                                    }

                                    if (udpSendValue != null) {
                                        // A finished entry is removed through the Handler, so
                                        // every removal happens on the same thread.
                                        if (udpSendValue.isFinished()) {
                                            logInfo("UDPSocket", " scheduledFuture is ack sn is " + sessionKey.getPort());

                                            handler.obtainMessage(1, sessionKey).sendToTarget();

                                            break;
                                        } else if (udpSendValue.getCount() < maxResendCount) {
                                            udpSendValue.increment();

                                            logInfo("UDPSocket", " to resend sn is " + sessionKey.getPort());

                                            resendMessage(sessionKey);

                                            break;
                                        } else if (udpSendValue.getCount() >= maxResendCount) {
                                            logInfo("UDPSocket", " resend error,max is " + maxResendCount + ",sn is " + sessionKey.getPort());

                                            handler.obtainMessage(1, sessionKey).sendToTarget();

                                            break;
                                        }
                                    } else {
                                        // No entry means that an SND_ACK already removed it, so
                                        // there is nothing to resend.
                                        logInfo("UDPSocket", " udpSendValue is null,sn is" + sessionKey.getPort());

                                        break;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 0, TimeUnit.MILLISECONDS);

                    // Records the caller's array, not the copy, so later resends send whatever
                    // that array then holds.
                    PacketState udpSendValue = new PacketState();

                    udpSendValue.setData(bytes);
                    udpSendValue.setCount(resendCount);

                    synchronized (resendMap) {
                        logInfo("UDPSocket", "resendMap to put: " + sessionKey.getPort());
                        resendMap.put(sessionKey, udpSendValue);
                    }

                } catch (IOException e1) {
                    Log.e("UDPSocket", "send() fail");
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Broadcasts an Intent whose action is the given string, with the text in extra MSG and the
     * number in extra SN. Receivers must register for these exact action strings, such as
     * "MessageDefine.REGIST".
     */
    public void sendReport(String action, String jsonStr, int msgId) {
        Intent intent = new Intent(action);

        logInfo("UDPSocket", ">>>>>> sendReport : " + action);
        intent.putExtra("MSG", jsonStr);
        intent.putExtra("SN", msgId);

        appContext.sendBroadcast(intent);
    }

    /**
     * Replaces the recipient list with the entries of a JSON array, leaving out skipPerson
     * regardless of case. This is used to exclude this device's own app id.
     */
    public void addToListFromJson(String skipPerson, String newList) {
        if (newList != null && !newList.isEmpty()) {
            try {
                // The text is parsed before the list is cleared, so invalid JSON leaves the
                // current list unchanged.
                JSONArray jArr = new JSONArray(newList);

                logDebug("UDPSocket", "Add " + newList);

                synchronized (toList) {
                    // clearToList takes the same monitor again inside this block, which works
                    // because Java monitors are reentrant.
                    clearToList();

                    for (int idx = 0; idx < jArr.length(); idx++) {
                        if (!jArr.getString(idx).equalsIgnoreCase(skipPerson)) {
                            toList.add(jArr.getString(idx));
                        }
                    }
                }
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }

            logDebug("UDPSocket", "New ToList = " + toListArray());
        }
    }

    /**
     * Builds a full SND packet (header plus JSON) for type, recipients and content, and caches it
     * for MESSAGE and CONTROL. It returns null if JSON building or encoding fails, and callers
     * must check for that.
     */
    public byte[] stitchData2(String type, JSONArray toArray, JSONObject content, int sn) {
        MessageHeader header = new MessageHeader(autId);
        header.payloadLength = 512;
        header.crc = 1;
        header.timestamp = header.checksum();

        // Same msg_aut scheme as sendMessageObject, so each packet carries a hash that matches its
        // own header.
        String userPwd = String.format(Locale.US, "%d%02x%02x%02x%02x%02x%02x%02x%02x",
                header.clockSeed,
                header.iv[0], header.iv[1], header.iv[2], header.iv[3],
                header.iv[4], header.iv[5], header.iv[6], header.iv[7]);

        String unLoginString = ByteUtils.md5(userPwd);
        JSONObject jObjMsg = new JSONObject();

        try {
            jObjMsg.put("msg_op", "SND");
            jObjMsg.put("msg_type", type);
            jObjMsg.put("msg_from", MessageServiceApi.getAppId());
            jObjMsg.put("msg_aut", unLoginString);
            jObjMsg.put("msg_sn", sn);
            jObjMsg.put("gid", groupId);

            // Recipients are chosen in order: the explicit toArray, then the current toList, then
            // the raw member id list from the last MID reply.
            if (toArray == null || toArray.length() == 0) {
                JSONArray jToArr;

                if (toList.size() > 0) {
                    jToArr = new JSONArray(toListJson());

                    logDebug("UDPSocket", "mToList: " + jToArr.toString());
                } else {
                    jToArr = new JSONArray(memberIdList);

                    logInfo("UDPSocket", "member_id:" + jToArr.toString());
                }

                jObjMsg.put("msg_to", jToArr);
            } else {
                jObjMsg.put("msg_to", toArray);

                logInfo("UDPSocket", "stitchData send_to:" + toArray.toString());
            }

            jObjMsg.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();

            header.buffer = null;
            header.iv = null;

            return null;
        }

        String msgStr = jObjMsg.toString();

        byte[] contentBuffer;

        try {
            contentBuffer = msgStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

            header.buffer = null;
            header.iv = null;

            return null;
        }

        // The body length is in UTF-8 bytes, which the receiver's slice depends on.
        header.sessionId = contentBuffer.length;

        byte[] buf = new byte[header.getLength() + contentBuffer.length];
        byte[] headerBuf = header.encode();

        System.arraycopy(headerBuf, 0, buf, 0, header.getLength());
        System.arraycopy(contentBuffer, 0, buf, header.getLength(), contentBuffer.length);

        // Other types are built and returned but not cached for the resend*IfPending methods.
        if (type.compareToIgnoreCase("MESSAGE") == 0) {
            lastMessagePacket = null;
            lastMessagePacket = Arrays.copyOf(buf, buf.length);
        } else if (type.compareToIgnoreCase("CONTROL") == 0) {
            lastControlPacket = null;
            lastControlPacket = Arrays.copyOf(buf, buf.length);
        }

        onHeaderParsed(header);

        header.buffer = null;
        header.iv = null;

        logInfo("UDPSocket", " stitchData() SEND MSG OPTION : SND  is  " + type + ",content is :" + msgStr);

        onPacketSent(buf);
        return buf;
    }

    /**
     * Fire-and-forget UDP send with no resend tracking. It shares the executor and sendPacket with
     * sendWithRetry, so packets leave in the order they were queued.
     */
    public void sendBytes(final byte[] bytes) {
        if (sendPacket == null) {
            logInfo("UDPSocket", "###### send(byte[]) : iCloud_DatagramPacket = null");

            if (!createDatagramPacket(needReregister)) {
                return;
            }
        }

        if (sendExecutor == null) {
            return;
        }

        sendExecutor.execute(new Runnable() {
            public void run() {
                final byte[] data = Arrays.copyOf(bytes, bytes.length);
                final DatagramPacket packet = sendPacket;

                if (packet == null) {
                    Log.e("UDPSocket", "packet is null return ");
                    return;
                }

                packet.setData(data);

                try {
                    if (udpSocket == null) {
                        Log.e("UDPSocket", "socket is null return ");
                        return;
                    }

                    logInfo("UDPSocket", "send content is :" + new StringBuffer(new String(data, "utf-8")).toString());

                    udpSocket.send(packet);
                } catch (IOException e1) {
                    Log.e("UDPSocket", "send() fail");
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops both loops and closes the socket, which also makes a blocked receive throw so that the
     * receive thread can reach its stop check.
     */
    public void close() {
        stopRequested = true;

        if (udpSocket != null) {
            udpSocket.close();

            udpSocket = null;
        }
    }

    /**
     * Builds a QUERY packet carrying sn i, caches it as lastQueryPacket and sends it without
     * resend tracking. requestQueryAck uses it with sn 0 as the heartbeat.
     */
    public void sendQueryAck2(int i) {
        LogUtils.verbose("UDPSocket", "sendQueryAck(sn), sn id :" + i);

        MessageHeader header = new MessageHeader(autId);
        header.payloadLength = 512;
        header.crc = 1;

        header.timestamp = header.checksum();

        JSONObject jObjMsg = new JSONObject();

        try {
            jObjMsg.put("msg_op", "QUERY");
            jObjMsg.put("msg_from", MessageServiceApi.getAppId());
            jObjMsg.put("msg_sn", i);
        } catch (JSONException e1) {
            e1.printStackTrace();

            header.buffer = null;
            header.iv = null;

            return;
        }

        String msgContent = jObjMsg.toString();
        byte[] contentBuffer;

        try {
            contentBuffer = msgContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

            header.buffer = null;
            header.iv = null;

            return;
        }

        header.sessionId = contentBuffer.length;

        byte[] buf = new byte[header.getLength() + contentBuffer.length];
        byte[] headerBuf = header.encode();

        System.arraycopy(headerBuf, 0, buf, 0, header.getLength());
        System.arraycopy(contentBuffer, 0, buf, header.getLength(), contentBuffer.length);

        logInfo("UDPSocket", "sendQueryAck(sn), SEND MSG OPTION : QUERY content is :" + msgContent);

        onHeaderParsed(header);
        header.buffer = null;
        header.iv = null;
        // Caching here is what lets resendQueryIfPending send the last heartbeat again.
        lastQueryPacket = null;
        lastQueryPacket = Arrays.copyOf(buf, buf.length);

        sendBytes(buf);
    }

    private void onPacketSent(byte[] buf) {
    }

    private void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    private void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Asks the server to create a group. The CREATE reply in dispatchMessage sets groupId and
     * groupState 1. Nothing is sent without a socket, and sendMessageObject also requires autId.
     */
    public void createGroup(int i) {
        if (udpSocket != null) {
            JSONObject jObjMsg = new JSONObject();

            try {
                jObjMsg.put("msg_op", "CONF");
                jObjMsg.put("msg_type", "GROUP");
                jObjMsg.put("msg_from", MessageServiceApi.getAppId());
                jObjMsg.put("sync_index", i);
                jObjMsg.put("cmd", "CREATE");
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }

            sendMessageObject(jObjMsg);
        }
    }

    /**
     * Clears group knowledge and authenticates again. sendAuth zeroes autId, and the AUT_ACK then
     * leads to STATUS_GET_GROUP_ID, where the empty groupId triggers a new GID query.
     */
    public void resetGroup() {
        groupId = "";

        clearToList();

        memberCount = 0;

        sendAuth();
    }

    /**
     * Asks for this device's group id. The reply is handled by the GID branch of dispatchMessage,
     * and i is sent as sync_index.
     */
    public void queryGroupId(int i) {
        if (udpSocket != null) {
            JSONObject jObjMsg = new JSONObject();

            try {
                jObjMsg.put("msg_op", "CONF");
                jObjMsg.put("msg_type", "GROUP_QUERY");
                jObjMsg.put("msg_from", MessageServiceApi.getAppId());
                jObjMsg.put("sync_index", i);
                jObjMsg.put("cmd", "GID");
            } catch (JSONException e1) {
                e1.printStackTrace();

                return;
            }

            sendMessageObject(jObjMsg);
        }
    }

    /**
     * Sends the AUT request that starts a message-server session. It is also called again when a
     * QUERY_ACK reports snd_sts 2.
     */
    public void sendAuth() {
        // Keyed with 0 because no session exists yet; the server issues the session id in AUT_ACK.
        MessageHeader header = new MessageHeader(0L);
        header.payloadLength = 256;
        header.crc = 1;
        header.timestamp = header.checksum();

        // Zeroing autId blocks every checkRegistered send until a successful AUT_ACK sets it
        // again.
        autId = 0L;

        // The proof is the MD5 of the header's clockSeed in decimal followed by the app secret, so
        // the secret itself never goes on the wire.
        String str = String.format(Locale.US, "%d%s", header.clockSeed, MessageServiceApi.getAppSecret());
        String authStr = ByteUtils.md5(str);

        JSONObject jObjMsg = new JSONObject();

        try {
            jObjMsg.put("msg_op", "AUT");
            jObjMsg.put("msg_from", MessageServiceApi.getAppId());
            jObjMsg.put("msg_aut", authStr);
        } catch (JSONException e1) {
            e1.printStackTrace();

            header.buffer = null;
            header.iv = null;

            return;
        }

        String msgContent = jObjMsg.toString();
        int bufferLength = 32;

        // The length is counted in chars while the bytes below come from the default charset. The
        // two agree while the app id and hash are ASCII.
        header.sessionId = msgContent.length();

        byte[] buf = new byte[header.getLength() + header.sessionId];
        byte[] headerBuf = header.encode();

        System.arraycopy(headerBuf, 0, buf, 0, header.getLength());
        // The body is placed at fixed byte 32, the message-server header size that the receive
        // thread checks, so this relies on getLength() being 32.
        System.arraycopy(msgContent.getBytes(), 0, buf, bufferLength, header.sessionId);

        logDebug("UDPSocket", "sendAUT() ID:" + MessageServiceApi.getAppId());

        onHeaderParsed(header);

        logInfo("UDPSocket", "sendAUT() SEND MSG OPTION : AUT,content is :" + msgContent);

        header.buffer = null;
        header.iv = null;

        sendBytes(buf);
    }

    /**
     * Stores the member id JSON and the member count, then rebuilds toList from it without this
     * device's app id. A null or empty string leaves both cleared.
     */
    private void setMemberId(String str, int i) {
        memberIdList = null;
        memberCount = 0;

        if (str != null && !str.isEmpty()) {
            try {
                memberIdList = new String(str.getBytes("UTF-8"));

                memberCount = i;

                addToListFromJson(MessageServiceApi.getAppId(), memberIdList);

                logDebug("UDPSocket", "@@@ UDPSocket.SetMemberID" + " - Member ID: " + memberIdList + ", Total member number: " + memberCount);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the members of the current groupId. The MID branch of dispatchMessage handles the
     * reply.
     */
    public void queryGroupMember(int i) {
        if (udpSocket != null) {
            JSONObject jObjMsg = new JSONObject();

            try {
                jObjMsg.put("msg_op", "CONF");
                jObjMsg.put("msg_type", "GROUP_QUERY");
                jObjMsg.put("msg_from", MessageServiceApi.getAppId());
                jObjMsg.put("sync_index", i);
                jObjMsg.put("gid", groupId);
                jObjMsg.put("cmd", "MID");
            } catch (JSONException e1) {
                e1.printStackTrace();

                return;
            }

            sendMessageObject(jObjMsg);
        }
    }

    /**
     * Asks for one member's password, with str as the target id. An empty or null target is only
     * logged.
     */
    public void queryPassword(String str, int i) {
        if (udpSocket != null) {
            if (str == null || str.isEmpty()) {
                Log.e("UDPSocket", "--E-- queryPassword: Wrong parameter !!!");
            } else {
                JSONObject jObjMsg = new JSONObject();

                try {
                    jObjMsg.put("msg_op", "CONF");
                    jObjMsg.put("msg_type", "SYSTEM_QUERY");
                    jObjMsg.put("msg_from", MessageServiceApi.getAppId());
                    jObjMsg.put("sync_index", i);
                    jObjMsg.put("gid", groupId);
                    jObjMsg.put("target", str);
                    jObjMsg.put("cmd", "QUERY_PWD");
                } catch (JSONException e) {
                    e.printStackTrace();

                    return;
                }

                sendMessageObject(jObjMsg);
            }
        }
    }

    /**
     * Asks the server to destroy group str, addressed to all members. Only a reply with snd_sts 1
     * clears the local group.
     */
    public void destroyGroup(String str, int i) {
        if (udpSocket != null) {
            JSONObject jObjMsg = new JSONObject();

            try {
                jObjMsg.put("msg_op", "CONF");
                jObjMsg.put("msg_type", "GROUP");
                jObjMsg.put("msg_from", MessageServiceApi.getAppId());
                jObjMsg.put("sync_index", i);
                jObjMsg.put("msg_to", "#ALL");
                jObjMsg.put("cmd", "DESTORY");
                jObjMsg.put("gid", str);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }

            sendMessageObject(jObjMsg);
        }
    }

    /**
     * Central-server request with a 24-byte header and an 80-byte body, 104 bytes in all. The body
     * holds the app id at byte 24, two marker bytes at 88, an int at 92 and two shorts at 96 and
     * 98; bytes 100 to 103 stay zero.
     */
    private void sendSyncRequest() {
        Log.e("UDPSocket", "###### sendSyncRequest()");

        MessageHeader header = new MessageHeader(autId);

        // Here the header field version is the header size, and sequence 4 marks central-server
        // traffic, matching the receive thread's sequence 4 and size 24 check.
        header.version = 24;
        header.sequence = 4;
        header.payloadLength = 256;
        header.crc = 1;
        header.timestamp = header.checksum();

        // sessionId is the binary body length, 80 bytes.
        header.sessionId = 80;

        Log.w("UDPSocket", "header.dwMsgToken " + header.timestamp);

        byte[] buf = new byte[header.version + header.sessionId];
        byte[] headerBuf = header.encode();

        System.arraycopy(headerBuf, 0, buf, 0, header.version);

        short argLen = header.version;
        byte[] bytes = MessageServiceApi.getAppId().getBytes();

        Log.w("UDPSocket", "Device ID " + MessageServiceApi.getAppId());

        // The app id has a 64-byte slot. A longer id would overwrite the following fields, and one
        // over 80 bytes would overflow the buffer.
        System.arraycopy(bytes, 0, buf, argLen, bytes.length);
        argLen += 64;

        buf[argLen++] = 0x43;         // 'C'
        buf[argLen++] = 0x4E;         // 'N'
        argLen += 2;

        ByteUtils.writeInt(256, buf, argLen);
        argLen += 4;

        short serverType = 1;
        short refServerType = 0;

        ByteUtils.writeShort(serverType, buf, argLen);
        argLen += 2;

        ByteUtils.writeShort(refServerType, buf, argLen);

        onHeaderParsed(header);

        sendBytes(buf);
    }

    /**
     * Asks the central server about one server kind (0x10, 0x20 or 0x40). The 36-byte packet
     * echoes centralServerId at 24, then actionId at 28, then a zero int at 32.
     */
    private void sendCentralRequest(int actionId) {
        Log.w("UDPSocket", "###### sendCentralServerRequest() : actionId = " + actionId);

        MessageHeader header = new MessageHeader(autId);

        header.version = 24;
        header.sequence = 4;
        header.payloadLength = 768;
        header.crc = 1;
        header.timestamp = header.checksum();

        // A 12-byte body, the same size the 0x200 reply is checked for.
        header.sessionId = 12;

        byte[] buf = new byte[header.version + header.sessionId];
        byte[] headerBuf = header.encode();

        System.arraycopy(headerBuf, 0, buf, 0, header.version);

        short argLen = header.version;

        ByteUtils.writeInt(centralServerId, buf, argLen);
        argLen += 4;

        ByteUtils.writeInt(actionId, buf, argLen);
        argLen += 4;

        ByteUtils.writeInt(0, buf, argLen);

        onHeaderParsed(header);

        sendBytes(buf);
    }

    /**
     * Points a new sendPacket at the central server when needChangePort is true, or at the learned
     * message server when it is false. It returns false, leaving sendPacket null, if that server
     * is unknown or its name cannot be resolved.
     */
    private boolean createDatagramPacket(boolean needChangePort) {
        String remoteHost;
        int remotePort;

        // The message server is known only after a 0x600 sync reply has set both the IP and the
        // port.
        if (!needChangePort) {
            if (msgServerIp == null ||
                    msgServerIp.isEmpty() ||
                    msgServerPort == 0) {
                Log.e("UDPSocket", "@@@ --E-- newDatagramPcket: No MSG Server IP");
                return false;
            }
        }

        // The test switch changes only the central-server target; the message-server target still
        // comes from the sync reply.
        if (useTestServer) {
            remoteHost = needChangePort ? new String("192.168.1.122") : msgServerIp;
            remotePort = needChangePort ? 7402 : msgServerPort;
        } else {
            // The settings pelvavik.msgcenter.host/.port point the central server elsewhere (a stand-in)
            remoteHost = needChangePort ? System.getProperty("pelvavik.msgcenter.host", "msg-center.example") : msgServerIp;
            remotePort = needChangePort ? Integer.getInteger("pelvavik.msgcenter.port", 7402) : msgServerPort;
        }

        logDebug("UDPSocket", "@@@ newDatagramPcket - " + remoteHost);

        if (sendPacket != null) {
            sendPacket = null;
        }

        InetAddress addr = null;

        try {
            addr = InetAddress.getByName(remoteHost);

            logDebug("UDPSocket", "Host Name " + addr.getHostName() + ", Port " + remotePort);
            logDebug("UDPSocket", "Host Address " + addr.getHostAddress());
        } catch (UnknownHostException e) {
            Log.e("UDPSocket", "@@@ --E-- InetAddress.getByName fail, check network status !!!!");
            return false;
        }

        // A new packet is built on each call; the old one is dropped, and a send already running
        // keeps its own reference.
        sendPacket = new DatagramPacket(sendBuffer, 2048, addr, remotePort);

        return sendPacket != null ? true : false;
    }

    private boolean isNetworkAvailable() {
        return true;
    }

    /**
     * Drives setup with one pass per second: sync with the central server, authenticate, look up
     * group, members and passwords, then send the heartbeat. Replies are handled on the receive
     * thread, which changes status, and this loop reacts on its next pass.
     */
    private void startStateMachine() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting from MAX_MESSAGE_SERVICE_STATUS guarantees that the first pass counts
                // as a status change and resets the counters.
                MESSAGE_SERVICE_STATUS lastStatus = MESSAGE_SERVICE_STATUS.MAX_MESSAGE_SERVICE_STATUS;
                stopRequested = false;

                // Never set in this loop; its channel field alone decides whether a group is
                // created and whether member passwords are fetched.
                MessageHeader header = new MessageHeader(0L);

                int regRetryCount = 0;
                int memberIndex = 0;

                while (stopRequested == false) {
                    boolean netWorkStatus = isNetworkAvailable();

                    // Without a packet nothing can be sent, so setup restarts from the central
                    // server.
                    if (sendPacket == null) {
                        status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                    }

                    // Every status change resets the step, reply-wait and registration-retry
                    // counters, so each phase gets a full set of attempts.
                    if (lastStatus != status) {
                        Log.w("UDPSocket", " STATUS CHANGE " + lastStatus + " -> " + status);
                        lastStatus = status;
                        stepCounter = 0;
                        replyTimeout = 0;

                        if (status == MESSAGE_SERVICE_STATUS.STATUS_RECONNECT) {
                            sendReport("MessageDefine.IN_REGIST", "In regist", 0);
                        }

                        regRetryCount = 0;
                    }

                    // Most phases act when stepCounter is 0 and allow five attempts. For example,
                    // STATUS_CSERVER_SYNC_MSG_SERVER sends at passes 0, 4, 8, 12 and 16 and falls
                    // back to STATUS_RECONNECT at pass 20, about 20 seconds.
                    switch (status) {
                        // Clears the session and points sendPacket at the central server. It
                        // retries every two seconds until the packet can be built.
                        case STATUS_RECONNECT:
                            needReregister = true;
                            autId = 0;

                            if (!netWorkStatus) {
                                sendReport("MessageDefine.NETWORK_ERROR", "Network error", 0);

                                Log.e("UDPSocket", "STATUS_RECONNECT: Network error !!!");

                                sleep(2000);

                                continue;
                            }

                            if (!createDatagramPacket(needReregister)) {
                                Log.e("UDPSocket", "@@@ STATUS_RECONNECT: newDatagramPcket fail");

                                sleep(2000);

                                continue;
                            }

                            // No break: execution falls into STATUS_DISCONN in the same pass.
                            stepCounter = 0;
                            status = MESSAGE_SERVICE_STATUS.STATUS_DISCONN;
                            // 继续执行 STATUS_DISCONN
                        case STATUS_DISCONN: {

                            if (!netWorkStatus) {
                                sendReport("MessageDefine.NETWORK_ERROR", "Network error", 0);

                                Log.e("UDPSocket", "STATUS_DISCONN: Network error !!!");

                                sleep(2000);

                                continue;
                            }

                            // Every piece of session, group and member state is wiped here, so the
                            // next sync starts clean.
                            needReregister = true;
                            autId = 0;
                            retryCount = 0;
                            heartbeatCounter = 0;
                            memberIdList = null;
                            groupId = null;
                            groupState = -1;

                            memberCount = 0;
                            msgFlagA = 0;
                            msgSendSn = 0;

                            if (MessageServiceApi.getAppId() != null && MessageServiceApi.getAppSecret() != null &&
                                    !MessageServiceApi.getAppId().isEmpty() &&
                                    !MessageServiceApi.getAppSecret().isEmpty()) {
                                // The sync request is repeated every four seconds without limit.
                                // Leaving this state happens only when parseSyncPacket receives a
                                // 0x200 reply.
                                if (stepCounter == 0) {
                                    sendSyncRequest();
                                }

                                if (stepCounter < 3) {
                                    stepCounter++;
                                } else {
                                    stepCounter = 0;
                                }
                            } else {
                                Log.e("UDPSocket", "No account info !!!");

                                stepCounter = 0;
                            }

                            memberIndex = 0;
                        }
                        break;
                        // Moves on when parseSyncPacket stores the message-server endpoint and
                        // changes status; this branch only repeats the request.
                        case STATUS_CSERVER_SYNC_MSG_SERVER: {
                            if (stepCounter == 0) {
                                if (regRetryCount >= 5) {
                                    Log.e("UDPSocket", "STATUS_CSERVER_SYNC_MSG_SERVER fail !!!");
                                    status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                                    stepCounter = 0;
                                    regRetryCount = 0;

                                    continue;
                                }

                                sendCentralRequest(0x10);
                                regRetryCount++;
                            }

                            if (stepCounter < 3) {
                                stepCounter++;
                            } else {
                                stepCounter = 0;
                            }
                        }
                        break;
                        case STATUS_CSERVER_SYNC_OTA_SERVER: {
                            if (stepCounter == 0) {
                                if (regRetryCount >= 5) {
                                    Log.e("UDPSocket", "STATUS_CSERVER_SYNC_OTA_SERVER fail !!!");
                                    status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                                    stepCounter = 0;
                                    regRetryCount = 0;

                                    continue;
                                }

                                sendCentralRequest(0x20);
                                regRetryCount++;
                            }

                            if (stepCounter < 3) {
                                stepCounter++;
                            } else {
                                stepCounter = 0;
                            }
                        }
                        break;
                        case STATUS_CSERVER_SYNC_CTRL_SERVER: {
                            if (stepCounter == 0) {
                                if (regRetryCount >= 5) {
                                    Log.e("UDPSocket", "STATUS_CSERVER_SYNC_CTRL_SERVER fail !!!");
                                    status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                                    stepCounter = 0;
                                    regRetryCount = 0;
                                    continue;
                                }

                                sendCentralRequest(0x40);
                                regRetryCount++;
                            }

                            if (stepCounter < 3) {
                                stepCounter++;
                            } else {
                                stepCounter = 0;
                            }
                        }
                        break;
                        // Switches sendPacket to the message server and sends AUT every four
                        // seconds. A successful AUT_ACK changes status to STATUS_GET_GROUP_ID.
                        case STATUS_MSG_SERVER_AUTH: {
                            if (stepCounter == 0) {
                                if (regRetryCount >= 5) {
                                    Log.e("UDPSocket", "STATUS_MSG_SERVER_AUTH fail !!!");
                                    status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                                    retryCount = 0;
                                    stepCounter = 0;
                                    continue;
                                }

                                logDebug("UDPSocket", "MSG Server IP : " + msgServerIp + ", Port : " + msgServerPort);

                                // From here on all sends go to the message server, until
                                // STATUS_RECONNECT sets needReregister again.
                                needReregister = false;
                                createDatagramPacket(needReregister);

                                sendAuth();
                                regRetryCount++;
                            }

                            if (stepCounter < 3) {
                                stepCounter++;
                            } else {
                                stepCounter = 0;
                            }
                        }
                        break;
                        // With no group id it queries every four seconds, up to five times. With
                        // one, it chooses between removing the group and moving on to the members.
                        case STATUS_GET_GROUP_ID: {
                            if (groupId == null || groupId.isEmpty()) {
                                LogUtils.info("UDPSocket", "STATUS_GET_GROUP_ID:group_id is null");

                                if (stepCounter == 0) {
                                    // The sn is drawn before the retry check, so the pass that
                                    // gives up also uses a number.
                                    int sn = nextTokenSn();

                                    if (retryCount >= 5) {
                                        status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                                        retryCount = 0;
                                        stepCounter = 0;
                                        continue;
                                    }

                                    queryGroupId(sn);
                                    retryCount++;
                                }

                                if (stepCounter < 3) {
                                    stepCounter++;
                                } else {
                                    stepCounter = 0;
                                }
                            } else {
                                retryCount = 0;

                                // The "null" marker means the server knows no group. The marker is
                                // cleared and, when the header channel is 1, a group is created;
                                // the next pass queries again.
                                if (groupId.equalsIgnoreCase("null")) {
                                    groupId = null;
                                    groupState = -1;

                                    if (header.channel == 1) {
                                        createGroup(nextTokenSn());
                                    }
                                } else {
                                    // On channel 1, a group the server did not report with state 1
                                    // is destroyed rather than used.
                                    if (header.channel == 1 && groupState != 1) {
                                        status = MESSAGE_SERVICE_STATUS.STATUS_REMOVE_GROUP_ID;
                                    } else {
                                        status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_MEMBER;
                                    }

                                    retryCount = 0;
                                    stepCounter = 0;

                                    continue;
                                }
                            }
                        }
                        break;
                        // Keeps a group whose state is 1. Otherwise it sends a destroy, forgets
                        // the group locally at once without waiting for the reply, and looks up
                        // the group id again.
                        case STATUS_REMOVE_GROUP_ID: {
                            if (groupState == 1) {
                                status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_MEMBER;

                                retryCount = 0;
                                stepCounter = 0;
                            } else {
                                destroyGroup(groupId, nextTokenSn());
                                groupId = null;
                                groupState = -1;
                                status = MESSAGE_SERVICE_STATUS.STATUS_GET_GROUP_ID;
                                retryCount = 0;
                                stepCounter = 0;
                            }
                        }
                        break;
                        // Once a MID reply has given a positive member count, toList is rebuilt
                        // and setup moves on. Otherwise the member query repeats every four
                        // seconds, up to five times.
                        case STATUS_GET_GROUP_MEMBER: {
                            if (memberCount > 0) {
                                retryCount = 0;
                                stepCounter = 0;

                                addToListFromJson(MessageServiceApi.getAppId(), memberIdList);

                                if (header.channel != 1) {
                                    status = MESSAGE_SERVICE_STATUS.STATUS_CONNECT;

                                    if (enableTcpCtrlServer) {
                                        status = MESSAGE_SERVICE_STATUS.STATUS_START_TCP_SOCKET;
                                    }
                                } else {
                                    status = MESSAGE_SERVICE_STATUS.STATUS_GET_MEMBER_PWD;
                                }

                                retryCount = 0;
                                stepCounter = 0;
                                memberIndex = 0;

                                continue;
                            } else {
                                if (stepCounter == 0) {
                                    if (retryCount >= 5) {
                                        status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                                        retryCount = 0;
                                        stepCounter = 0;
                                        // break, not continue, so this give-up pass still runs the
                                        // reply-timeout countdown and the one-second sleep below.
                                        break;
                                    }

                                    queryGroupMember(nextTokenSn());
                                    retryCount++;
                                }

                                if (stepCounter < 3) {
                                    stepCounter++;
                                } else {
                                    stepCounter = 0;
                                }
                            }
                        }
                        break;
                        // Fetches passwords one member at a time until memberPwdJson holds
                        // memberCount entries. An invalid list or an index past the end ends the
                        // phase at STATUS_CONNECT.
                        case STATUS_GET_MEMBER_PWD: {
                            if (memberPwdJson.length() != memberCount) {
                                if (stepCounter == 0) {
                                    if (retryCount >= 5) {
                                        status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;

                                        retryCount = 0;
                                        stepCounter = 0;

                                        memberPwdJson = null;
                                        memberPwdJson = new JSONObject();

                                        memberIndex = 0;

                                        continue;
                                    }

                                    // The index advances only after memberPwdJson has grown past
                                    // it, so each member is asked again until its entry appears.
                                    if (memberPwdJson.length() > memberIndex) {
                                        memberIndex++;

                                        stepCounter = 0;
                                        retryCount = 0;
                                    } else {
                                        retryCount++;
                                    }

                                    try {
                                        JSONArray jArray = new JSONArray(memberIdList);
                                        logInfo("UDPSocket", "Query member PWD - " + jArray.getString(memberIndex) + ", " + memberIndex);

                                        queryPassword(jArray.getString(memberIndex), nextTokenSn());
                                    } catch (JSONException jsone) {
                                        jsone.printStackTrace();

                                        status = MESSAGE_SERVICE_STATUS.STATUS_CONNECT;

                                        if (enableTcpCtrlServer) {
                                            status = MESSAGE_SERVICE_STATUS.STATUS_START_TCP_SOCKET;
                                        }
                                    }
                                }

                                if (stepCounter < 3) {
                                    stepCounter++;
                                } else {
                                    stepCounter = 0;
                                }

                            } else {
                                stepCounter = 0;
                                retryCount = 0;
                                heartbeatCounter = 0;

                                status = MESSAGE_SERVICE_STATUS.STATUS_CONNECT;

                                if (enableTcpCtrlServer) {
                                    status = MESSAGE_SERVICE_STATUS.STATUS_START_TCP_SOCKET;
                                }

                                memberIndex = 0;

                                continue;
                            }
                        }
                        break;
                        // Sets up the TCP control client once account, group and member data are
                        // all present. A missing item breaks out and the check runs again on the
                        // next pass.
                        case STATUS_START_TCP_SOCKET: {
                            if (enableTcpCtrlServer) {
                                if (MessageServiceApi.getAppId() == null || MessageServiceApi.getAppId().isEmpty()) {
                                    Log.e("UDPSocket", "TCP: No MessageServiceApi.getAppId() info");
                                    break;
                                } else if (groupId == null || groupId.isEmpty()) {
                                    Log.e("UDPSocket", "TCP: No group_id info");
                                    break;
                                } else if (memberIdList == null || memberIdList.isEmpty()) {
                                    Log.e("UDPSocket", "TCP: No member_id info");
                                    break;
                                } else if (groupState == 0 || memberCount == 0) {
                                    Log.e("UDPSocket", "TCP: No group_num/member_num info");
                                    break;
                                }

                                // The client is created once and reused; later passes only refresh
                                // its account, group and member data.
                                if (tcpClient == null) {
                                    if (useDefaultTcpServer) {
                                        tcpClient = new TcpSocketClient(appContext, "203.0.113.47", 7501);
                                    } else {
                                        tcpClient = new TcpSocketClient(appContext, ctrlServerIp, ctrlServerPort);
                                    }
                                }

                                Log.e("UDPSocket", "TCP: MessageServiceApi.getAppId() = " + MessageServiceApi.getAppId());

                                tcpClient.setAccount(MessageServiceApi.getUserId(), MessageServiceApi.getAppId(), MessageServiceApi.getAppSecret());
                                tcpClient.setGroupId(groupId, groupState);
                                tcpClient.setMemberId(memberIdList, memberCount);

                                // Falls straight into the heartbeat code in the same pass.
                                status = MESSAGE_SERVICE_STATUS.STATUS_CONNECT;
                            }
                        }
                        // 继续执行心跳
                        case STATUS_CONNECT: {
                            // Sends a QUERY heartbeat whenever the counter is 0 and starts a
                            // 12-second reply wait, unless a wait is already running.
                            if (heartbeatCounter == 0) {
                                connectFlag = 1;
                                requestQueryAck();

                                if (replyTimeout == 0) {
                                    replyTimeout = 12;
                                }
                            }

                            // The counter runs from 0 to 60 and back, so without timeouts a
                            // heartbeat goes out about every 61 seconds.
                            if (heartbeatCounter < 60) {
                                heartbeatCounter++;
                            } else {
                                heartbeatCounter = 0;
                            }
                        }
                    }

                    // 等待服务器回复，超时则重新连接
                    if (replyTimeout > 0) {
                        // Trace with no replies: a query at wait 12 counts down to 8, which is a
                        // multiple of 4, so the heartbeat is sent again; the same happens at 4. At
                        // 0 the machine reconnects, about 12 seconds after the first query, having
                        // sent three queries.
                        replyTimeout--;

                        // Forcing the heartbeat counter to 0 makes the next STATUS_CONNECT pass
                        // send another query.
                        if (replyTimeout % 4 == 0) {
                            heartbeatCounter = 0;
                        }

                        if (replyTimeout == 0) {
                            Log.e("UDPSocket", "Message Service: Wait Reply TimeOut");

                            status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
                        }

                        sleep(1000);
                    } else {
                        sleep(1000);
                    }
                }

                // Once stopped, status is left at STATUS_RECONNECT, so getStatus reports the
                // service as not connected.
                status = MESSAGE_SERVICE_STATUS.STATUS_RECONNECT;
            }
        }).start();
    }

    /**
     * Blocks on the UDP socket and routes each datagram by its header: central-server packets go
     * to parseSyncPacket, and message-server packets go to parseMessagePacket.
     */
    private void startReceiveThread() {
        // Clearing the flag here lets a thread started after close() run again.
        stopRequested = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                logInfo("UDPSocket", ">>>>>> RecvBuffer");

                // One packet and one header object are reused for every datagram, so each parse
                // must finish before the next receive.
                DatagramPacket recvPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                MessageHeader msgHead = new MessageHeader(0L);

                while (!stopRequested) {
                    // Waits for initSyncSocket to create the socket, checking every 500 ms.
                    if (udpSocket == null) {
                        Log.e("UDPSocket", "UDPSocket socket is null !!!");

                        sleep(500);
                    } else {
                        try {
                            Log.e("UDPSocket", "socket receive waiting ");

                            if (udpSocket.isClosed()) {
                                Log.e("UDPSocket", "socket.isClosed()");

                                continue;
                            }

                            logInfo("UDPSocket", " RecvBuffer socket.receive start");

                            // Blocks until a datagram arrives. A socket closed or replaced by
                            // another thread makes this throw, and the catch below goes round the
                            // loop again.
                            udpSocket.receive(recvPacket);

                            logInfo("UDPSocket", " RecvBuffer socket.receive end");

                            if (recvPacket.getLength() <= 0) {
                                Log.e("UDPSocket", "receive SKIP Length " + recvPacket.getLength());

                                continue;
                            }
                        } catch (IOException ex) {
                            Log.e("UDPSocket", "Receive Error " + ex.getMessage());
                            ex.printStackTrace();

                            continue;
                        }

                        // 24 bytes is the smaller of the two header sizes, so the decode below
                        // always has enough bytes to read.
                        final int header_len = 24;

                        if (recvPacket.getLength() >= header_len) {
                            // The current autId is written into the first iv bytes before
                            // decoding, keying the header with the session id as the send side
                            // does.
                            ByteUtils.writeLong(autId, msgHead.iv, 0);
                            msgHead.decode(recvPacket.getData());

                            // Bodies declared at 1024 bytes or more cannot fit the receive buffer,
                            // so such packets are skipped.
                            if (msgHead.sessionId < 1024) {
                                // 中心服务器的头部为 24 字节，消息服务器的头部为 32 字节
                                if (msgHead.sequence == 4) {
                                    if (msgHead.version == 24) {
                                        parseSyncPacket(recvPacket);
                                    } else {
                                        Log.e("UDPSocket", "Central Server: Wrong header of head size !!!!");
                                    }
                                } else {
                                    // Any message-server packet counts as a reply and cancels the
                                    // heartbeat timeout, even one whose header size then fails the
                                    // check.
                                    replyTimeout = 0;

                                    if (msgHead.version == 32) {
                                        parseMessagePacket(recvPacket);
                                    } else {
                                        Log.e("UDPSocket", "MSG Server: Wrong header of head size !!!!");
                                    }
                                }
                            }
                        }
                    }
                }

                Log.d("UDPSocket", "recvThread is end...");
            }
        }).start();
    }

    /**
     * Returns the next message number under this object's lock. After 0x7FFFFFFF it wraps to 1,
     * not 0 or a negative value.
     */
    public synchronized int nextMsgSn() {
        if (msgSn >= 0x7FFFFFFF) {
            msgSn = 1;
        } else {
            msgSn++;
        }

        return msgSn;
    }

    /**
     * Same wrap rule as nextMsgSn, for CONF query numbers: 0x7FFFFFFF is followed by 1.
     */
    public synchronized int nextTokenSn() {
        if (tokenSn >= 0x7FFFFFFF) {
            tokenSn = 1;
        } else {
            tokenSn++;
        }

        return tokenSn;
    }

    /**
     * Jumps directly to the heartbeat phase; the state machine does not check whether the earlier
     * setup finished.
     */
    public void setConnected() {
        status = MESSAGE_SERVICE_STATUS.STATUS_CONNECT;
    }

    /**
     * Registration means a non-zero autId. When it is 0, a REG_FAIL broadcast is sent on each call
     * before false is returned.
     */
    public boolean checkRegistered() {
        if (0 == autId) {
            sendReport("MessageDefine.REGIST", "REG_FAIL", 0);

            return false;
        }

        return true;
    }

    /**
     * Returns a JSON text snapshot of the recipients taken under the list's lock, and logs each
     * entry.
     */
    public String toListJson() {
        JSONArray jArr = new JSONArray();

        synchronized (toList) {
            for (String p : toList) {
                logDebug("UDPSocket", p);
                jArr.put(p);
            }
        }

        return jArr.toString();
    }

    /**
     * Same snapshot as toListJson, but returned as a JSONArray and without the per-entry logging.
     */
    public JSONArray toListArray() {
        JSONArray jArr = new JSONArray();

        synchronized (toList) {
            for (String p : toList) {
                jArr.put(p);
            }
        }

        return jArr;
    }

    /**
     * The heartbeat is a QUERY with sn 0; any message-server reply to it clears the state
     * machine's reply timeout.
     */
    public void requestQueryAck() {
        sendQueryAck2(0);     // 发起心跳包
    }

    /**
     * Unlike the other resend methods, this one has no status gate, so the last CONF packet is
     * sent again in any phase once registered.
     */
    public void resendConfIfPending() {
        if (!checkRegistered()) {
            return;
        }

        if (lastConfPacket != null) {
            logInfo("UDPSocket", "###### reSendConf()");

            sendBytes(lastConfPacket);
        }
    }

    /**
     * An interrupt is logged and swallowed, so the loops carry on and check stopRequested as
     * usual.
     */
    private void sleep(long mill) {
        try {
            Thread.sleep(mill);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
