/*
 * Draws each day cell of a single week row for the calendar library, using the same rules as the
 * month view. The day number is drawn as text. A grey rounded square sits behind today when today
 * is not selected, and a square painted with i sits behind the selected day. Cells here take no y
 * offset, so the square's vertical centre is p / 2 and the text baseline is r.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {
    private int radius;
    private int circleSize;
    private Paint backgroundPaint = new Paint();
    private Context context;

    /**
     * 自定义WeekView
     *
     * @param context 上下文
     */
    public CustomWeekView(Context context) {
        super(context);
        this.context = context;
        // radius is half the square's side, so 14dp gives a 28dp square: 42 pixels at density 1.5.
        radius = dp2px(context, 14);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xffe2e2e2);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 14dp at density 2.75 is 38.5,
     * and adding 0.5 gives 39.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        circleSize = Math.min(q, p) / 11 * 4;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = r;
        if (calendar.isCurrentDay() && !isSelected) {
            int cx = x + q / 2;
            int cy = p / 2;
            canvas.drawRoundRect(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), dp2px(context, 5), dp2px(context, 5), backgroundPaint);
        }
        int cX = x + q / 2;

        // A selected day uses k. Otherwise today uses l, current-month days use j with a scheme or
        // b without, and other days use c_3.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cX,
                    baselineY,
                    k);
        } else if (hasScheme) {

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cX,
                    baselineY,
                    !calendar.isCurrentDay() ? (calendar.isCurrentMonth() ? this.j : c_3) : l);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cX, baselineY,
                    !calendar.isCurrentDay() ? (calendar.isCurrentMonth() ? b : c_3)
                            : l);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = p / 2;
        // The selected square shares today's geometry, with 5dp corner radii and paint i.
        canvas.drawRoundRect(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), dp2px(context, 5), dp2px(context, 5), i);
        return true;
    }

}
