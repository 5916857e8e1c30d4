/*
 * Passes every key and touch event to TouchDebounce before normal dispatch, and treats the event
 * as handled whenever that check returns true.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.pelvavik.newapp.control.utils.TouchDebounce;

/**
 * LinearLayout that lets TouchDebounce consume key and touch events before normal dispatch.
 */

public class AGLinearLayout extends LinearLayout {
    public AGLinearLayout(Context context) {
        super(context);
    }

    public AGLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AGLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The || short-circuits, so super.dispatchKeyEvent runs only when isDoubleEnterKey returns
        // false, and a true result is returned as consumed.
        return TouchDebounce.isDoubleEnterKey(event, this) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same short-circuit for touches: when isDoubleTouch returns true, the children never see
        // the event.
        return TouchDebounce.isDoubleTouch(ev, this) || super.dispatchTouchEvent(ev);
    }
}
