/*
 * Keeps one TCP connection to a message server, logs in, sends JSON messages behind a 32-byte
 * binary header, and passes received acks and pushes on as broadcast Intents. The constructor
 * calls init, which creates a single-thread send executor and starts two threads. The status
 * thread runs a one-second state machine: DISCONN to RECONNECT to CTRL_SERVER_AUTH to CONNECT. The
 * receive thread rebuilds frames into recvBuffer and hands them to parsePacket and then
 * handleMessage. The threads share the socket, the streams, status and autIdNumber, and the status
 * thread connects only after setAccount, setGroupId and setMemberId have supplied their values. An
 * AUT_ACK sets autIdNumber, which sendMessage needs, and an incoming SND is kept only if its
 * msg_aut equals an MD5 built from that frame's header.
 */
package com.pelvavik.newapp.msgservicelib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcpSocketClient {
    /**
     * Used only when useDefaultServer is true. With the value false as declared, the constructor
     * takes the caller's host and port instead.
     */
    private final String defaultIp = "203.0.113.10";
    private final int defaultPort = 7501;
    private boolean useDefaultServer = false;

    private Socket socket = null;
    private DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;
    private ExecutorService sendExecutor = null;
    private Context context = null;
    private Thread statusThread;

    private String accountId = null;
    private String password = null;
    public String host;
    private String deviceId = null;
    private String groupId = null;
    /**
     * Starts at -1. The reconnect check rejects 0, but it also needs a non-empty groupId, so
     * setGroupId must still be called before any connection is made.
     */
    private int groupCount = -1;
    private String memberId = null;
    private int memberCount = 0;
    /**
     * Volatile because several threads write it: the status thread, the receive thread (also
     * through handleMessage), the send executor and setAccount. The status thread reads it once
     * per tick.
     */
    private volatile MessageDefine.CONTROL_SERVICE_STATUS status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_DISCONN;
    /**
     * Reset to 0 by sendAuth, setAccount and each RECONNECT pass. While it is 0, sendMessage
     * returns without sending and parsePacket computes no expected MD5.
     */
    public long autIdNumber = 0;   // after AUT ACK, it contains non-zero value.
    /**
     * Taken from the AUT_ACK's snd_last_sn and reset to 0 on each reconnect.
     */
    private int sendSn = 0;
    public int port = 0;

    /**
     * Both worker loops keep running until this becomes true.
     */
    public boolean stopped = false;

    private Thread recvThread = null;
    /**
     * Holds one frame at a time, a 32-byte header plus its body, and is reused for every frame.
     * The receive loop therefore rejects any body longer than 1024 - 32 = 992 bytes.
     */
    private byte[] recvBuffer = new byte[1024];
    /**
     * Written by parsePacket and checked by handleMessage, both on the receive thread. It is
     * cleared after each message so it covers a single frame.
     */
    private String expectedMd5 = null;
    /**
     * Default recipients, used when sendMessage is given no explicit msg_to array.
     */
    private ArrayList<String> toList = new ArrayList<String>();
    /**
     * init, address
     *
     * @param host ip address
     * @param port port number
     */
    public TcpSocketClient(Context context, String host, int port) {
        if (useDefaultServer) {
            this.host = null;
            this.host = new String(defaultIp);
            this.port = defaultPort;
        } else {
            // A null or empty host leaves host null and port 0. connectSocket then refuses on
            // every attempt, although the worker threads still start.
            if (host != null && !host.isEmpty()) {
                this.host = null;
                this.host = new String(host.getBytes());
                this.port = port;
            }
        }

        // The worker threads start here at once. They idle in RECONNECT until account, group and
        // member data are set.
        init(context);

        Log.w("Msg Service/TCPSocket", "Start with ip & port: IP = " + this.host + ", Port = " + this.port);
    }

    /**
     * sleep
     *
     * @param millis ms
     */
    private void sleepMs(long millis) {
        try {
            // An interrupt is only printed and swallowed, so the worker loops can end only through
            // the stopped flag.
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a received message body according to its operation.
     */
    private void handleMessage(MessageBody messageBody) {
        logInfo("Msg Service/TCPSocket", "=== Receive MSG Operation : " + messageBody.msg_op + " ===");

        // Operations are matched case-insensitively. Any other operation is ignored, except that
        // expectedMd5 is still cleared at the end.
        if (messageBody.msg_op.equalsIgnoreCase("AUT_ACK")) {
            // Any aut_sts other than 1 sends the state back to RECONNECT. The status thread then
            // opens a new socket and sends AUT again.
            if (messageBody.aut_sts != 1) {
                Log.e("Msg Service/TCPSocket", "AUT Fail");
                status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_RECONNECT;
                expectedMd5 = null;
                return;
            }
            // Drops the first two characters, then left-pads to an even length so every hex pair
            // becomes one byte. For example, "0x1A3" becomes "1A3", then "01A3", then the bytes 01
            // A3, which are then converted to a long.
            messageBody.aut_id = messageBody.aut_id.substring(2);
            if ((messageBody.aut_id.length() % 2) == 1)
                messageBody.aut_id = "0" + messageBody.aut_id;
            long id = ByteUtils.bytesToLong(ByteUtils.hexToBytes(messageBody.aut_id));
            logDebug("Msg Service/TCPSocket", "Parse aut_id_number " + id);

            // A non-zero value marks the session as authenticated for sendMessage and parsePacket.
            // A parsed value of 0 would leave the client unauthenticated.
            autIdNumber = id;
            sendSn = messageBody.snd_last_sn;
            logInfo("Msg Service/TCPSocket", "sendSN = " + sendSn);

            // Once in CONNECT, the status thread only checks the socket about once a minute.
            if (status != MessageDefine.CONTROL_SERVICE_STATUS.STATUS_CONNECT)
                status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_CONNECT;
        } else if (messageBody.msg_op.equalsIgnoreCase("SND_ACK")) {
            logInfo("Msg Service/TCPSocket", "MSG REPORT : " + messageBody.msg_type);
            // The action is the literal text "MessageDefine.SEND". The broadcast carries the
            // message's JSON text and its msg_sn.
            sendReport("MessageDefine.SEND", messageBody.toString(), messageBody.msg_sn);
        } else if (messageBody.msg_op.equalsIgnoreCase("SND")) {
            // expectedMd5 is null unless parsePacket ran while authenticated. A push that arrives
            // before the AUT_ACK therefore fails this comparison and is dropped.
            if (!messageBody.msg_aut.equals(expectedMd5)) {
                Log.e("Msg Service/TCPSocket", "MD5 error");
                Log.e("Msg Service/TCPSocket", "1: " + expectedMd5);
                Log.e("Msg Service/TCPSocket", "-: " + messageBody.msg_aut);
                expectedMd5 = null;
                return;
            }
            sendReport("MessageDefine.MSG_PUSH", messageBody.toString(), messageBody.msg_sn);
        }
        // Cleared on the normal path as well, so a later frame never reuses this frame's hash.
        expectedMd5 = null;

    }

    private void logHeader (MessageHeader header) {
        // Prints each header field next to raw bytes of its encoding. Bytes 0–15 are shown as
        // eight 2-byte pairs, 16–23 as two 4-byte groups and 24–31 as one 8-byte group, so this
        // needs encode() to return at least 32 bytes.
        byte[] mbuf = header.encode();
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.version + " wHeadSize : " +
                String.format("%02X %02X", mbuf[0], mbuf[1]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.kind + " wProType : " +
                String.format("%02X %02X", mbuf[2], mbuf[3]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.channel + " wDevType : " +
                String.format("%02X %02X", mbuf[4], mbuf[5]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.flags + " wVersion : " +
                String.format("%02X %02X", mbuf[6], mbuf[7]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.sequence + " wMsgType : " +
                String.format("%02X %02X", mbuf[8], mbuf[9]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.payloadLength + " wMsgNub : " +
                String.format("%02X %02X", mbuf[10], mbuf[11]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.crc + " wMsgAck : " +
                String.format("%02X %02X", mbuf[12], mbuf[13]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.clockSeed + " wMsgTag : " +
                String.format("%02X %02X", mbuf[14], mbuf[15]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.timestamp + " dwMsgToken : " +
                String.format(Locale.US, "%02X %02X %02X %02X", mbuf[16], mbuf[17], mbuf[18], mbuf[19]));
        Log.d("Msg Service/TCPSocket", "Message Header - " + header.sessionId + " dwDataSize : " +
                String.format(Locale.US, "%02X %02X %02X %02X", mbuf[20], mbuf[21], mbuf[22], mbuf[23]));
        Log.d("Msg Service/TCPSocket", "Message Header -  bAuthID : " +
                String.format(Locale.US, "%02X %02X %02X %02X %02X %02X %02X %02X", mbuf[24], mbuf[25], mbuf[26], mbuf[27], mbuf[28], mbuf[29], mbuf[30], mbuf[31]));
    }

    private void logDebug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    /**
     * Parses a received packet: header, expected MD5 and JSON body.
     */
    private void parsePacket(byte[] msgBuffer) {
        MessageHeader header = new MessageHeader(autIdNumber);
        String recvJson;
        // A buffer shorter than the header is ignored without a log line. Frames from the receive
        // loop always arrive in the full 1024-byte recvBuffer.
        if (msgBuffer.length >= header.getLength()) {
            header.decode(msgBuffer);
            // The expected hash is built from the low 16 bits of clockSeed in decimal followed by
            // the eight iv bytes as two-digit hex. For example, clockSeed 0x12345 contributes
            // "9029". sendMessage builds its hash the same way, but without the 16-bit mask.
            if(autIdNumber != 0) {
                int msgTag = header.clockSeed & 0xFFFF;
                expectedMd5 = ByteUtils.md5(
                        String.format(Locale.US, "%d%02x%02x%02x%02x%02x%02x%02x%02x",
                        msgTag, header.iv[0], header.iv[1], header.iv[2], header.iv[3],
                        header.iv[4], header.iv[5], header.iv[6], header.iv[7]));
                logDebug("Msg Service/TCPSocket", ">>>>>> RecvMD5 : " + expectedMd5);
            }
            /*Log header*/
            logHeader(header);

            /* Check if message body is empty */
            if (header.sessionId > 0) {
                // Here sessionId holds the body length. A value of 0 means a header-only frame,
                // which is not dispatched. The body is copied from just after the header in the
                // same buffer.
                byte[] bmsg = new byte[header.sessionId];

                System.arraycopy(msgBuffer, header.getLength(), bmsg, 0, header.sessionId - 1);

                try {
                    recvJson = new String(bmsg, "UTF-8");
                    logInfo("Msg Service/TCPSocket", ">>>>>> RECV json : " + recvJson);
                    // MessageBody parses the JSON. handleMessage runs on the receive thread, so
                    // its broadcasts and status changes happen there.
                    handleMessage(new MessageBody(recvJson));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void logInfo (String tag, String msg) {
        Log.i(tag, msg);
    }

    private void dumpPacket(byte[] buff) {
    }

    /**
     * init Socket
     */
    private boolean connectSocket() {

        // With no host or port it returns false and changes nothing. Status stays RECONNECT, so
        // the next tick tries again.
        if (host == null || host.isEmpty() || port == 0) {
            Log.e("Msg Service/TCPSocket", "@@@ --E-- newTcpSocket: No Control Server IP");
            return false;
        }

        logDebug("Msg Service/TCPSocket", "##### newTcpSocket -");

        // The old socket and both streams are closed and set to null first, so a reconnect fully
        // replaces the previous connection. Close errors are ignored because these objects are
        // thrown away anyway.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // nop on close error
            }
            socket = null;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // nop on close error
            }
            inputStream = null;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                // nop on close error
            }
            outputStream = null;
        }

        try {
            // The Socket constructor connects right away, which blocks the status thread until it
            // connects or fails.
            socket = new Socket(host, port);

            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);//not delay
            socket.setReceiveBufferSize(2048);

            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());
        } catch (IOException ex) {
            Log.e("Msg Service/TCPSocket", "@@@ --E-- Socket connect is failed !!!!");
        } catch (IllegalArgumentException ex) {
            // Thrown for arguments such as a port outside 0–65535. Returning false keeps the state
            // at RECONNECT.
            Log.e("Msg Service/TCPSocket", "@@@ --E-- Socket: Illegal Argument !!!!");
            return false;
        }

        System.gc();
        return true;
    }

    /**
     * status change thread
     */
    private void startStatusThread()
    {
        // Each tick first drops a socket that reports it is not connected, logs any status change,
        // acts on the current state, then sleeps one second. sendAuth below is a local tick
        // counter, not the method of the same name.
        statusThread = new Thread(new Runnable() {
            @Override
            public void run() {


                int sendAuth = 0;
                // Starts at a value status never has, so the first tick always logs the current
                // status.
                MessageDefine.CONTROL_SERVICE_STATUS bakStatus = MessageDefine.CONTROL_SERVICE_STATUS.MAX_MESSAGE_SERVICE_STATUS;
                while(!stopped) {
                    if(socket == null || !socket.isConnected()) {
                        if(socket != null)
                            try {
                                Log.e("Msg Service/TCPSocket", "socket closing ...");
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        socket = null;
                    }

                    if (bakStatus != status) {
                        Log.w("Msg Service/TCPSocket", "@@@ STAUS CHANGE " + bakStatus + " -> " + status);
                        bakStatus = status;
                    }

                    switch (status) {
                        case STATUS_DISCONN:
                            Log.e("Msg Service/TCPSocket", "STATUS_DISCONN:");
                            // DISCONN only moves to RECONNECT, which then runs on the next tick
                            // after the one-second sleep.
                            status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_RECONNECT;
                            break;

                        // Connect to control server
                        case STATUS_RECONNECT:
                            Log.e("Msg Service/TCPSocket", "STATUS_RECONNECT:");
                            // Missing account, group or member data keeps the state at RECONNECT,
                            // so these checks repeat every second until the setters provide the
                            // values.
                            if (accountId == null || password == null || accountId.isEmpty() || password.isEmpty()) {
                                Log.e("Msg Service/TCPSocket", "No account info !!!");
                                break;
                            }
                            if (groupId == null || groupId.isEmpty() || groupCount == 0) {
                                Log.e("Msg Service/TCPSocket", "No Group Info info !!!");
                                break;
                            }
                            if (memberId == null || memberId.isEmpty() || memberCount == 0) {
                                Log.e("Msg Service/TCPSocket", "No member ID Info info !!!");
                                break;
                            }
                            // Authentication state is cleared before the new connection, so
                            // sendMessage stays blocked until a new AUT_ACK arrives.
                            autIdNumber = 0;
                            sendSn = 0;

                            if (connectSocket()) {
                                status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_CTRL_SERVER_AUTH;
                            }
                            sendAuth = 0;
                            break;

                        case STATUS_CTRL_SERVER_AUTH:
                            // AUT is sent only when the counter is 0. The counter then climbs to
                            // 5000 and resets, so without an AUT_ACK the request repeats every
                            // 5001 ticks, roughly 5001 seconds.
                            if (sendAuth == 0) {

                                if (socket == null || !socket.isConnected()) {
                                    status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_RECONNECT;
                                    Log.e("Msg Service/TCPSocket", "STATUS_CTRL_SERVER_AUTH: Socket is null");
                                    sleepMs(1);
                                    // continue skips the one-second sleep, so RECONNECT runs again
                                    // after only 1 ms.
                                    continue;
                                }
                                sendAuth();
                            }
                            if (sendAuth < 5000) {
                                sendAuth++;
                            } else {
                                sendAuth = 0;
                            }
                            break;

                        case STATUS_CONNECT:
                            // In CONNECT the same counter cycles from 0 to 60, so the socket is
                            // checked once every 61 ticks. A lost socket sends the state straight
                            // to RECONNECT, again without the sleep.
                            if (sendAuth == 0)
                                if (socket == null || !socket.isConnected()) {
                                    status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_RECONNECT;
                                    continue;
                                }

                            if (sendAuth < 60) {
                                sendAuth++;
                            } else {
                                sendAuth = 0;
                            }
                            break;

                    }
                    sleepMs(1000);
                }
                // When the loop ends, status is left at RECONNECT.
                status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_RECONNECT;
            }
        });
        statusThread.start();
    }


    private void startRecvThread() {
        recvThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Every frame must start with these four bytes. They are read one at a time so the
                // loop can find the next frame boundary when it joins the stream mid-frame.
                byte[] header_check = new byte[] {0x00, 0x20, 0x00, 0x15};
                while (!stopped) {
                    logInfo("Msg Service/TCPSocket", ">>>>>> RecvBuffer: ");
                    // Each pass of the outer loop builds one frame in recvBuffer starting at
                    // offset 0. With no socket or stream it just waits a second.
                    if (socket != null && socket.isConnected() && inputStream != null) {
                        boolean read_done = false;
                        boolean no_read = false;
                        int headerLen = 0;
                        int rcvLen = 0;
                        while (!read_done && !no_read) {
                            try {
                                // Polls available() once a second instead of blocking in read. If
                                // the socket goes away, status becomes DISCONN and the partial
                                // frame is dropped.
                                while (inputStream.available() <= 0) {
                                    sleepMs(1000);
                                    if (socket == null || !socket.isConnected()) {
                                        status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_DISCONN;
                                        no_read = true;
                                        break;
                                    }
                                }
                                if (no_read) {
                                    break;
                                }
                                if(rcvLen < 4) {
                                    if (inputStream.read(recvBuffer, rcvLen, 1) == 1) {
                                        int i = rcvLen;
                                        // On a mismatch the count restarts. If the wrong byte
                                        // equals the first magic byte, it is kept as byte 0 and
                                        // the count becomes 1. For example, the bytes 00 00 20 00
                                        // 15 fail at the second 00, which then starts the match
                                        // that succeeds.
                                        if (recvBuffer[i] != header_check[i]) {
                                            logInfo("Msg Service/TCPSocket", "Header No." + rcvLen + " is wrong, " + recvBuffer[i]);
                                            rcvLen = 0; // reset socket read
                                            if (recvBuffer[i] != header_check[0]) {
                                                sleepMs(1);
                                                continue;
                                            } else {
                                                recvBuffer[0] = recvBuffer[i];
                                            }
                                        }
                                        logInfo("Msg Service/TCPSocket", "offset: " + rcvLen);
                                        rcvLen++;
                                    }
                                    sleepMs(1); // sleep 1 ms
                                }
                                else
                                {
                                    if (rcvLen < 32)
                                    {
                                        int nLen;
                                        // read may return fewer bytes than asked, so the offset
                                        // moves by the count actually read. A result of 0 or -1
                                        // makes the loop wait a second and try again.
                                        if ((nLen = inputStream.read(recvBuffer, rcvLen, 32 - rcvLen)) > 0) {
                                            rcvLen += nLen;
                                            logInfo("Msg Service/TCPSocket", "offset = " + rcvLen);
                                            if (rcvLen == 32) {
                                                headerLen = 0;
                                                for (int i = 0; i < 4; i++) {
                                                    // The body length is the big-endian value of bytes
                                                    // 20–23. For example, 00 00 01 2C gives 300, for a
                                                    // 332-byte frame.
                                                    headerLen += ((recvBuffer[i + 20] & 0xFF) << ((3 - i) * 8));
                                                }
                                                logInfo("Msg Service/TCPSocket", "msgBodyLength = " + headerLen);
                                                // A negative length (top bit set) or one above 992
                                                // restarts the scan at the magic bytes. The bytes
                                                // that follow are then skipped until a new magic
                                                // sequence appears.
                                                if (headerLen < 0 || headerLen > recvBuffer.length - 32) {
                                                    Log.e("Msg Service/TCPSocket", "msgBodyLength out of range: " + headerLen);
                                                    headerLen = 0;
                                                    rcvLen = 0; // reset socket read
                                                }
                                                continue;
                                            }
                                        } else {
                                            sleepMs(1000);
                                            continue;
                                        }
                                    }
                                    else
                                    {
                                        if (rcvLen < (32 + headerLen)) {
                                            int nLen;
                                            // read only the bytes still missing from the body
                                            if ((nLen = inputStream.read(recvBuffer, rcvLen, 32 + headerLen - rcvLen)) > 0) {
                                                rcvLen += nLen;
                                                logInfo("Msg Service/TCPSocket", "offset = " + rcvLen);
                                                // Once the header and the full body are in,
                                                // read_done ends the inner loop.
                                                if (rcvLen == (32 + headerLen)) {
                                                    read_done = true;
                                                    continue;
                                                }
                                            } else {
                                                sleepMs(1000);
                                                continue;
                                            }
                                        }
                                    }
                                }
                                sleepMs(1);
                            } catch (IOException e) {
                                // An IOException drops the partial frame. status is left
                                // unchanged, and the outer loop starts a fresh frame.
                                no_read = true;
                                Log.e("Msg Service/TCPSocket", "--E-- IOException: dataInStream.read !!\n");
                                sleepMs(1000);
                            }
                        }
                        if (read_done) {
                            // The whole 1024-byte buffer is passed. Bytes after this frame's body
                            // are leftovers from earlier frames, and parsePacket ignores them
                            // because it reads only the header's body length.
                            parsePacket(recvBuffer);
                        }
                        sleepMs(100);
                    } else {
                        sleepMs(1000);
                    }
                }

                logInfo("Msg Service/TCPSocket", "recvThread is end...");
            }
        });
        recvThread.start();
    }
    /**
     * @return true: Login was completed.
     * false: Need to login
     */
    private boolean isAuthenticated() {
        return (0 != autIdNumber);
    }


    /**
     * AUT Authentication message
     */
    public void sendAuth() {
        byte[] jsonBuffer = null;

        String jsonMessage = null;
        long authNumber = 0;

        // Built with auth number 0 because no id exists yet, unlike sendMessage, which passes
        // autIdNumber.
        MessageHeader header = new MessageHeader(authNumber);

        header.payloadLength = 256;
        header.crc = 1;

        header.timestamp = header.checksum();

        // Cleared so sendMessage stays blocked and incoming pushes are rejected until the AUT_ACK
        // arrives.
        autIdNumber = 0;
        // The proof is the MD5 of clockSeed in decimal followed by the password. For example,
        // clockSeed 42 with password "pw" hashes "42pw". Only the hash goes into the JSON.
        String tmp = String.format(Locale.US, "%d%s", header.clockSeed, password);
        String md5Hashed = ByteUtils.md5(tmp);

        JSONObject jClass = new JSONObject();
        try {
            jClass.put("msg_op", "AUT");
            jClass.put("msg_from", accountId);
            jClass.put("msg_aut", md5Hashed);

        }catch (JSONException ex) {
            ex.printStackTrace();
            return;
        }
        jsonMessage = jClass.toString();

        // The body length is set before encode() so the encoded header carries it.
        header.sessionId = jsonMessage.length();

        byte buffer[] = new byte[header.getLength() + header.sessionId];

        jsonBuffer= jsonMessage.getBytes();
        // The body is copied at offset 32, the fixed header size the receive loop also expects.
        byte[] headerBuffer = header.encode();

        // Insert Header
        System.arraycopy(headerBuffer, 0, buffer, 0, header.getLength());

        // Insert Body
        System.arraycopy(jsonBuffer, 0, buffer, 32, jsonMessage.length());

        logInfo("Msg Service/TCPSocket", "AUT HEADER ========================");
        logHeader(header);
        logInfo("Msg Service/TCPSocket","=== SEND MSG OPTION : AUT ===");
        logDebug("Msg Service/TCPSocket", jsonMessage);

        // Only queues the frame. The write happens later on the executor thread, and with no
        // connected socket the frame is dropped with a log line.
        sendBytes(buffer);
    }


    /**
     * init
     */
    public void init(Context context) {
        Log.w("Msg Service/TCPSocket", "@@@ init");
        // The application context is what sendReport later uses for its broadcasts.
        this.context = context.getApplicationContext();

        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN)
            logDebug("Msg Service/TCPSocket", "is Big Endian.");
        else
            logDebug("Msg Service/TCPSocket", "is Little Ending.");

        // A single-thread executor writes queued frames one at a time, in the order they were
        // submitted.
        sendExecutor = Executors.newSingleThreadExecutor();
        // The constructor already calls init. Each call creates a new executor and starts two more
        // threads.
        startStatusThread();
        startRecvThread();
    }
    public void setTo(String deviceId) {

        // Replaces the whole recipient list with this one id. A null or empty id leaves the list
        // empty.
        clearToList();
        addToList(deviceId);
    }

    public void setGroupId(String grpId, int nGroupID) {
        try {
            // Reset first, so a null or empty grpId leaves no group set. That keeps the status
            // thread from connecting.
            groupId = null;
            groupCount = 0;

            if ((grpId != null) && !grpId.isEmpty()) {
                groupId = new String(grpId.getBytes("UTF-8"));
                groupCount = nGroupID;
            }

            logDebug("Msg Service/TCPSocket", "@@@ TCPSocket.SetGroupID - First Group ID: " + groupId + ", Total GID number: " + groupCount);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void addToListFromJson(String account, String jsonArray){

        // Null or empty text leaves toList as it was. Otherwise the list is rebuilt from the
        // array.
        if(jsonArray != null && !jsonArray.isEmpty()) {
            try {
                JSONArray jsonStr = new JSONArray(jsonArray);
                logDebug("Msg Service/TCPSocket", "Add " + jsonArray);
                clearToList();
                for (int i = 0; i < jsonStr.length(); i++) {
                    // Entries equal to the caller's own account are skipped, ignoring case. For
                    // example, account "a" with ["a","b","C"] gives toList [b, C].
                    if(jsonStr.getString(i).equalsIgnoreCase(account)) continue;
                    toList.add(jsonStr.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            logDebug("Msg Service/TCPSocket", "New ToList = " + toListArray());
        }
    }


    public void sendReport(String action, String strJson, int SN)
    {
        // Receivers must register for the action string. The JSON text is under "MSG" and the
        // sequence number under "SN".
        Intent intent = new Intent(action);
        logInfo("Msg Service/TCPSocket", ">>>>>> sendReport : " + action);
        intent.putExtra("MSG", strJson);
        intent.putExtra("SN", SN);
        context.sendBroadcast(intent);
    }
    public void setAccount(String deviceid,String id, String pwd) {

        // Forces the next status tick into RECONNECT. connectSocket then replaces the current
        // socket, and AUT is sent with the new credentials.
        autIdNumber = 0; //reset authentication no.
        status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_RECONNECT;
        try {
            accountId = null;
            if ((id != null) && !id.isEmpty()) {
                accountId = new String(id.getBytes("UTF-8"));
            }
            password = null;
            if ((pwd != null) && !pwd.isEmpty()) {
                password = new String(pwd.getBytes("UTF-8"));
            }

            deviceId = null;
            if ((deviceid != null) && !deviceid.isEmpty()) {
                deviceId = new String(deviceid.getBytes("UTF-8"));
            }

            logInfo("Msg Service/TCPSocket", "@@@ TCPSockett.setAccount - Device ID: " + deviceid + ", ID: " + id);
            // After this, toList holds only the device id if one was given, and is empty
            // otherwise.
            clearToList();

            if(deviceId != null) {
                setTo(deviceId);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String msgType,JSONArray toMsg, JSONObject content, int sn) {

        // While not authenticated the message is dropped, and the caller gets no signal that it
        // was.
        if (!isAuthenticated()) { //not yet authenticated?
            return;
        }

        byte[] encrypt_body = null;
        String bodyContent = null;

        // Adjust the parameter for sending
        MessageHeader header = new MessageHeader(autIdNumber);
        header.payloadLength = 512;
        header.crc = 1;
        header.timestamp = header.checksum();

        // Uses the same hash layout parsePacket checks for incoming frames, but with clockSeed
        // unmasked.
        String tmp = String.format(Locale.US,  "%d%02x%02x%02x%02x%02x%02x%02x%02x", header.clockSeed, header.iv[0], header.iv[1], header.iv[2], header.iv[3], header.iv[4], header.iv[5], header.iv[6], header.iv[7]);
        String md5Hashed = ByteUtils.md5(tmp);

        JSONObject jClass = new JSONObject();
        try {
            jClass.put("msg_op", "SND");
            jClass.put("msg_type", msgType);
            jClass.put("msg_from", accountId);
            jClass.put("msg_aut", md5Hashed);
            jClass.put("msg_sn", sn);
            jClass.put("gid", groupId);

            // Recipients are chosen in this order: an explicit toMsg, then toList, then memberId
            // parsed as JSON array text. If memberId is not valid array text, the JSONException
            // ends the call and nothing is sent.
            if(toMsg != null && toMsg.length() != 0){
                jClass.put("msg_to",toMsg);
                logDebug("Msg Service/TCPSocket", "send_to:" +  toMsg.toString());
            }else {
                JSONArray toArray;
                if (toList.size() > 0) {
                    toArray = new JSONArray(toListJson());
                    logDebug("Msg Service/TCPSocket", "mToList: " + toArray.toString());
                } else {
                    toArray = new JSONArray(memberId);
                    logDebug("Msg Service/TCPSocket", "member_id:" + toArray.toString());
                }
                jClass.put("msg_to", toArray);
            }
            jClass.put("content", content);
        }catch(JSONException ex){
            ex.printStackTrace();
            return;
        }
        bodyContent = jClass.toString();
        try {
            // The body is encoded as UTF-8, so the body length in the header counts bytes, not
            // characters.
            encrypt_body = bodyContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return;
        }

        logDebug("Msg Service/TCPSocket", "send: " + bodyContent);
        // set body length
        header.sessionId = encrypt_body.length;

        byte buffer[] = new byte[header.getLength() + encrypt_body.length];

        byte[] headerBuffer = header.encode();

        // Insert Header
        System.arraycopy(headerBuffer, 0, buffer, 0, header.getLength());
        // Insert Body
        System.arraycopy(encrypt_body, 0, buffer, header.getLength(), encrypt_body.length);

        logHeader(header);
        logInfo("Msg Service/TCPSocket","=== SEND MSG OPTION : SND === " + msgType);
        logDebug("Msg Service/TCPSocket", bodyContent);
        dumpPacket(buffer);

        sendBytes(buffer);
    }

    /**
     * send byte[]
     */
    public void sendBytes(final byte[] data) {
        // With no executor, the frame is dropped.
        if (sendExecutor == null) {
            return;
        }
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The data is copied when the task runs on the executor, not when sendBytes is
                // called.
                byte msg[] = Arrays.copyOf(data, data.length);
                // Without a connected socket the frame is discarded, not held for a later
                // connection.
                if (socket != null && socket.isConnected() && !socket.isClosed()) {
                    logInfo("Msg Service/TCPSocket", "socket.isClosed = " + socket.isClosed());
                    logInfo("Msg Service/TCPSocket", "socket.isConnected = " + socket.isConnected());
                    if (outputStream == null) {
                        logInfo("Msg Service/TCPSocket", "###### send(byte[]) : TCP dataOutStream is null");
                        // Each failure sets DISCONN. The status thread then reconnects and
                        // authenticates again over the next ticks.
                        status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_DISCONN; //retry connect to server.
                    } else {
                        try {
                            outputStream.write(msg);
                        } catch (IOException e) {
                            logInfo("Msg Service/TCPSocket", "write DataOutputStream fail");
                            e.printStackTrace();
                            status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_DISCONN; //retry connect to server.
                            return;
                        }

                        try {
                            outputStream.flush();
                        } catch (IOException e) {
                            logInfo("Msg Service/TCPSocket", "flush DataOutputStream fail");
                            e.printStackTrace();
                            // A failed flush also triggers a reconnect, even though the write
                            // itself succeeded.
                            status = MessageDefine.CONTROL_SERVICE_STATUS.STATUS_DISCONN; //retry connect to server.
                        }
                    }
                } else {
                    logInfo("Msg Service/TCPSocket", "###### send(byte[]) : TCP socket is null");
                }
            }
        });
    }
    public void clearToList(){
        logDebug("Msg Service/TCPSocket", "!!!! removeToList - Clean");
        toList.clear();
    }

    public void addToList(String mID){
        // Null or empty ids are ignored. Duplicates are kept.
        if(mID != null && !mID.isEmpty()){
            logDebug("Msg Service/TCPSocket", "Add " + mID);
            toList.add(mID);
        }
    }


    public void setMemberId( String memId, int nTotalMember) {
        // Both values are reset first, so a failure leaves memberId null, which blocks
        // reconnecting.
        memberId = null;
        memberCount = 0;

        try {
            memberId = new String(memId.getBytes("UTF-8"));
            memberCount = nTotalMember;

            logDebug("Msg Service/TCPSocket", "@@@ TCPSocket.SetMemberID - Member ID: " + memberId + ", Total member number: " + memberCount);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // memberId must be JSON array text. toList is rebuilt from it without the caller's own
        // accountId, replacing the device id that setAccount put there. A later setAccount
        // replaces it again.
        addToListFromJson(accountId, memberId);
    }
    /**
     * Same contents as toListArray but returned as text, which sendMessage parses back with new
     * JSONArray.
     */
    public String toListJson(){
        JSONArray jsonList = new JSONArray();
        for (String s : toList) {
            logDebug("Msg Service/TCPSocket", s);
            jsonList.put(s);
        }
        return jsonList.toString();
    }

    public JSONArray toListArray(){
        JSONArray jsonList = new JSONArray();
        for (String s : toList) {
            logDebug("Msg Service/TCPSocket", s);
            jsonList.put(s);
        }
        return jsonList;
    }
}
