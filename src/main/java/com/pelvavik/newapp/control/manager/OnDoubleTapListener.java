/*
 * Turns raw touch events on a view into single-tap and double-tap callbacks by passing them to a
 * GestureDetector. Subclasses override the two empty handler methods to react, and the last
 * touched view is kept so the double-tap handler receives it.
 */
package com.pelvavik.newapp.control.manager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *双击监听
 */
public class OnDoubleTapListener implements View.OnTouchListener{
    private GestureDetector gestureDetector; //手势识别类：


    public OnDoubleTapListener(Context context){
        gestureDetector=new GestureDetector(context,new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored before forwarding because the gesture callbacks get only the event, not the view.
        touchedView=v;
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture; otherwise the detector would not see the later
            // events it needs to recognise taps.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Runs on the release of every tap, including the first tap of a double tap, so a
            // double tap also reaches handleSingleTap once.
            handleSingleTap();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            handleDoubleTap(touchedView,e);
            return super.onDoubleTap(e);
        }

    }

    public void handleSingleTap(){

    };
    public void handleDoubleTap(View v,MotionEvent e){

    };

    private View touchedView;


}
