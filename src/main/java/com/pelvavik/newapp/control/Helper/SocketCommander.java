/*
 * Drives a set of devices from the phone: it finds them by multicasting a JSON request and
 * collecting the "pelvavik_ip" values they send back, opens one TCP connection per chosen address
 * on port 4700, then broadcasts timestamped JSON commands, one line each, from a thread pool.
 * Calls work in this order: enterDemoEnvironment clears state and searches, setChosenAddresses
 * picks addresses, initAllSockets connects, and then sendPreparedReady or the send and play
 * commands run. All state lives in the one shared instance: the address lists, the socket list and
 * a reply counter that SendCommandRunnable threads update. Results reach the screens only as
 * Message codes posted to preparedHandler or unpreparedHandler, so the context and the handlers a
 * path uses must be set before it runs.
 */
package com.pelvavik.newapp.control.Helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.view.activity.SendCommandActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every piece of discovery and connection state on the single instance, so callers of
 * getInstance share the same lists, sockets and counter.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "WeakerAccess"})
public class SocketCommander {
    private static final String logTag = "a";
    // Created when the class loads, so getInstance never returns null and needs no locking.
    private static SocketCommander instance = new SocketCommander();
    // Runs the SendCommandRunnable jobs; with 15 threads, jobs for more than 15 sockets wait in
    // the queue until a thread frees up.
    public ExecutorService executor = Executors.newFixedThreadPool(15);
    // Sequence number put in each packet's "sn"; every builder increments it first, so the first
    // packet after start carries 1.
    public static int commandSerial = 0;
    // Addresses gathered by DeviceDiscoveryThread; a concurrent queue because that thread adds to
    // it while other threads read it, and contains() is checked first so each address appears
    // once.
    private ConcurrentLinkedQueue<String> discoveredAddresses = new ConcurrentLinkedQueue<>();
    // setChosenAddresses stores the caller's list itself, so clearAll empties that same list.
    private ArrayList<String> chosenAddresses = new ArrayList<>();
    // Filled by connectSocket, which puts each chosen address into either connectedIps or
    // failedIps; initAllSockets empties both first.
    private ArrayList<String> connectedIps = new ArrayList<>();
    private ArrayList<String> failedIps = new ArrayList<>();
    // Open connections, one per successful connectSocket; adding and iterating happen inside
    // synchronized (sockets).
    private ArrayList<Socket> sockets = new ArrayList<>();
    // Receives most status codes, including every what=10 message, whose obj is an error text.
    private Handler preparedHandler;
    // Receives only what=15 and what=16 outcomes for commands other than a ready with action
    // "prepared".
    private Handler unpreparedHandler;
    // The current search thread; startMulticastDiscovery stops the old one before replacing it.
    private DeviceDiscoveryThread discoveryThread;
    // Application context from setContext, used for strings and the toast; it must be set before
    // any error path runs.
    private Context context;
    // Replies from all sockets are counted here by pool threads, hence atomic; setPreparedCount
    // resets it.
    private AtomicInteger preparedCount = new AtomicInteger();

    private SocketCommander() {

    }

    public static SocketCommander getInstance() {
        return instance;
    }

    // Starts a new search with the given packet. When NetworkUtils2 reports no Wi-Fi, it posts 9,
    // the same code a search thread posts when it ends, and shows a toast instead.
    private void startMulticastDiscovery(JSONObject jsonObject) {
        if (NetworkUtils2.getInstance().isWifiConnected()) {
            // Stopping the running search closes its socket and ends its loop, so only the new
            // thread adds addresses.
            if (discoveryThread != null) {
                discoveryThread.stopReceiving();
                discoveryThread = null;
            }
            discoveryThread = new DeviceDiscoveryThread(jsonObject.toString());
            discoveryThread.start();
        } else {
            preparedHandler.sendEmptyMessage(9);
            Toast.makeText(context, context.getString(R.string.str_check_wifi), Toast.LENGTH_LONG).show();
        }
    }

    // Queues one SendCommandRunnable per open socket and returns at once; writing and waiting for
    // replies happen on pool threads. With no sockets, nothing is sent and nothing is posted.
    private void sendToAllSockets(JSONObject dataPacket) {
        // The lock is held only while queueing, so connectSocket cannot add to the list in the
        // middle of the loop.
        synchronized (sockets) {
            for (Socket connectedDevice : sockets) {
                executor.execute(new SendCommandRunnable(dataPacket.toString(), connectedDevice));
            }
        }
    }

    // With 0 set before a broadcast to 3 sockets, the third reply reaches the 3 >= 3 threshold in
    // SendCommandRunnable.
    public void setPreparedCount(int preparedCount) {
        this.preparedCount.getAndSet(preparedCount);
    }

    @SuppressWarnings("unused")
    public void setContext(Context context) {
        // Keeps the application context, so an activity passed in is not retained by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public void setPreparedHandler(Handler preparedHandler) {
        this.preparedHandler = preparedHandler;
    }

    // Sends a "ready" packet carrying the chosen addresses and the caller's action to every
    // socket; SendCommandRunnable later uses an action of "prepared" to pick preparedHandler. Each
    // failure path posts what=10 with its own error string instead.
    public void sendReady(String action) {
        JSONObject readyPacket = new JSONObject();
        // Incremented before the packet is built, so a JSONException still uses up a serial
        // number.
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            readyPacket.put("cmd", "ready");
            readyPacket.put("sn", SocketCommander.commandSerial);
            // "sec" holds whole seconds and "msec" the full millisecond time: 12345 ms gives sec
            // 12 and msec 12345.
            readyPacket.put("sec", currentTimeMillis / 1000);
            readyPacket.put("msec", currentTimeMillis);
            readyPacket.put("ips", chosenAddresses.toString());
            readyPacket.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 10;
            String resultString = context.getResources().getString(R.string.error_system);
            LogUtil.debug(logTag, "yison ready result = " + resultString);
            msg.obj = resultString;
            preparedHandler.sendMessage(msg);
            return;
        }
        try {
            // Sockets are checked before chosenAddresses, so with no connections the connecting
            // error is reported even when nothing was chosen.
            if (!sockets.isEmpty()) {
                if (!chosenAddresses.isEmpty()) {
                    synchronized (sockets) {
                        for (Socket socket : sockets) {
                            // Queued just as in sendToAllSockets, one job per socket.
                            executor.submit(new SendCommandRunnable(readyPacket.toString(), socket));
                        }
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 10;
                    String resultString = context.getResources().getString(R.string.error_no_connected);
                    LogUtil.debug(logTag, "yison ready result = " + resultString);
                    msg.obj = resultString;
                    preparedHandler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = 10;
                String resultString = context.getResources().getString(R.string.error_connecting);
                LogUtil.debug(logTag, "yison ready result = " + resultString);
                msg.obj = resultString;
                preparedHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 10;
            String resultString = context.getResources().getString(R.string.error_send_filaed);
            LogUtil.debug(logTag, "yison ready result = " + resultString);
            msg.obj = resultString;
            preparedHandler.sendMessage(msg);
        }
    }

    public void setChosenAddresses(ArrayList<String> chosenAddresses) {
        this.chosenAddresses = chosenAddresses;
    }

    // Returns the live list, not a copy; connectSocket adds to it from the initAllSockets thread.
    public ArrayList<String> getConnectedIps() {
        return connectedIps;
    }

    public void setUnpreparedHandler(Handler unpreparedHandler) {
        this.unpreparedHandler = unpreparedHandler;
    }

    public ArrayList<String> getFailedIps() {
        return failedIps;
    }

    // Returns the live queue, which the discovery thread keeps filling while a search runs.
    public ConcurrentLinkedQueue<String> getDiscoveredAddresses() {
        return discoveredAddresses;
    }

    // Asks every device to take a photo. "time" is now cut to a whole second plus
    // SendCommandActivity.DELAY_TIME, so 12345 ms becomes 12000 plus that delay, and the one
    // packet gives every socket the same value.
    public void sendTakePhoto() {
        JSONObject godTellMePhotoInMillis = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        // Calendar's clock is read separately from currentTimeMillis above, so "time" and "msec"
        // come from two reads.
        long photoMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            godTellMePhotoInMillis.put("cmd", "take_photo");
            godTellMePhotoInMillis.put("time", photoMillis);
            godTellMePhotoInMillis.put("sn", SocketCommander.commandSerial);
            godTellMePhotoInMillis.put("sec", currentTimeMillis / 1000);
            godTellMePhotoInMillis.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(godTellMePhotoInMillis);
    }

    // Same packet shape as sendTakePhoto with cmd "welcome_speech"; reading the target time before
    // incrementing commandSerial changes no value.
    public void sendWelcomeSpeech() {
        JSONObject rqWelcomeSpeech = new JSONObject();
        long welcomeSpeechMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            rqWelcomeSpeech.put("cmd", "welcome_speech");
            rqWelcomeSpeech.put("time", welcomeSpeechMillis);
            rqWelcomeSpeech.put("sn", SocketCommander.commandSerial);
            rqWelcomeSpeech.put("sec", currentTimeMillis / 1000);
            rqWelcomeSpeech.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rqWelcomeSpeech);
    }

    // Same packet shape as sendTakePhoto with cmd "closing_speech".
    public void sendClosingSpeech() {
        JSONObject rqClosingSpeech = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long closingSpeechMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rqClosingSpeech.put("cmd", "closing_speech");
            rqClosingSpeech.put("time", closingSpeechMillis);
            rqClosingSpeech.put("sn", SocketCommander.commandSerial);
            rqClosingSpeech.put("sec", currentTimeMillis / 1000);
            rqClosingSpeech.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rqClosingSpeech);
    }

    // Same packet shape as sendTakePhoto with cmd "stop_speech".
    public void sendStopSpeech() {
        JSONObject rqStopSpeech = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long stopSpeechMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rqStopSpeech.put("cmd", "stop_speech");
            rqStopSpeech.put("time", stopSpeechMillis);
            rqStopSpeech.put("sn", SocketCommander.commandSerial);
            rqStopSpeech.put("sec", currentTimeMillis / 1000);
            rqStopSpeech.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rqStopSpeech);
    }

    // Same packet shape as sendTakePhoto with cmd "take_video".
    public void sendTakeVideo() {
        JSONObject takeVideoObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long videoMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            takeVideoObj.put("cmd", "take_video");
            takeVideoObj.put("time", videoMillis);
            takeVideoObj.put("sn", SocketCommander.commandSerial);
            takeVideoObj.put("sec", currentTimeMillis / 1000);
            takeVideoObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(takeVideoObj);
    }

    // Same packet shape as sendTakePhoto with cmd "right".
    public void sendRight() {
        JSONObject rightObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long rightMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rightObj.put("cmd", "right");
            rightObj.put("time", rightMillis);
            rightObj.put("sn", SocketCommander.commandSerial);
            rightObj.put("sec", currentTimeMillis / 1000);
            rightObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rightObj);
    }

    // Same packet shape as sendTakePhoto with cmd "forward".
    public void sendForward() {
        JSONObject rightObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long rightMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rightObj.put("cmd", "forward");
            rightObj.put("time", rightMillis);
            rightObj.put("sn", SocketCommander.commandSerial);
            rightObj.put("sec", currentTimeMillis / 1000);
            rightObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rightObj);
    }

    // Same packet shape as sendTakePhoto with cmd "backward".
    public void sendBackward() {
        JSONObject rightObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long rightMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rightObj.put("cmd", "backward");
            rightObj.put("time", rightMillis);
            rightObj.put("sn", SocketCommander.commandSerial);
            rightObj.put("sec", currentTimeMillis / 1000);
            rightObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rightObj);
    }

    // Same packet shape as sendTakePhoto with cmd "left".
    public void sendLeft() {
        JSONObject rightObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long rightMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rightObj.put("cmd", "left");
            rightObj.put("time", rightMillis);
            rightObj.put("sn", SocketCommander.commandSerial);
            rightObj.put("sec", currentTimeMillis / 1000);
            rightObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rightObj);
    }

    // Same packet shape as sendTakePhoto with cmd "stop".
    public void sendStop() {
        JSONObject rightObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long rightMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            rightObj.put("cmd", "stop");
            rightObj.put("time", rightMillis);
            rightObj.put("sn", SocketCommander.commandSerial);
            rightObj.put("sec", currentTimeMillis / 1000);
            rightObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(rightObj);
    }

    // Closes every socket and clears all state, then starts a new multicast search. If a close
    // throws, it waits 200 ms and starts over.
    public void enterDemoEnvironment() {
        try {
            if (sockets != null) {
                // Closing a socket makes a pool thread blocked in readLine on it fail with an
                // IOException, which SendCommandRunnable reports as what=16.
                for (Socket connectedDevice : sockets) {
                    connectedDevice.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The sleep runs on the caller's thread. Each retry walks the whole list again,
                // and sockets already closed pass because Socket.close on a closed socket does
                // nothing.
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            enterDemoEnvironment();
            return;
        }
        // clearAll only forgets the sockets, which were closed above; it also empties
        // chosenAddresses, so the check below takes its first branch.
        clearAll();
        // what=11 follows every successful close-and-clear, before any search starts.
        preparedHandler.sendEmptyMessage(11);
        if (chosenAddresses == null || chosenAddresses.isEmpty()) {
            // what=17 is posted before the Wi-Fi check, so it is sent even when
            // startMulticastDiscovery then reports no Wi-Fi.
            preparedHandler.sendEmptyMessage(17);
            commandSerial++;
            long currentTimeMillis = System.currentTimeMillis();
            try {
                JSONObject enterDemoRequest = new JSONObject();
                // DeviceDiscoveryThread only checks the payload for "exit_demo_environment", so
                // with this cmd it goes on to collect replies.
                enterDemoRequest.put("cmd", "entry_demo_environment");
                enterDemoRequest.put("sn", SocketCommander.commandSerial);
                enterDemoRequest.put("sec", currentTimeMillis / 1000);
                enterDemoRequest.put("msec", currentTimeMillis);
                startMulticastDiscovery(enterDemoRequest);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(logTag, "yison enterDemoEn Exception msg " + e.getMessage());
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = "搜索设备时，" + e.getMessage();
                preparedHandler.sendMessage(msg);
            }

        } else {
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = context.getResources().getString(R.string.error_connected);
            preparedHandler.sendMessage(msg);
        }
    }

    // Sends ready with action "prepared" only if connectSocket has succeeded since connectedIps
    // was last cleared; otherwise it posts what=10 with an error text and sends nothing.
    public void sendPreparedReady() {
        LogUtil.debug(logTag, "yison ready start");
        if (!connectedIps.isEmpty()) {
            // getInstance() returns this same object.
            SocketCommander.getInstance().sendReady("prepared");
        } else {
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = context.getResources().getString(R.string.error_please_choice_device_first);
            preparedHandler.sendMessage(msg);
            return;
        }
        LogUtil.debug(logTag, "yison ready over");
    }

    // Reports the current stage without sending anything: no sockets but some discovered addresses
    // posts 13, nothing discovered posts what=10, and existing sockets post what=10 with a
    // different text.
    public void checkReadyToStart() {
        if (sockets.isEmpty()) {
            if (!discoveredAddresses.isEmpty()) {
                preparedHandler.sendEmptyMessage(13);

            } else {
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = context.getResources().getString(R.string.error_enter_demo_first);
                preparedHandler.sendMessage(msg);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = context.getResources().getString(R.string.error_connected);
            preparedHandler.sendMessage(msg);
        }

    }

    // Connects on a new thread, since Socket connects block and Android rejects network calls on
    // the main thread. It posts 1 when the socket count reaches the chosen count, otherwise 8.
    public void initAllSockets() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                connectedIps.clear();
                failedIps.clear();
                // With nothing chosen it returns without posting either 1 or 8.
                if (chosenAddresses.isEmpty()) {
                    return;
                }
                LogUtil.error(logTag, "yison initAllTcp start !!! choiceAddresss size " + chosenAddresses.size() + " sockets sizes " + sockets.size());
                // Connections are made one after another, so the total wait is the sum of every
                // connect attempt.
                for (String chosenIp : chosenAddresses) {
                    connectSocket(chosenIp);
                }
                // sockets is not emptied here, so sockets from an earlier call also count; 3
                // chosen with 2 new connections and none earlier gives 2 >= 3, which is false, and
                // posts 8.
                if (sockets.size() >= chosenAddresses.size()) {
                    LogUtil.error(logTag, "yison initAllTcp ok!!! ");
                    preparedHandler.sendEmptyMessage(1);
                } else {
                    LogUtil.error(logTag, "yison initAllTcp failed!!!");
                    preparedHandler.sendEmptyMessage(8);
                }
            }
        }.start();
    }

    // Opens a TCP connection to port 4700 and records the address in connectedIps or failedIps; an
    // unreachable or unresolvable host ends in failedIps, because both raise an IOException.
    public void connectSocket(String chosenIp) {
        try {
            LogUtil.error(logTag, "yison initSocket ip = " + chosenIp);
            Socket connectedDevice = new Socket(chosenIp, 4700);
            // Reads on this socket give up after 5 s with SocketTimeoutException, an IOException
            // that SendCommandRunnable handles in its catch branch.
            connectedDevice.setSoTimeout(5000);
            // Added under the same lock that sendToAllSockets and sendReady hold while iterating.
            synchronized (sockets) {
                sockets.add(connectedDevice);
            }
            LogUtil.error(logTag, "yison add socket " + chosenIp);
            connectedIps.add(chosenIp);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(logTag, "yison new socket error msg " + e.getMessage());
            failedIps.add(chosenIp);
        }
    }


    // Tells every device to play the file at the fixed device path ending in demo2.xml, at the
    // same second-aligned "time" as the other commands.
    public void playDemo2() {
        JSONObject playDemoObj = new JSONObject();
        long demoMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            playDemoObj.put("cmd", "play");
            playDemoObj.put("path", "/storage/sdcard/demo/demo2.xml");
            playDemoObj.put("time", demoMillis);
            playDemoObj.put("sn", SocketCommander.commandSerial);
            playDemoObj.put("sec", currentTimeMillis / 1000);
            playDemoObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(playDemoObj);
    }

    // Same as playDemo2 but with the path ending in demo1.xml.
    public void playDemo1() {
        JSONObject playDemoObj = new JSONObject();
        long demoMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            playDemoObj.put("cmd", "play");
            playDemoObj.put("path", "/storage/sdcard/demo/demo1.xml");
            playDemoObj.put("time", demoMillis);
            playDemoObj.put("sn", SocketCommander.commandSerial);
            playDemoObj.put("sec", currentTimeMillis / 1000);
            playDemoObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(playDemoObj);
    }

    // Same packet shape as sendTakePhoto with cmd "demostop".
    public void sendDemoStop() {
        JSONObject playDemoObj = new JSONObject();
        commandSerial++;
        long currentTimeMillis = System.currentTimeMillis();
        long demoStopTimeMillis = Calendar.getInstance().getTimeInMillis() / 1000 * 1000 + SendCommandActivity.DELAY_TIME;
        try {
            playDemoObj.put("cmd", "demostop");
            playDemoObj.put("time", demoStopTimeMillis);
            playDemoObj.put("sn", SocketCommander.commandSerial);
            playDemoObj.put("sec", currentTimeMillis / 1000);
            playDemoObj.put("msec", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        sendToAllSockets(playDemoObj);
    }

    // Empties all five collections but closes nothing, since enterDemoEnvironment closes the
    // sockets before calling it; preparedCount and commandSerial are left as they are.
    public void clearAll() {
        if (discoveredAddresses != null) {
            LogUtil.info(logTag, "yison clear addresss");
            discoveredAddresses.clear();
        }
        if (chosenAddresses != null) {
            chosenAddresses.clear();
        }
        if (sockets != null) {
            LogUtil.info(logTag, "yison clear sockets");
            sockets.clear();
        }
        if (connectedIps != null) {
            LogUtil.info(logTag, "yison clear okIPs");
            connectedIps.clear();
        }
        if (failedIps != null) {
            LogUtil.info(logTag, "yison clear failedIPs");
            failedIps.clear();
        }
    }

    // Runs one multicast search: it sends the payload 20 times 100 ms apart, then collects device
    // addresses until stopReceiving closes the socket, which the timer does 3 s into the receive
    // phase. As an inner class it writes directly into the outer instance's discoveredAddresses
    // and preparedHandler.
    public class DeviceDiscoveryThread extends Thread {
        /**
         * Each datagram is read into these 1024 bytes, and a longer reply is cut to this size.
         */
        private byte[] receiveBuffer = new byte[1024];
        private DatagramPacket receivePacket;
        private MulticastSocket multicastSocket = null;
        private String payload;
        private DatagramPacket sendPacket = null;
        /**
         * Cleared by stopReceiving; the loop also ends because closing the socket makes the
         * blocked receive throw.
         */
        private boolean running = true;

        public DeviceDiscoveryThread(String payload) {
            this.payload = payload;
        }

        /**
         * Called from the timer thread, from the end of run and from startMulticastDiscovery; the
         * null check lets repeated calls pass, and the close is what frees a thread blocked in
         * receive.
         */
        public void stopReceiving() {
            LogUtil.error(logTag, "yison exitReceive multicast");
            running = false;
            if (multicastSocket != null) {
                multicastSocket.close();
            }
            sendPacket = null;
            multicastSocket = null;
            receivePacket = null;
            receiveBuffer = null;
        }

        /**
         * One timer per search; it runs stopTimerTask once, and run cancels it at the end.
         */
        Timer timer = new Timer();

        TimerTask stopTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.error(logTag, "yison stop collect devices");
                stopReceiving();
            }
        };

        @Override
        public void run() {
            // An empty payload ends the thread with an exception before any socket opens, so no
            // what=9 is posted.
            if (payload == null || payload.length() == 0) {
                throw new IllegalArgumentException();
            }
            try {
                LogUtil.error(logTag, "yison send packet start");
                // Port 43708 is bound for both sending and receiving and is also the default
                // destination port below.
                multicastSocket = new MulticastSocket(43708);
                multicastSocket.setReuseAddress(true);
                LogUtil.error(logTag, "yison new multicastSocket success");
                // For MulticastSocket, true asks to turn off loopback of its own sends; any that
                // still arrive lack "pelvavik_ip" and are skipped below.
                multicastSocket.setLoopbackMode(true);
                // A TTL of 255 lets the packets cross as many routers as the protocol allows.
                multicastSocket.setTimeToLive(255);
                // The setting pelvavik.robot.group (and .port) points discovery at another host,
                // e.g. a stand-in robot on 127.0.0.1; a unicast host joins no group.
                InetAddress inetAddress = InetAddress.getByName(System.getProperty("pelvavik.robot.group", "224.0.0.0"));
                if (inetAddress.isMulticastAddress()) {
                    multicastSocket.joinGroup(inetAddress);
                }
                byte[] sendStr = payload.getBytes();
                sendPacket = new DatagramPacket(sendStr, sendStr.length, inetAddress, Integer.getInteger("pelvavik.robot.port", 43708));
                LogUtil.error(logTag, "yison new dataPacket success");

                // The 20 sends take about 2 s before listening starts; replies that arrive
                // meanwhile wait in the bound socket's receive buffer.
                for (int i = 0; i < 20; i++) {
                    multicastSocket.send(sendPacket);
                    sleep(100);
                }
                LogUtil.error(logTag, "yison send packet end");
                // For an exit request the thread closes its socket and returns without listening
                // and without posting 9.
                if (payload.contains("exit_demo_environment")) {
                    stopReceiving();
                    return;
                }
                // The address and port in this packet do not limit what receive accepts; datagrams
                // from any sender are taken.
                receivePacket = new DatagramPacket(receiveBuffer, 1024, inetAddress, 43708);
                LogUtil.error(logTag, "yison new receiveDatagramPacket success");
                // stop collecting device replies after 3 seconds
                timer.schedule(stopTimerTask, 3000);
                while (running) {
                    multicastSocket.receive(receivePacket);
                    // getData returns the whole 1024-byte buffer, not just the bytes this datagram
                    // filled.
                    String payloadStr = new String(receivePacket.getData(), "UTF-8");
                    String pelvavikIp;
                    try {
                        // Anything that is not a JSON object with a "pelvavik_ip" string is logged
                        // and skipped, so stray datagrams do not end the search.
                        JSONObject receivedJsonObj = new JSONObject(payloadStr);
                        pelvavikIp = receivedJsonObj.getString("pelvavik_ip");
                    } catch (JSONException e) {
                        LogUtil.error(logTag, "yison skip datagram " + e.getMessage());
                        continue;
                    }
                    LogUtil.error(logTag, "yison receive pelvavik_ip " + pelvavikIp);
                    // Only a first sighting posts what=2; repeat replies from the same device are
                    // ignored.
                    if (!discoveredAddresses.contains(pelvavikIp)) {
                        discoveredAddresses.add(pelvavikIp);
                        preparedHandler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(logTag, "yison MulticastSend exception " + e.getMessage());
            }
            timer.cancel();
            preparedHandler.sendEmptyMessage(9);
            // Called again even if the timer already ran; the null check turns the second close
            // into a no-op.
            stopReceiving();
        }
    }

    // Writes one command line to one socket, waits for one reply line and reports the outcome: a
    // real reply counts toward preparedCount, while an empty reply or an I/O failure posts what=16
    // at once.
    public class SendCommandRunnable implements Runnable {
        private String dataString = "";
        private Socket socket = null;

        public SendCommandRunnable(String dataString, Socket socket) {
            this.dataString = dataString;
            this.socket = socket;
        }

        @Override
        public void run() {
            try {

                String msgString;
                // Locks this socket's stream, not the Socket: Socket.close() is synchronized on the
                // Socket, and enterDemoEnvironment must still close it (ending a blocked read) at once.
                synchronized (socket.getInputStream()) {
                    // Neither the writer nor the reader is closed, because closing a socket stream
                    // closes the socket, and later commands reuse it.
                    PrintWriter sender = new PrintWriter(socket.getOutputStream());
                    LogUtil.error(logTag, "yison SendCommandRunnable 111 dataString = " + dataString + " destination = " + socket.getInetAddress().getHostAddress());
                    // println ends the JSON with a line separator, so each command is one line.
                    sender.println(dataString);
                    LogUtil.error(logTag, "yison SendCommandRunnable 222 dataString = " + dataString);
                    sender.flush();
                    BufferedReader receiver = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Blocks up to the 5 s read timeout set in connectSocket; readLine returns
                    // null when the device closes the connection.
                    msgString = receiver.readLine();
                }
                LogUtil.error(logTag, "yison get msg command " + msgString);
                // A null, empty or literal "null" reply goes to the else branch and is not
                // counted.
                if (!TextUtils.isEmpty(msgString) && !TextUtils.equals("null", msgString)) {
                    if (TextUtils.equals("prepared", msgString)) {
                        try {
                            // The 2 s pause runs on the pool thread before counting, so what=15
                            // arrives at least 2 s after the last "prepared" reply.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LogUtil.error(logTag, "yison prepared receive count " + preparedCount);
                        // Replies from all sockets share one counter: with 3 sockets and the
                        // counter at 0, the first two replies post nothing and the third posts
                        // what=15 with the reply text. Later replies keep posting while the count
                        // stays at or above the size.
                        if (preparedCount.incrementAndGet() >= sockets.size()) {
                            Message statusMsg = Message.obtain();
                            statusMsg.what = 15;
                            statusMsg.obj = msgString;
                            preparedHandler.sendMessage(statusMsg);
                        }
                    } else {
                        LogUtil.error(logTag, "yison not prepared receive count " + preparedCount);
                        // Any reply other than "prepared" is counted the same way but goes to
                        // unpreparedHandler.
                        if (preparedCount.incrementAndGet() >= sockets.size()) {
                            Message statusMsg = Message.obtain();
                            statusMsg.what = 15;
                            statusMsg.obj = msgString;
                            unpreparedHandler.sendMessage(statusMsg);
                        }
                    }
                } else {
                    try {
                        // Recovers what was sent: the "cmd" name, or for a ready packet its
                        // "action", which picks the handler.
                        String actionStr = new JSONObject(dataString).getString("cmd");
                        if (TextUtils.equals("ready", actionStr)) {
                            actionStr = new JSONObject(dataString).getString("action");
                        }
                        if (TextUtils.equals("prepared", actionStr)) {
                            Message statusMsg = Message.obtain();
                            statusMsg.what = 16;
                            // Here obj is the command or action name, while the IOException branch
                            // below puts the whole JSON text in obj.
                            statusMsg.obj = actionStr;
                            preparedHandler.sendMessage(statusMsg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 16;
                            msg.obj = actionStr;
                            unpreparedHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.error(logTag, "yison  JSONException dataString = " + dataString + " e = " + e.getMessage());
                    }
                }
            } catch (IOException e) {
                LogUtil.error(logTag, "yison  IOException dataString = " + dataString + " e = " + e.getMessage());
                e.printStackTrace();
                try {
                    String actionStr = new JSONObject(dataString).getString("cmd");
                    if (TextUtils.equals("ready", actionStr)) {
                        actionStr = new JSONObject(dataString).getString("action");
                    }
                    if (TextUtils.equals("prepared", actionStr)) {
                        Message statusMsg = Message.obtain();
                        statusMsg.what = 16;
                        statusMsg.obj = dataString;
                        preparedHandler.sendMessage(statusMsg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 16;
                        msg.obj = dataString;
                        unpreparedHandler.sendMessage(msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
