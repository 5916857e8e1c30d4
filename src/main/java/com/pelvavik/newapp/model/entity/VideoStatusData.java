/*
 * Mutable holder whose public fields are set by the constructor and may be changed directly
 * afterwards.
 */
package com.pelvavik.newapp.model.entity;

import android.view.SurfaceView;

/**
 * 一路视频：用户 uid、它的画面以及状态和音量。
 */
public class VideoStatusData {
    public int mUid;
    public SurfaceView mView;
    public int mStatus;
    public int mVolume;

    public VideoStatusData(int uid, SurfaceView view, int status, int volume) {
        this.mUid = uid;
        this.mView = view;
        this.mStatus = status;
        this.mVolume = volume;
    }
}
