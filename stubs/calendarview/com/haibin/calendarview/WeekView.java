// Stand-in for haibin calendarview's WeekView: one week of days, each drawn through the subclass hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the scheme mark of a day that has one. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    /** Draws the selected day's background; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    @Override
    int rows() {
        return 1;
    }

    @Override
    void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        // Nothing here gives a day a scheme mark, so the scheme hook is not reached.
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, false);
        }
        onDrawText(canvas, calendar, x, false, isSelected);
    }
}
