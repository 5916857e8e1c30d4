/*
 * Runs a Looper thread for the remote-viewing engine work. A caller starts the thread and calls
 * waitUntilReady before it relies on the handler. Each call fetches the shared RtcEngine from the
 * application, so context must be a PelvavikApplication. joinChannel and preview run on the
 * caller's thread, while the engine's leave call is posted to this thread.
 */
package com.pelvavik.newapp.control.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.handler.RtcEventDispatcher;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 远程查看用的引擎线程：持有引擎配置和事件分发，对应用共用的 RTC 引擎做加入、离开和预览。
 */
public class WorkerThread extends Thread {
    private final Context context;
    private final EngineConfig engineConfig = new EngineConfig();
    private final RtcEventDispatcher eventHandler;
    private Handler handler;
    /**
     * Guarded by this object's monitor, together with handler.
     */
    private boolean ready;

    /** The engine settings of the current session. */
    public static class EngineConfig {
        public int mClientRole;
        public int mVideoProfile;
        public int mUid;
        public String mChannel;
    }

    public WorkerThread(Context context) {
        this.context = context;
        this.eventHandler = new RtcEventDispatcher(context, null);
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler and the ready flag are published together under the lock, and notifyAll
        // wakes every waitUntilReady caller.
        synchronized (this) {
            handler = new Handler();
            ready = true;
            notifyAll();
        }
        Looper.loop();
    }

    public synchronized void waitUntilReady() {
        // The loop re-checks ready, which covers spurious wakeups.
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt returns before the thread is ready, so handler may still be null
                // afterward.
                return;
            }
        }
    }

    public RtcEngine getRtcEngine() {
        // Throws ClassCastException if the context passed in is not the application object.
        return ((PelvavikApplication) context).getRtcEngine();
    }

    public EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public RtcEventDispatcher getEventHandler() {
        return eventHandler;
    }

    public void configEngine(int cRole, int vProfile) {
        engineConfig.mClientRole = cRole;
        engineConfig.mVideoProfile = vProfile;
        if (getRtcEngine() != null) {
            // Only video is enabled on the engine; the role and profile are only recorded in
            // engineConfig.
            getRtcEngine().enableVideo();
        }
    }

    /** The engine's result: below 0 when the join was refused. */
    public int joinChannel(String channel, int uid) {
        RtcEngine engine = getRtcEngine();
        if (engine == null) {
            return -1;
        }
        // Passes a null token and empty optional info; mChannel is recorded only when the result
        // is 0 or more, for example 0 when the join is accepted.
        int result = engine.joinChannel(null, channel, "", uid);
        if (result >= 0) {
            engineConfig.mChannel = channel;
        }
        return result;
    }

    public void leaveChannel(String channel) {
        final RtcEngine engine = getRtcEngine();
        // Before run() has created the handler, no leave is posted to the engine, yet mChannel is
        // still cleared.
        if (engine != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    engine.leaveChannel();
                }
            });
        }
        engineConfig.mChannel = null;
    }

    public void preview(boolean start, SurfaceView view, int uid) {
        RtcEngine engine = getRtcEngine();
        if (engine == null) {
            return;
        }
        if (start) {
            // RENDER_MODE_HIDDEN fills the view while keeping the aspect ratio and crops the
            // overflow.
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        } else {
            // Stopping leaves the local canvas set up, so a later start sets it up again before
            // previewing.
            engine.stopPreview();
        }
    }
}
