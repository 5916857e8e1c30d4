/*
 * Adapts android.widget.Scroller to AbstractScroller. Because Scroller has no overscroll, fling
 * ignores overX and overY and stops exactly at the min/max bounds.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.content.Context;
import android.widget.Scroller;

public class PreGingerScroller extends AbstractScroller {

    private final Scroller scroller;

    public PreGingerScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        // Returns false once the animation has finished, telling the caller to stop stepping.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
                maxY);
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
