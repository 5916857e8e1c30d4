// Stand-in for SmartRefreshLayout's MaterialHeader: a round spinner that grows with the pull and turns while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a white circle that grows with the pull and holds an arc that lengthens, or spins 8
 * degrees a frame while refreshing. Unlike the library's header, which the refresh layout drives
 * through header callbacks, this view draws only from the values passed to setProgress and
 * setRefreshing.
 */
public class MaterialHeader extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float progress;
    private boolean refreshing;
    private float rotation;

    public MaterialHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setColor(0xFF2196F3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** How far the pull has gone, 1 being the height that starts a refresh. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float shown = refreshing ? 1f : Math.min(progress, 1f);
        if (shown <= 0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = 20 * density * shown;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float arc = radius * 0.55f;
        arcRect.set(cx - arc, cy - arc, cx + arc, cy + arc);
        if (refreshing) {
            rotation = (rotation + 8f) % 360f;
            canvas.drawArc(arcRect, rotation, 270f, false, arcPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(arcRect, -90f, 300f * shown, false, arcPaint);
        }
    }
}
