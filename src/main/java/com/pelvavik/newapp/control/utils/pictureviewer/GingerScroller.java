/*
 * Adapts OverScroller to the AbstractScroller interface, passing the overscroll distances of fling
 * through.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerScroller extends AbstractScroller {

    private boolean flinging = false;

    /**
     * Protected so that IcsScroller can call it directly.
     */
    protected final OverScroller scroller;

    public GingerScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        if (flinging) {
            scroller.computeScrollOffset();
            flinging = false;
        }

        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // OverScroller lets the position run past min/max by up to overX/overY before springing
        // back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
                maxY, overX, overY);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

}
