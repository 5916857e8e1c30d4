// Stand-in for haibin calendarview's shared day-grid view: sizes, paints and the pick of a day, for MonthView and WeekView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    /** Text of a day of the month being shown. */
    protected Paint b = new Paint();
    /** Text of a day of the month before or after. */
    protected Paint c_3 = new Paint();
    /** Background of the selected day. */
    protected Paint i = new Paint();
    /** Text of a day with a scheme mark. */
    protected Paint j = new Paint();
    /** Text of the selected day. */
    protected Paint k = new Paint();
    /** Text of today. */
    protected Paint l = new Paint();
    /** Height of one day cell. */
    protected int p;
    /** Width of one day cell. */
    protected int q;
    /** Baseline of the day text, from the top of its cell. */
    protected float r;

    final List<Calendar> items = new ArrayList<>();
    Calendar selected;
    CalendarView owner;

    BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        setupText(b, 0xFF333333, textSize);
        setupText(c_3, 0xFFBBBBBB, textSize);
        setupText(j, 0xFF333333, textSize);
        setupText(k, 0xFFFFFFFF, textSize);
        setupText(l, 0xFFE84E40, textSize);
        i.setAntiAlias(true);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFF1E88E5);
        p = (int) (44 * density);
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - (metrics.ascent + metrics.descent) / 2f;
    }

    private static void setupText(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** Called before the days are drawn, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Number of rows of seven days. */
    abstract int rows();

    /** Draws one day through the subclass hooks; x and y are the top left of its cell. */
    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        q = width / 7;
        setMeasuredDimension(width, p * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int n = 0; n < items.size(); n++) {
            Calendar calendar = items.get(n);
            drawDay(canvas, calendar, (n % 7) * q, (n / 7) * p, calendar.sameDay(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && q > 0 && p > 0) {
            int column = Math.min((int) (event.getX() / q), 6);
            int row = (int) (event.getY() / p);
            int index = row * 7 + column;
            if (column >= 0 && row >= 0 && index < items.size() && owner != null) {
                performClick();
                owner.onDayPicked(items.get(index));
            }
        }
        return true;
    }
}
