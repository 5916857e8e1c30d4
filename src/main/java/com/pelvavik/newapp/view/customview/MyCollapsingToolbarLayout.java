/*
 * A collapsing toolbar layout that reports each background change: setBackground first applies the
 * drawable through the superclass, then hands that same drawable to the one BackgroundListener set
 * through setSetBackListener, if any. Registering a listener replaces the previous one.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public MyCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Notified every time a background is set on this layout
    public interface BackgroundListener {
        void onBackgroundSet(Drawable background);
    }

    private BackgroundListener backListener;

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (backListener != null) {
            backListener.onBackgroundSet(background);
        }

    }
    /**
     * Passing null stops the notifications, and setBackground then only applies the drawable.
     */
    public void setSetBackListener(BackgroundListener backListener) {
        this.backListener = backListener;
    }
}
