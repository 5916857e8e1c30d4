/*
 * Reports Home presses by listening for the system broadcast that closes system dialogs and
 * checking its reason extra. startWatch registers the receiver on the given context and stopWatch
 * unregisters it, so the two must be paired.
 */
package com.pelvavik.newapp.control.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统关闭对话框的广播带 reason "homekey"（按下）或 "recentapps"（长按）。
 */
public class HomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private HomePressedListener listener;
    private BroadcastReceiver receiver;

    public interface HomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(HomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // Without this guard a second call would register another receiver, and every press would
        // be reported twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The listener is read when the broadcast arrives, so one set or replaced after
                // startWatch still takes effect; a broadcast without a reason is ignored.
                if (listener == null || reason == null) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    listener.onHomePressed();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    listener.onHomeLongPressed();
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        if (receiver != null) {
            // Unregisters at most once; clearing receiver lets startWatch register again, and
            // calling stopWatch before startWatch does nothing.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
