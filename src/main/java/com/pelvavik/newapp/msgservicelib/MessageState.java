/*
 * Receives broadcast intents from the message service, parses each intent's "MSG" extra into a
 * MessageBody, and routes it by action and then by msg_type to handlers for send acks, query
 * replies, configuration acks (setting, group, system), pushes and timeouts. Four sequence-number
 * fields remember the last accepted SN for each reply kind so that repeated replies are detected,
 * and registration actions reset all of them to -1. Results reach the caller through the one-shot
 * recvListener: each path that calls onResult with a JSON string then sets the field to null, so
 * the next result needs a new listener. Along the way the handlers read and write shared state on
 * MessageService's manager and client (queryState, state, stopped, host, timeoutTask), and they
 * tell other components about events through sendBroadcast.
 */
package com.pelvavik.newapp.msgservicelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageState {
    /**
     * Last accepted SN for each reply kind. The value -1 means nothing has been accepted since
     * construction or since the last REGIST or IN_REGIST action, so any first SN of 0 or above
     * passes the duplicate checks.
     */
    private long lastSendAckSn = -1;
    private long lastQueryAckSn = -1;
    private long lastConfAckSn = -1;
    /**
     * Used only by handleControl, which compares for inequality alone. A push that repeats the
     * previous SN is skipped, but a lower SN is still handled.
     */
    private long lastControlSn = -1;
    /**
     * One-shot result callback. Every path in this class that calls onResult sets it back to null
     * afterwards, and a path that finds it null either returns or only logs.
     */
    public RecvListener recvListener = null;
    /**
     * Called only from handleQuery, for MESSAGE replies named SETTING, and only when
     * header.channel is 1.
     */
    public SettingListener settingListener = null;

    private void logInfo(String text) {
        Log.i("MessageReceiver", text);
    }

    private void logDebug(String text) {
        Log.d("MessageReceiver", text);
    }

    /**
     * Handles a QUERY reply in one of two modes. When the manager's queryState is 1, it only
     * broadcasts the message count. Otherwise it checks the SN, stores it, and answers
     * recvListener with a JSON result chosen by msg_type and name.
     */
    private void handleQuery(Context context, MessageBody data) {
        boolean duplicated = false;
        // The channel field of this header decides every channel == 1 branch below.
        MessageHeader header = new MessageHeader((long) 0);
        if (MessageService.getManager().queryState == 1) {
            Log.i("MessageReceiver", ">>>>>> Only Notify <<<<<<");
            // A null or zero-sum reply ends notify mode by resetting queryState to 0. A positive
            // sum is stored in state and broadcast instead.
            if (data == null || data.msg_sum <= 0) {
                Log.d("MessageReceiver", ">>>>>> No message <<<<<<");
                MessageService.getManager().queryState = 0;
            } else {
                MessageService.getManager().state = data.msg_sum;
                // This RECEIVE_MESSAGE intent has the same extras as the one in handlePush: SUM,
                // SN and the whole body.
                Intent inTent = new Intent("MessageDefine.API.RECEIVE_MESSAGE");
                inTent.putExtra("SUM", data.msg_sum);
                inTent.putExtra("SN", data.msg_sn);
                inTent.putExtra("BODY", data);
                context.sendBroadcast(inTent);
                // Notify mode stays on, with queryState left at 1, only while header.channel is 1.
                if (header.channel != 1) {
                    MessageService.getManager().queryState = 0;
                }
            }
            Log.d("MessageReceiver", "queryByStateMechine: " + MessageService.getManager().queryState);
        } else if (data == null || data.msg_sum <= 0) {
            Log.i("MessageReceiver", ">>>>>> None message <<<<<<");
            if (this.recvListener != null) {
                this.recvListener.onResult("{\"code\":1, \"remain_num\":0}");
                this.recvListener = null;
            }
        } else {
            // An SN of 1 is only a duplicate when it equals the last one; any other SN must grow
            if (data.msg_sn == 1) {
                if (this.lastQueryAckSn == data.msg_sn) {
                    duplicated = true;
                }
            } else if (data.msg_sn <= this.lastQueryAckSn) {
                duplicated = true;
            }
            if (duplicated) {
                Log.e("MessageReceiver", "onQuery: SN is duplicated !!! - body.msg_sn = " + data.msg_sn + ", lastQueryAckSN = " + this.lastQueryAckSn);
                // A duplicate is dropped only while the client's retryCount is above zero.
                // Otherwise it is processed, and each reply branch below sends
                // {"code":-1,"remain_num":n} in place of the message data.
                if (MessageService.getClient().retryCount > 0) {
                    return;
                }
            }
            // Duplicates that got past the retry check also reach this line, so the stored SN can
            // go down. For example, with a last SN of 5 and a duplicate SN of 3 at retryCount 0,
            // the stored value becomes 3, and a later SN of 4 is then accepted.
            this.lastQueryAckSn = data.msg_sn;
            MessageService.getManager().stopped = data.msg_sn;
            MessageService.getManager().state = data.msg_sum;
            logDebug("lastQueryAckSN = " + this.lastQueryAckSn);
            // A MESSAGE reply branches on its name (ALARM, NOTIFY, SETTING or anything else).
            // CONTROL has its own reply shape, and every other type gets the plain text shape.
            if (data.msg_type.compareToIgnoreCase("MESSAGE") == 0) {
                // On channel 1 the ack for this SN goes out through sendQueryAck2, and host and
                // queryState are updated before any listener is answered.
                if (header.channel == 1) {
                    MessageService.getManager().host = 1;
                    MessageService.getManager().queryState = 0;
                    MessageService.getManager().sendQueryAck2(data.msg_sn);
                }
                if (data.name.compareToIgnoreCase("ALARM") == 0) {
                    Log.i("MessageReceiver", ">>>>>> ALARM message <<<<<<");
                    if (this.recvListener == null) {
                        return;
                    }
                    try {
                        // This builds
                        // {"code":1,"remain_num":n,"type":name,"data":{"message","date","time","message_type"}}.
                        // Each null field in the body becomes the string "none".
                        JSONObject contents = new JSONObject();
                        JSONObject jData = new JSONObject();
                        if (!duplicated) {
                            jData.put("message", data.description != null ? data.description : "none");
                            jData.put("date", data.date != null ? data.date : "none");
                            jData.put("time", data.time != null ? data.time : "none");
                            jData.put("message_type", data.type != null ? data.type : "none");
                            contents.put("code", 1);
                            contents.put("remain_num", data.msg_sum);
                            contents.put("type", data.name);
                            contents.put("data", jData);
                        } else {
                            contents.put("code", -1);
                            contents.put("remain_num", data.msg_sum);
                        }
                        Log.i("MessageReceiver", "mRecvListener: " + contents.toString());
                        this.recvListener.onResult(contents.toString());
                        this.recvListener = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        replyResult(0);
                    }
                } else if (data.name.compareToIgnoreCase("NOTIFY") == 0) {
                    Log.i("MessageReceiver", ">>>>>> Notify message <<<<<<");
                    if (this.recvListener == null) {
                        return;
                    }
                    try {
                        JSONObject contents = new JSONObject();
                        JSONObject jData = new JSONObject();
                        if (!duplicated) {
                            jData.put("message", data.description != null ? data.description : "none");
                            jData.put("date", data.date != null ? data.date : "none");
                            jData.put("time", data.time != null ? data.time : "none");
                            contents.put("code", 1);
                            contents.put("remain_num", data.msg_sum);
                            contents.put("type", data.name);
                            contents.put("data", jData);
                        } else {
                            contents.put("code", -1);
                            contents.put("remain_num", data.msg_sum);
                        }
                        Log.i("MessageReceiver", "mRecvListener: " + contents.toString());
                        this.recvListener.onResult(contents.toString());
                        this.recvListener = null;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        replyResult(0);
                    }
                } else if (data.name.compareToIgnoreCase("SETTING") == 0) {
                    Log.i("MessageReceiver", ">>>>>> Setting Notify message <<<<<<");
                    if (this.recvListener != null) {
                        try {
                            JSONObject contents = new JSONObject();
                            JSONObject jData = new JSONObject();
                            if (!duplicated) {
                                jData.put("message", data.description != null ? data.description : "none");
                                jData.put("date", data.date != null ? data.date : "none");
                                jData.put("time", data.time != null ? data.time : "none");
                                contents.put("code", 1);
                                contents.put("remain_num", data.msg_sum);
                                contents.put("type", data.name);
                                contents.put("data", jData);
                            } else {
                                contents.put("code", -1);
                                contents.put("remain_num", data.msg_sum);
                            }
                            Log.i("MessageReceiver", "mRecvListener: " + contents.toString());
                            this.recvListener.onResult(contents.toString());
                            this.recvListener = null;
                        } catch (JSONException e22) {
                            e22.printStackTrace();
                            replyResult(0);
                        }
                    }
                    if (header.channel == 1) {
                        // The raw body is handed over unchanged, so settingListener sees every
                        // parsed field, not just the JSON subset sent to recvListener.
                        if (!(this.settingListener == null || data.name.compareToIgnoreCase("SETTING") != 0)) {
                            this.settingListener.onSettingMessage(data);
                        }
                        data.name.compareToIgnoreCase("PLAY_CLOUD_VIDEO");
                    }
                } else {
                    // Any other MESSAGE name stores the remaining count again and gets the same
                    // text reply shape, logged under a different tag.
                    Log.i("MessageReceiver", ">>>>>> Others message <<<<<<");
                    MessageService.getManager().state = data.msg_sum;
                    if (this.recvListener != null) {
                        try {
                            JSONObject contents = new JSONObject();
                            JSONObject jData = new JSONObject();
                            if (!duplicated) {
                                jData.put("message", data.description != null ? data.description : "none");
                                jData.put("date", data.date != null ? data.date : "none");
                                jData.put("time", data.time != null ? data.time : "none");
                                contents.put("code", 1);
                                contents.put("remain_num", data.msg_sum);
                                contents.put("type", data.name);
                                contents.put("data", jData);
                            } else {
                                contents.put("code", -1);
                                contents.put("remain_num", data.msg_sum);
                            }
                            Log.i("MessageReceiver", "Others message: " + contents.toString());
                            this.recvListener.onResult(contents.toString());
                            this.recvListener = null;
                        } catch (JSONException e222) {
                            e222.printStackTrace();
                            replyResult(0);
                        }
                    }
                    if (header.channel == 1) {
                        MessageService.getManager().host = 1;
                        MessageService.getManager().queryState = 0;
                        MessageService.getManager().sendQueryAck2(data.msg_sn);
                    }
                }
            } else if (data.msg_type.compareToIgnoreCase("CONTROL") == 0) {
                Log.i("MessageReceiver", ">>>>>> Control type message <<<<<<");
                // checkState runs only on channel 1 and only when the body carries no value, and
                // it runs before the listener check, so it happens even with no listener.
                if (1 == header.channel && !data.haveValue) {
                    checkState(context, CommandCodes.toCode(data.name));
                }
                if (this.recvListener == null) {
                    return;
                }
                try {
                    JSONObject contents = new JSONObject();
                    JSONObject jData = new JSONObject();
                    if (!duplicated) {
                        jData.put("value", CommandCodes.toCode(data.name));
                        contents.put("code", 1);
                        contents.put("remain_num", data.msg_sum);
                        contents.put("type", data.name);
                        contents.put("data", jData);
                    } else {
                        contents.put("code", -1);
                        contents.put("remain_num", data.msg_sum);
                    }
                    Log.i("MessageReceiver", "Control type message: " + contents.toString());
                    this.recvListener.onResult(contents.toString());
                    this.recvListener = null;
                } catch (JSONException e2222) {
                    e2222.printStackTrace();
                    replyResult(0);
                }
            } else {
                Log.i("MessageReceiver", ">>>>>> Other types message <<<<<<");
                if (this.recvListener == null) {
                    return;
                }
                try {
                    JSONObject contents = new JSONObject();
                    JSONObject jData = new JSONObject();
                    if (!duplicated) {
                        jData.put("message", data.description != null ? data.description : "none");
                        jData.put("date", data.date != null ? data.date : "none");
                        jData.put("time", data.time != null ? data.time : "none");
                        contents.put("code", 1);
                        contents.put("remain_num", data.msg_sum);
                        contents.put("type", data.name);
                        contents.put("data", jData);
                    } else {
                        contents.put("code", -1);
                        contents.put("remain_num", data.msg_sum);
                    }
                    Log.i("MessageReceiver", "Other types message: " + contents.toString());
                    this.recvListener.onResult(contents.toString());
                    this.recvListener = null;
                } catch (JSONException e22222) {
                    e22222.printStackTrace();
                    replyResult(0);
                }
            }
        }
    }

    /**
     * Handles a MESSAGE push by announcing the pending count. A sum of zero or less does nothing,
     * but dispatchServiceMessage raises a MESSAGE push's sum from 0 to 1 before calling this, so a
     * zero-sum MESSAGE push still broadcasts.
     */
    private void handlePush(Context context, MessageBody data) {
        Log.i("MessageReceiver", ">>>>>> onMessagePush: " + data.msg_sum + " <<<<<<");
        if (data.msg_sum > 0) {
            // Unlike the query path, which stores the SN in stopped, a push resets stopped to 0.
            MessageService.getManager().stopped = 0;
            MessageService.getManager().state = data.msg_sum;
            Intent inTent = new Intent("MessageDefine.API.RECEIVE_MESSAGE");
            inTent.putExtra("SUM", data.msg_sum);
            inTent.putExtra("SN", data.msg_sn);
            inTent.putExtra("BODY", data);
            context.sendBroadcast(inTent);
        }
    }

    /**
     * Answers a SETTING or SETTING_QUERY ack. CONF_ACK is broadcast first on every call, before
     * the body is examined.
     */
    private void handleSetting(Context context, MessageBody data) {
        context.sendBroadcast(new Intent("MessageDefine.API.CONF_ACK"));
        String errorMessage;
        if (data.msg_type.compareToIgnoreCase("SETTING") == 0) {
            logDebug(">>>>>> MSG_TYPE_SETTING <<<<<<");
            // A plain SETTING ack needs no data: its status code goes straight to the listener.
            replyResult(data.snd_sts);
            return;
        } else if (data.msg_type.compareToIgnoreCase("SETTING_QUERY") == 0) {
            logDebug(">>>>>> MSG_TYPE_SETTING_QUERY <<<<<<");
            // A query with no content, an unknown app, or an unknown setting name all end at the
            // shared error reply below, with code 0.
            if (!data.haveContent) {
                errorMessage = "No Content";
            } else if (data.app.compareToIgnoreCase("Reminder") == 0) {
                logDebug(">>>>>> Reminder");
                if (this.recvListener == null) {
                    return;
                }
                try {
                    JSONObject jsonData;
                    // For a name list, nameIdList is a JSON array of objects, and only each
                    // object's "name" is kept. For example, [{"name":"a"},{"name":"b"}] becomes
                    // {"code":s,"data":{"message":"NameID","id":["a","b"]}}.
                    if (data.contentNameList) {
                        jsonData = new JSONObject();
                        JSONArray nameIdList = new JSONArray();
                        JSONArray jsonIdList = new JSONArray(data.nameIdList);
                        jsonData.put("message", "NameID");
                        for (int i = 0; i < jsonIdList.length(); i++) {
                            nameIdList.put(jsonIdList.getJSONObject(i).getString("name"));
                        }
                        jsonData.put("id", nameIdList);
                        JSONObject replayData = new JSONObject();
                        replayData.put("code", data.snd_sts);
                        replayData.put("data", jsonData);
                        this.recvListener.onResult(replayData.toString());
                    } else {
                        // These fields are put without the "none" default used in handleQuery. A
                        // null value passed to JSONObject.put removes that key, so any missing
                        // field is absent from the reply.
                        jsonData = new JSONObject();
                        jsonData.put("message", data.description);
                        jsonData.put("date", data.date);
                        jsonData.put("time", data.time);
                        jsonData.put("cyclicity", data.cyclicity);
                        JSONObject replayData2 = new JSONObject();
                        replayData2.put("code", data.snd_sts);
                        replayData2.put("data", jsonData);
                        this.recvListener.onResult(replayData2.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.recvListener.onResult("{\"code\":0}");
                }
                this.recvListener = null;
                return;
            } else if (data.app.compareToIgnoreCase("pelvavik_setting") == 0) {
                logDebug(">>>>>> pelvavik_setting");
                // Only these three setting names are answered. Any other name under pelvavik_setting
                // falls through to the error reply with code 0.
                if (data.name.compareToIgnoreCase("baby_cry") == 0 || data.name.compareToIgnoreCase("temp_humi_notify") == 0 || data.name.compareToIgnoreCase("face_verify_gid") == 0) {
                    if (this.recvListener == null) {
                        return;
                    }
                    try {
                        JSONObject replayData = new JSONObject();
                        // The reply is {"code":snd_sts,"data":{"message":name,"value":value}}.
                        replayData.put("message", data.name);
                        replayData.put("value", data.value);
                        JSONObject replayData2 = new JSONObject();
                        replayData2.put("code", data.snd_sts);
                        replayData2.put("data", replayData);
                        this.recvListener.onResult(replayData2.toString());
                        this.recvListener = null;
                        return;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        this.recvListener.onResult("{\"code\":0}");
                        this.recvListener = null;
                        return;
                    }
                }
                errorMessage = ">>>>>> Unknow setting tag name - " + data.name;
            } else {
                errorMessage = ">>>>>> Unknow APP - " + data.app;
            }
        } else {
            errorMessage = ">>>>>> Unknow SETTING type - " + data.type;
        }
        // Every unrecognised case in this method is logged and then answered with code 0.
        Log.e("MessageReceiver", errorMessage);
        replyResult(0);
    }

    /**
     * Answers GROUP and GROUP_QUERY acks. Some commands reply with snd_sts, one returns its member
     * array, and an unrecognised command returns without any reply, so the listener stays set.
     */
    private void handleGroup(Context context, MessageBody data) {
        context.sendBroadcast(new Intent("MessageDefine.API.CONF_ACK"));
        if (data.msg_type.equalsIgnoreCase("GROUP_QUERY")) {
            logDebug("GROUP_QUERY: body.id " + data.id + ", length = " + (data.id != null ? data.id.length() : 0) + ", value = " + data.value);
            // GID only logs the first ID. It then falls through to replyResult(snd_sts), and
            // snd_sts is forced to 0 if the IDs are not a JSON array.
            if (data.cmd.equalsIgnoreCase("GID")) {
                if (data.haveContent && data.id != null && !data.id.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(data.id);
                        if (jsonArray.length() > 0) {
                            Log.d("MessageReceiver", "got GID is " + jsonArray.getString(0) + ", number = " + data.value);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        data.snd_sts = 0;
                    }
                }
            } else if (!data.cmd.equalsIgnoreCase("MID")) {
                return;
            } else if (!data.haveContent || data.id == null || data.id.isEmpty()) {
                Log.i("MessageReceiver", "No MID");
            } else {
                try {
                    JSONArray jsonArray2 = new JSONArray(data.id);
                    Log.d("MessageReceiver", "got MID is " + jsonArray2.toString());
                    Log.d("MessageReceiver", "No. of group member is " + jsonArray2.length());
                } catch (JSONException e22) {
                    e22.printStackTrace();
                    data.snd_sts = 0;
                }
                // The IDs are parsed a second time for the reply, {"code":snd_sts,"data":[...]}.
                // If the first parse failed, this one fails too, and the listener gets {"code":0}.
                if (this.recvListener != null) {
                    try {
                        JSONArray jsonArray21 = new JSONArray(data.id);
                        JSONObject replayJsonData = new JSONObject();
                        replayJsonData.put("code", data.snd_sts);
                        replayJsonData.put("data", jsonArray21);
                        this.recvListener.onResult(replayJsonData.toString());
                    } catch (JSONException e222) {
                        e222.printStackTrace();
                        this.recvListener.onResult("{\"code\":0}");
                    }
                    this.recvListener = null;
                }
                return;
            }
        } else if (data.cmd.equalsIgnoreCase("CREATE")) {
            if (data.snd_sts == 1) {
                Log.d("MessageReceiver", "GROUP: body.gid " + data.gid + ", length = " + data.gid.length());
                Log.d("MessageReceiver", "Created GID is " + data.gid);
            }
        } else if (!data.cmd.equalsIgnoreCase("DESTORY") && !data.cmd.equalsIgnoreCase("ADD") && !data.cmd.equalsIgnoreCase("DEL")) {
            return;
        }
        // CREATE, DESTORY, ADD, DEL, GID and MID-without-IDs all end here, with the server's
        // status passed on as the code.
        replyResult(data.snd_sts);
    }

    /**
     * Answers SYSTEM and SYSTEM_QUERY acks, after broadcasting CONF_ACK. CHANGE_PWD replies
     * {"code":snd_sts}, QUERY_PWD only logs and keeps the listener, and anything else gets code 0.
     */
    private void handleSystem(Context context, MessageBody data) {
        context.sendBroadcast(new Intent("MessageDefine.API.CONF_ACK"));
        String errorMessage;
        if (data.msg_type.compareToIgnoreCase("SYSTEM") == 0) {
            logDebug(">>>>>> MSG_TYPE_SYSTEM <<<<<<");
            if (data.cmd.equalsIgnoreCase("CHANGE_PWD")) {
                if (this.recvListener != null) {
                    Log.i("MessageReceiver", ">>>>>> CHANGE_PWD -");
                    try {
                        JSONObject replayData = new JSONObject();
                        replayData.put("code", data.snd_sts);
                        this.recvListener.onResult(replayData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.recvListener.onResult("{\"code\":0}");
                    }
                    this.recvListener = null;
                }
                return;
            }
            errorMessage = ">>>>>> Unknow CMD tag name - " + data.cmd;
        } else if (data.msg_type.compareToIgnoreCase("SYSTEM_QUERY") == 0) {
            logDebug(">>>>>> MSG_TYPE_SYSTEM_QUERY <<<<<<");
            if (data.cmd.equalsIgnoreCase("QUERY_PWD")) {
                Log.i("MessageReceiver", ">>>>>> QUERY_PWD");
                return;
            }
            errorMessage = ">>>>>> Unknow CMD tag name - " + data.cmd;
        } else {
            errorMessage = ">>>>>> Unknow CONF/SYSTEM type - " + data.type;
        }
        Log.e("MessageReceiver", errorMessage);
        replyResult(0);
    }

    /**
     * Runs a pushed control command once per SN. On channel 1 it starts ServiceLauncher with the
     * command code and value, or calls checkState when there is no value, and then acks with a
     * CONTROL command carrying the SN. lastControlSn is updated even when the channel is not 1.
     */
    private void handleControl(Context context, MessageBody data) {
        MessageHeader header = new MessageHeader((long) 0);
        logDebug(">>>>>> MSG_SERVICE_MSG_PUSH: MSG_TYPE_CONTROL <<<<<<");
        if (this.lastControlSn != data.msg_sn) {
            if (header.channel == 1) {
                notifyError(context, data.name);
                if (data.haveValue) {
                    ServiceLauncher.start(context, CommandCodes.toCode(data.name), data.value);
                } else {
                    checkState(context, CommandCodes.toCode(data.name));
                }
                MessageService.getClient().sendCommand("CONTROL", data.msg_sn);
            }
            this.lastControlSn = data.msg_sn;
        }
    }

    /**
     * Entry point for every message-service action other than connectivity and network errors. The
     * body is parsed from "MSG" before the action is examined, so every action gets a MessageBody,
     * even registration or timeout intents.
     */
    private void dispatchServiceMessage(Context context, Intent intent) {
        String action = intent.getAction();
        String serverMsg = intent.getStringExtra("MSG");
        logInfo(">>>>>>serviceMsgReceive : action - " + action);
        logDebug("msg - " + serverMsg);
        MessageBody body = new MessageBody(serverMsg);

        // This side effect applies to every action: any body with a positive msg_sum switches the
        // manager into notify mode before the action is dispatched.
        if (body.msg_sum > 0) {
            MessageService.getManager().queryState = 1;
        }
        // Registration clears all four SN records so the server's numbering can start over. The
        // result is REGIST_SUCCESS only when MSG equals REG_SUCCESS, ignoring case.
        if (action.equalsIgnoreCase("MessageDefine.REGIST")) {
            this.lastSendAckSn = -1;
            this.lastQueryAckSn = -1;
            this.lastConfAckSn = -1;
            this.lastControlSn = -1;
            String resultStr;
            Intent boradIntent_result = new Intent("MessageDefine.API.REGIST");
            if (serverMsg.equalsIgnoreCase("REG_SUCCESS")) {
                boradIntent_result.putExtra("RESULT", "REGIST_SUCCESS");
                resultStr = "Connecting Server Success";
            } else {
                boradIntent_result.putExtra("RESULT", "REGIST_FAIL");
                resultStr = "Connecting Server Fail";
            }
            notifyError(context, resultStr);
            context.sendBroadcast(boradIntent_result);
        } else if (action.equalsIgnoreCase("MessageDefine.IN_REGIST")) {
            this.lastSendAckSn = -1;
            this.lastQueryAckSn = -1;
            this.lastConfAckSn = -1;
            this.lastControlSn = -1;
            notifyError(context, "Connecting Server ...");
        } else if (action.equalsIgnoreCase("MessageDefine.SEND")) {
            // The reply has arrived, so the client's pending timeout callback is removed from its
            // handler. The QUERY and CONF branches do the same.
            if (!(MessageService.getClient().timeoutTask == null)) {
                MessageService.getClient().handler.removeCallbacks(MessageService.getClient().timeoutTask);
                MessageService.getClient().timeoutTask = null;
            }
            if (!(serverMsg == null)) {
                boolean duplicated = false;
                // This is the same duplicate rule as for queries, but here every duplicate is
                // dropped, whatever the retry count.
                if (body.msg_sn == 1) {
                    if (this.lastSendAckSn == body.msg_sn) {
                        duplicated = true;
                    }
                } else if (body.msg_sn <= this.lastSendAckSn) {
                    duplicated = true;
                }
                if (duplicated) {
                    Log.e("MessageReceiver", new StringBuilder().append("MSG_SERVICE_SEND_ACK: send SN is duplicated - msg_sn: ").append(body.msg_sn).append(", lastSendAckSN: ").append(this.lastSendAckSn).append("!!!").toString());
                    return;
                }
                this.lastSendAckSn = body.msg_sn;
                logInfo(new StringBuilder().append("lastSendAckSN = ").append(this.lastSendAckSn).toString());
                // SEND_ACK is broadcast with the status and SN, and then the same status is passed
                // to the listener as the code.
                Intent boradIntent_sendAck = new Intent("MessageDefine.API.SEND_ACK");
                boradIntent_sendAck.putExtra("RESULT", body.snd_sts);
                boradIntent_sendAck.putExtra("SN", body.msg_sn);
                context.sendBroadcast(boradIntent_sendAck);
                replyResult(body.snd_sts);
            }
        } else if (action.equalsIgnoreCase("MessageDefine.TIMEOUT")) {
            // Timeouts are ignored while the manager's timeoutId is 0. Otherwise the timed-out
            // command named in the CMD extra picks the recovery: a registration check for MESSAGE,
            // or a resend for CONTROL, QUERY or CONF.
            if (!(0 == MessageService.getManager().timeoutId)) {
                String cmd = intent.getStringExtra("CMD");
                notifyError(context, "MSG CMD Timeout");
                Log.e("MessageReceiver", new StringBuilder().append(">>>>>> MSG_SERVICE_TIMEOUT ").append(cmd).append(" <<<<<<").toString());
                if (cmd.compareToIgnoreCase("MESSAGE") == 0) {
                    MessageService.getManager().checkRegistered();
                } else if (cmd.compareToIgnoreCase("CONTROL") == 0) {
                    MessageService.getManager().resendControlIfPending();
                } else if (cmd.compareToIgnoreCase("QUERY") == 0) {
                    MessageService.getManager().resendQueryIfPending();
                } else if (cmd.compareToIgnoreCase("CONF") == 0) {
                    MessageService.getManager().resendConfIfPending();
                }
            }
        } else if (action.equalsIgnoreCase("MessageDefine.QUERY")) {
            if (!(MessageService.getClient().timeoutTask == null)) {
                MessageService.getClient().handler.removeCallbacks(MessageService.getClient().timeoutTask);
                MessageService.getClient().timeoutTask = null;
            }
            if (!(serverMsg == null)) {
                handleQuery(context, body);
            }
        } else if (action.equalsIgnoreCase("MessageDefine.CONF")) {
            if (!(MessageService.getClient().timeoutTask == null)) {
                MessageService.getClient().handler.removeCallbacks(MessageService.getClient().timeoutTask);
                MessageService.getClient().timeoutTask = null;
            }
            if (body != null) {
                boolean duplicated = false;
                // CONF acks follow the send-ack duplicate rule, using their own record,
                // lastConfAckSn.
                if (body.msg_sn == 1) {
                    if (this.lastConfAckSn == body.msg_sn) {
                        duplicated = true;
                    }
                } else if (body.msg_sn <= this.lastConfAckSn) {
                    duplicated = true;
                }
                if (duplicated) {
                    Log.e("MessageReceiver", new StringBuilder().append("MSG_SERVICE_CONF_ACK: SN is duplicated - msg_sn: ").append(body.msg_sn).append(", lastConfAckSN: ").append(this.lastConfAckSn).append("!!!").toString());
                    return;
                }
                this.lastConfAckSn = body.msg_sn;
                logDebug(new StringBuilder().append("lastConfAckSN: ").append(this.lastConfAckSn).toString());
                // Matching here is exact and case-sensitive, while the handlers compare again
                // ignoring case. A type in a different case falls to the unknown-type log.
                if (body.msg_type.equals("SETTING_QUERY")) {
                    logDebug(">>>>>> MSG_TYPE_SETTING_QUERY <<<<<<");
                    handleSetting(context, body);
                } else if (body.msg_type.equals("GROUP_QUERY")) {
                    logDebug(">>>>>> MSG_TYPE_GROUP_QUERY <<<<<<");
                    handleGroup(context, body);
                } else if (body.msg_type.equals("SETTING")) {
                    logDebug(">>>>>> MSG_TYPE_SETTING <<<<<<");
                    handleSetting(context, body);
                } else if (body.msg_type.equals("GROUP")) {
                    logDebug(">>>>>> MSG_TYPE_GROUP <<<<<<");
                    handleGroup(context, body);
                } else if (body.msg_type.equals("SYSTEM")) {
                    logDebug(">>>>>> MSG_TYPE_SYSTEM <<<<<<");
                    handleSystem(context, body);
                } else if (body.msg_type.equals("SYSTEM_QUERY")) {
                    logDebug(">>>>>> MSG_TYPE_SYSTEM_QUERY <<<<<<");
                    handleSystem(context, body);
                } else {
                    Log.e("MessageReceiver", new StringBuilder().append(">>>>>> Unknow CONF_ACK type - ").append(body.msg_type).toString());
                }
            } else {
                Log.e("MessageReceiver", ">>>>>> MSG_SERVICE_CONF_ACK: body is null <<<<<<");
            }
        } else if (action.equalsIgnoreCase("MessageDefine.MSG_PUSH")) {
            if (body.msg_type.equals("MESSAGE")) {
                logDebug(">>>>>> MSG_SERVICE_MSG_PUSH: MSG_TYPE_MESSAGE <<<<<<");
                // A MESSAGE push reporting no count is treated as one message, so handlePush still
                // broadcasts it.
                if (body.msg_sum == 0) {
                    body.msg_sum = 1;
                }
                handlePush(context, body);
            } else if (body.msg_type.equals("CONTROL")) {
                handleControl(context, body);
            } else {
                Log.e("MessageReceiver", new StringBuilder().append(">>>>>> MSG_SERVICE_MSG_PUSH: Unknow MSG Type - ").append(body.msg_type).append(" <<<<<<").toString());
            }
        } else {
            Log.e("MessageReceiver", new StringBuilder().append(">>>>>> Unknow Action ").append(action).append(" <<<<<<").toString());
        }
    }

    /**
     * A connectivity change restarts the client, a network error only calls notifyError, and every
     * other action goes to dispatchServiceMessage.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MessageState.this.logInfo(">>>>>> BC onReceive : action - " + action);
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                MessageState.this.logInfo(">>>>>> CONNECTIVITY_CHANGE");
                MessageService.getClient().restart();
            } else if (action.equals("MessageDefine.NETWORK_ERROR")) {
                MessageState.this.logInfo(">>>>>> MSG_SERVICE_NETWORK_ERROR");
                MessageState.this.notifyError(context, "Network is not ready");
            } else {
                MessageState.this.dispatchServiceMessage(context, intent);
            }
        }
    };

    private void checkState(Context context, int cmd) {
        short channel = new MessageHeader((long) 0).channel;
    }

    /**
     * After this, any reply that arrives only logs that the listener is null, because both
     * callbacks are gone.
     */
    public void destroy() {
        Log.i("MessageReceiver", MessageState.class.getSimpleName() + "onDestroy");
        this.recvListener = null;
        this.settingListener = null;
    }

    public void notifyError(Context context, String desc) {
    }

    /**
     * Sends {"code":result} to the listener and clears it. With no listener, it only logs.
     */
    public void replyResult(int result) {
        if (this.recvListener != null) {
            try {
                JSONObject replayData = new JSONObject();
                replayData.put("code", result);
                Log.i("MessageReceiver", "replay_result: " + replayData.toString());
                this.recvListener.onResult(replayData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                replyResult(0);
                Log.i("MessageReceiver", "replay_result: {\"code\":0}");
                this.recvListener.onResult("{\"code\":0}");
            }
            this.recvListener = null;
            return;
        }
        Log.i("MessageReceiver", "replay_result: mRecvListener is null");
    }

    /**
     * Receives the raw MessageBody of a SETTING message from a query reply.
     */
    public interface SettingListener {
        void onSettingMessage(MessageBody messageBody);
    }

    /**
     * Receives the JSON text of one result. The text always has a "code" key, and most replies
     * also carry data or remain_num.
     */
    public interface RecvListener {
        void onResult(String str);
    }

    /** A SettingListener that takes every setting message as a message. */
    public interface MessageListener extends SettingListener {
        void onMessage(MessageBody messageBody);

        /**
         * Routes every setting message to onMessage, so an implementer only has to write
         * onMessage.
         */
        @Override
        default void onSettingMessage(MessageBody messageBody) {
            onMessage(messageBody);
        }
    }

    public interface StateListener {
        void onResult(String str);
    }
}
