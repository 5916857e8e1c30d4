package com.pelvavik.newapp.control.utils.pictureviewer;

import android.view.MotionEvent;

/**
 * Turns touch events into drag and fling calls on a GestureListener.
 */
public interface TouchGestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setGestureListener(GestureListener listener);
}
