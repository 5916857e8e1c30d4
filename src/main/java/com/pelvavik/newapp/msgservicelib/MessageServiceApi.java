/*
 * Static entry point to the background message service. init keeps the application context and the
 * user and app credentials in static fields, starts MessageService if it is not running, and
 * installs a message listener. The remoteControl calls first require the service status to have
 * reached STATUS_CONNECT. They then hand a payload to MessageService, with a one-entry recipient
 * array holding the stored user id.
 */
package com.pelvavik.newapp.msgservicelib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvavik.newapp.baselib.control.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageServiceApi {

    private static final String TAG = "MessageServiceApi";

    public static Context context;

    private static String userId;
    private static String appId;
    private static String appSecret;

    private static MessageServiceApi instance;

    /**
     * Used whenever init gets no listener; it only logs each message.
     */
    private static MessageState.MessageListener defaultListener = new MessageState.MessageListener() {
        @Override
        public void onMessage(MessageBody msg) {
            onDefaultMessage(msg);
        }
    };

    public static void stopService(Context contextx){
        if (contextx!=null){
            Intent intent = new Intent(contextx, MessageService.class);
            contextx.stopService(intent);
        }
    }

    /**
     * Passes a null listener, so any listener installed by an earlier init is replaced by the
     * default one. The socket group is reset only when the service already has a socket.
     */
    public static void initAndReconnect(Context context, String userId, String appId, String appSecret) {
        init(context, userId, appId, appSecret, null);
        UDPSocket socket = MessageService.getSocket();
        if (socket != null) {
            socket.resetGroup();
        }
    }

    public static void init(Context context, String userId, String appId, String appSecret, DefaultMessageListener listener) {
        logInfo(TAG, ">>>>>> init1 : 20170318");
        // Keeps the application context rather than the caller's, so the static field does not
        // hold onto an activity.
        MessageServiceApi.context = context.getApplicationContext();
        getInstance();
        // Starts the service only when it reports not running, so repeated init calls send no
        // extra start intents.
        if (!MessageService.isRunning()) {
            Intent intent = new Intent(Intent.ACTION_MAIN).setClass(MessageServiceApi.context, MessageService.class);
            MessageServiceApi.context.startService(intent);
        }
        MessageServiceApi.userId = userId;
        MessageServiceApi.appId = appId;
        MessageServiceApi.appSecret = appSecret;
        if (listener == null) {
            MessageService.setListener(defaultListener);
        } else {
            MessageService.setListener(listener);
        }
    }

    private static void logInfo(String tag, String message) {
        LogUtil.info(tag, message);
    }

    public static String getAppId() {
        return appId;
    }

    private MessageServiceApi() {

    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized MessageServiceApi getInstance() {
        LogUtil.info(TAG, "instance :" + instance);
        if (instance == null) {
            instance = new MessageServiceApi();
        }
        return instance;
    }

    public static MessageDefine.MESSAGE_SERVICE_STATUS getServiceStatus() {
        return MessageService.getStatus();
    }

    public boolean checkServiceState(MessageState.StateListener listener) {
        LogUtil.debug(TAG, "checkMessageServiceState");

        MessageDefine.MESSAGE_SERVICE_STATUS status = getServiceStatus();
        // Relies on enum declaration order. Every status declared before STATUS_CONNECT counts as
        // not connected; STATUS_CONNECT and anything after it counts as ready.
        if (status.ordinal() < MessageDefine.MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal()) {
            LogUtil.debug(TAG, "getserviceStatus().ordinal():" + getServiceStatus().ordinal() + " < MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal():" + MessageDefine.MESSAGE_SERVICE_STATUS.STATUS_CONNECT.ordinal());
            // The listener, when given, hears only the not-ready case, as the JSON string
            // {"code":0}. Nothing is sent to it on success.
            if (listener != null) {
                try {
                    JSONObject retJson = new JSONObject();
                    retJson.put("code", 0);
                    listener.onResult(retJson.toString());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return false;
        } else {
            LogUtil.info(TAG,"getserviceStatus().ordinal() > STATUS_CONNECT is :"+getServiceStatus().ordinal());
            return true;
        }
    }

    public boolean remoteControl(RemoteControlCallback responseCallback, int type, JSONObject payload) {
        LogUtil.debug(TAG, "remoteControl");
        // With a null listener, a service that is not ready is reported only through the false
        // return.
        if (!MessageServiceApi.getInstance().checkServiceState(null)) {
            LogUtil.warn(TAG, "remoteControl checkMessageServiceState is false, return");
            return false;
        }
        JSONArray jsonArray = new JSONArray();
        // The recipient array holds only the user id stored by init.
        jsonArray.put(userId);

        MessageService.getInstance().sendMessage(responseCallback, jsonArray, type, payload);

        return true;
    }

    /**
     * Makes the same check as the typed overload, but sends the payload to MessageService as an
     * already-built string through sendPayload.
     */
    public boolean remoteControl(RemoteControlCallback callback, String payload) {
        LogUtil.debug(TAG, "remoteControl");
        if (!MessageServiceApi.getInstance().checkServiceState(null)) {
            LogUtil.warn(TAG, "remoteControl checkMessageServiceState is false, return");
            return false;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userId);

        MessageService.getInstance().sendPayload(callback, jsonArray, payload);
        return true;
    }

    public interface RemoteControlCallback extends MessageService.ResponseCallback {
    }

    public interface DefaultMessageListener extends MessageState.MessageListener {

    }

    private static void onDefaultMessage(MessageBody msg){
        Log.i(TAG,">>>>>> onHandlerDefHandlerListener: ");

    }
}
