/*
 * Extends the single-pointer detector to follow one chosen pointer through multi-touch gestures.
 * Before each event reaches the base class, onTouchEvent updates which pointer id is followed and
 * that pointer's index in this event. The overridden getActiveX/getActiveY read from that index.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Tracks the active pointer so that multi-touch events are handled (Eclair and upwards).
 */
@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {

    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    /**
     * Falls back to the first pointer when the index is invalid, such as the -1 findPointerIndex
     * returns for an unknown id.
     */
    @Override
    float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = PointerUtils.getPointerIndex(ev.getAction());
                int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the followed pointer lifts, following moves to another one (index 1 if
                    // the lifting one was 0, else 0). lastX/lastY jump to the new pointer, so the
                    // next drag delta does not include the jump between fingers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // Recomputed for every event because pointer indexes can change between events. An invalid
        // id falls back to id 0.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        
        return super.onTouchEvent(ev);
    }
}
