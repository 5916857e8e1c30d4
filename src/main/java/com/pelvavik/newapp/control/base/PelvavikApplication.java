/*
 * Application singleton that, on start, installs MultiDex, starts two background services and sets
 * up storage, HTTP, user, share and leak-detection libraries. It lazily creates and hands out the
 * Agora signalling client, the RTC engine and a worker thread, all shared across the app. The RTC
 * engine is destroyed on a three-thread pool, and getRtcEngine waits for that pending destroy so a
 * new engine is not created while the old one is still being torn down. setState with 0 rebinds
 * the monitor service's signal callback.
 */
package com.pelvavik.newapp.control.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.handler.BaseEngineEventHandlerActivity;
import com.pelvavik.newapp.control.handler.EngineEventHandler;
import com.pelvavik.newapp.control.service.AgoraMonitorService;
import com.pelvavik.newapp.control.service.PelvavikRunService;
import com.pelvavik.newapp.control.thread.WorkerThread;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.control.utils.SpHelper;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.xutils.x;

public class PelvavikApplication extends Application {

    private static final String TAG = "PelvavikApplication";
    /**
     * Assigned in onCreate, so getInstance returns null before the application has started.
     */
    private static PelvavikApplication instance;

    private RtcEngine rtcEngine;
    private EngineEventHandler eventHandler;
    private AgoraAPIOnlySignal signalClient;
    private WorkerThread workerThread;
    private ExecutorService executor;
    /**
     * Handle of the last submitted destroy task; getRtcEngine clears it once it has waited on it.
     */
    private Future<?> pendingDestroy;

    /**
     * Only the value 0 triggers extra work in setState; other values are stored as given.
     */
    private int state = 0;

    public static PelvavikApplication getInstance() {
        return instance;
    }

    //初始化工具类
    private void initUtils() {
        SpHelper.init(getApplicationContext());
    }

    private void startServices() {
        Intent intent = new Intent(getApplicationContext(), PelvavikRunService.class);
        startService(intent);

        intent = new Intent(getApplicationContext(), AgoraMonitorService.class);
        startService(intent);
    }

    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            // Any exception while rebinding is printed and swallowed, so the state change itself
            // always sticks.
            try {
                AgoraMonitorService.getInstance().bindSignalCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerEventHandler(BaseEngineEventHandlerActivity handler) {
        // eventHandler is created in onCreate, so this relies on the application having started.
        eventHandler.addEventHandler(handler);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public int getState() {
        return this.state;
    }

    public AgoraAPIOnlySignal getSignalClient() {
        // Created on first call and cached for later calls.
        if (signalClient == null) {
            signalClient = AgoraAPI.getInstance(getApplicationContext(),
                    "YOUR_AGORA_APP_ID");
        }
        return signalClient;
    }

    public synchronized RtcEngine getRtcEngine() {
        try {
            // The field is cleared before waiting, so a later call does not wait on the same task
            // again.
            if (pendingDestroy != null) {
                Future<?> pending = pendingDestroy;
                pendingDestroy = null;
                // Blocks until the previous RtcEngine.destroy has completed.
                pending.get();
            }
            if (rtcEngine == null) {
                rtcEngine = RtcEngine.create(getApplicationContext(),
                        "YOUR_AGORA_APP_ID", eventHandler);
                // Writes the SDK log under the app's external files directory, e.g.
                // ".../files/agorasdk.log".
                rtcEngine.setLogFile(getApplicationContext().getExternalFilesDir(null).toString()
                        + "/agorasdk.log");
            }
        } catch (Exception ignored){

        }
        return rtcEngine;
    }

    public synchronized void destroyRtcEngine() {
        // Runs on the pool, off the caller's thread; the field is cleared at once and
        // getRtcEngine waits for the destroy to finish before creating a new engine.
        if (rtcEngine != null) {
            rtcEngine = null;
            pendingDestroy = executor.submit(new Runnable() {
                @Override
                public void run() {
                    RtcEngine.destroy();
                }
            });
        }
    }

    /**
     * Synchronized with getWorkerThread, so concurrent first calls create only one thread.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();

            // Blocks the caller until the thread reports ready, so getWorkerThread hands back a
            // usable thread.
            workerThread.waitUntilReady();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        initWorkerThread();
        return workerThread;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Created before the services start, so registerEventHandler and getRtcEngine have a
        // handler to use.
        eventHandler = new EngineEventHandler();

        NetworkUtils2.getInstance().setContext(this);

        startServices();
        initUtils();
        // 初始化网络请求框架，必须
        x.Ext.init(this);
        //userInfo信息
        UserManager.init(getApplicationContext());
        HttpRequestHelper.init2(this);
        //分享sdk初始化
        MobSDK.init(this);
        //内存检测工具
        if (LeakCanary.isInAnalyzerProcess((Context) this)) {
            return;
        }
        LeakCanary.install(this);

        // Pool that destroyRtcEngine uses to run engine teardown off the caller's thread.
        executor = Executors.newFixedThreadPool(3);
    }
}
