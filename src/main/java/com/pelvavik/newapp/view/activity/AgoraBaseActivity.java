/*
 * Base for screens that use the RTC engine kept on the application's worker thread. initRes
 * creates the worker thread before the subclass sets up its UI, and onDestroy lets the subclass
 * clean up before the base activity does. The helpers fetch the worker from the application on
 * every call, so they rely on initRes having run.
 */
package com.pelvavik.newapp.view.activity;

import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.handler.RtcEventDispatcher;
import com.pelvavik.newapp.control.thread.WorkerThread;

import io.agora.rtc.RtcEngine;

/**
 * 远程查看界面的基类：启动引擎线程后交给 initUIandEvent，销毁时调用 deInitUIandEvent。
 */
public abstract class AgoraBaseActivity extends BaseActivity {

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    @Override
    protected void initRes() {
        PelvavikApplication.getInstance().initWorkerThread();
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs before super.onDestroy.
        deInitUIandEvent();
        super.onDestroy();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    protected final WorkerThread worker() {
        return PelvavikApplication.getInstance().getWorkerThread();
    }

    protected final WorkerThread.EngineConfig config() {
        return worker().getEngineConfig();
    }

    protected final RtcEventDispatcher event() {
        return worker().getEventHandler();
    }
}
