/*
 * Draws each day cell of a month grid for the calendar library. The day number is drawn as text. A
 * filled grey rounded square sits behind today when today is not selected, and a rounded square
 * painted with i sits behind the selected day. The text paint depends on selection, on scheme, and
 * on whether the day is today or in the current month. onDrawScheme draws nothing, so scheme days
 * differ only in their text paint.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CustomMonthView extends MonthView {

    private int radius;
    private int circleSize;
    private Paint backgroundPaint = new Paint();
    private Context context;

    /**
     * 自定义MonthView
     *
     * @param context 上下文
     */
    public CustomMonthView(Context context) {
        super(context);
        this.context = context;
        // radius is half the side of the square behind today and the selected day. For example,
        // 14dp at density 1.5 gives 21 pixels, so the square is 42 by 42.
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
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is the cell top y offset by r. The square is centred on (x + q / 2, y + p /
        // 2) and has 5dp corner radii.
        float baselineY = r + y;
        int cx = x + q / 2;
        int cy = y + p / 2;
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawRoundRect(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), dp2px(context, 5), dp2px(context, 5), backgroundPaint);
        }
        int cX = x + q / 2;

        // Paint choice: a selected day uses k. Otherwise today uses l, other current-month days
        // use j with a scheme or b without, and days outside the current month use c_3.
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
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        // This is the same square as today's background, but painted with i.
        canvas.drawRoundRect(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), dp2px(context, 5), dp2px(context, 5), i);
        return true;
    }

}
