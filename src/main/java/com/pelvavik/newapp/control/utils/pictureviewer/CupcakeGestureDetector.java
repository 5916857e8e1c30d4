/*
 * Turns single-pointer touch events into drag and fling callbacks on a GestureListener.
 * onTouchEvent keeps the last position and starts a drag only once movement reaches the system
 * touch slop. It then reports each move as a delta and, on release, measures velocity to decide on
 * a fling. Subclasses change which pointer is followed by overriding getActiveX and getActiveY. A
 * listener must be set before the first drag, since onDrag and onFling are called without a null
 * check.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements TouchGestureDetector {

    private VelocityTracker velocityTracker;
    private boolean dragging;

    /**
     * Position at the last drag step, or at the down event before dragging starts. Deltas are
     * measured from here, and subclasses reset it when the followed pointer changes.
     */
    float lastX;
    float lastY;

    final float touchSlop;
    final float minFlingVelocity;


    protected GestureListener listener;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public void setGestureListener(GestureListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        // This detector never scales; it only handles drags and flings.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker
                        .obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                // Until dragging starts, lastX/lastY stay at the down point, so small moves add
                // up. For example, with a slop of 8, a move of 5 and then 5 more along one axis
                // gives a distance of 10 and starts the drag.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    // Updated only while dragging, so each onDrag gets the delta since the
                    // previous drag step.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker)
                        velocityTracker.addMovement(ev);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Passing 1000 gives velocities in pixels per second, the unit of
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker
                                .getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity is at least minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // A fling needs either axis to reach minFlingVelocity, and both
                            // velocities are negated before they reach onFling.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Every event is reported as consumed.
        return true;
    }

}
