/*
 * Decides whether a video channel of a given type can be entered and reports the outcome through
 * an optional Callback2. When the application's state already equals the requested type, it
 * reopens the channel screen and reports success. Otherwise it runs three checks in order: the
 * click throttle, network connectivity, then the signal client's online status. Each failed check
 * shows a toast and ends with onFailure.
 */
package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.content.Intent;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.service.AgoraMonitorService;
import com.pelvavik.newapp.view.activity.ChannelActivity;

public class AgoraOnlineUtil {

    public static void startAgoraByType(Context context, int type, AgoraOnlineUtil.Callback2 callback) {
        // The throttle is sampled before the state check, so every call counts toward it,
        // including calls that only reopen an existing channel.
        boolean tooFast = ThrottleUtils.isTooFast();

        if (PelvavikApplication.getInstance().getState() != 0 || PelvavikApplication.getInstance().getState() == type) {
            if (PelvavikApplication.getInstance().getState() == type) {
                LogUtil.info("AgoraOnlineUtil", "getAgoraType() == type :" + type);
                Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only type 1 gives the intent a target class.
                if (type == 1) {
                    intent.setClass(context, ChannelActivity.class);
                }
                context.startActivity(intent);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }

        int messageRes;

        if (tooFast) {
            messageRes = R.string.text_click_too_fast;
        } else if (!NetworkChecker.isNetworkConnected(context)) {
            messageRes = R.string.network_error;
        } else {
            int signalResult = PelvavikApplication.getInstance().getSignalClient().isOnline();
            // A result of 0 is handled as offline. The monitor service, if one exists, is asked to
            // log in again, but this call still ends in onFailure instead of waiting for that
            // login.
            if (signalResult == 0) {
                ToastUtil.showToast(context, context.getString(R.string.str_not_online_try_login));
                if (AgoraMonitorService.getInstance() != null) {
                    AgoraMonitorService.getInstance().login(true);
                }
                dispatchFailure(callback);
                return;
            }
            // Success here only means the checks passed; no activity is started on this path.
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        ToastUtil.showToast(context, context.getString(messageRes));
        dispatchFailure(callback);
    }

    private static void dispatchFailure(AgoraOnlineUtil.Callback2 callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Both methods have empty bodies, so a subclass overrides only the outcome it needs. Every
     * call site also accepts a null callback.
     */
    public static abstract class Callback2 {
        public void onSuccess() {
        }

        public void onFailure() {
        }
    }
}
