/*
 * Callback for a tap on a video tile, given the tile's view and its data object.
 */
package com.pelvavik.newapp.control.callback;

import android.view.View;

/**
 * 视频画面的点击事件，data 为该画面的 VideoStatusData。
 */
public interface VideoEventHandler {
    void onItemEvent(View view, Object data);
}
