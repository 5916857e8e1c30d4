/*
 * Returning false after a caught exception leaves the touch event to the child views instead of
 * letting the exception end the gesture.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that logs and swallows IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown while intercepting touch events.
 */

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Only interception is guarded; onTouchEvent keeps ViewPager's own handling.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e("HackyViewPager", "hacky viewpager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("HackyViewPager", "hacky viewpager error2");
            return false;
        }
    }

}
