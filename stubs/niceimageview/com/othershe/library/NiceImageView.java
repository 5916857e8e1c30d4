// Stand-in for NiceImageView (not served): an ImageView that clips its picture to rounded corners.
package com.othershe.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {

    private float cornerRadiusPx;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public NiceImageView(Context context) {
        super(context);
    }

    /**
     * This stub ignores the XML attributes and has no circle or border modes, so rounding comes
     * only from setCornerRadius; the NiceImageView library also reads its corner, circle and
     * border settings from attrs.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the corner radius in dp. */
    public void setCornerRadius(int cornerRadiusDp) {
        cornerRadiusPx = cornerRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadiusPx <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
