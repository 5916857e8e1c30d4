// Stand-in for haibin calendarview's CalendarView: a weekday bar over a month grid (or one week), reporting the day that is picked.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        /** isClick is true when the user tapped the day. */
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** month is 1 to 12. */
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private MonthView monthView;
    private WeekView weekView;
    private boolean weekMode;
    /** The selected day; the month (or week) around it is the one shown. */
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        weekBar.setPadding(0, padding, 0, padding);
        for (String name : WEEK_DAYS) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(0xFF999999);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
        selected = day(shownYear, shownMonth, today.get(java.util.Calendar.DAY_OF_MONTH), shownMonth);
    }

    /** The class whose days make the month grid; it needs a (Context) constructor. */
    public void setMonthView(Class<? extends MonthView> cls) {
        monthView = create(cls);
        showCurrentView();
    }

    /** The class whose days make the one-week row; it needs a (Context) constructor. */
    public void setWeekView(Class<? extends WeekView> cls) {
        weekView = create(cls);
        showCurrentView();
    }

    /** true shows only the week of the selected day, false the whole month. */
    public void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        showCurrentView();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Selects the day (month 1 to 12) and shows its month. */
    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        select(date);
    }

    /** Shows the next month, or the next week in week mode, keeping the day of the month where it can. */
    public void scrollToNext() {
        move(1);
    }

    /** Shows the previous month, or the previous week in week mode. */
    public void scrollToPre() {
        move(-1);
    }

    private void move(int step) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        if (weekMode) {
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            date.add(java.util.Calendar.MONTH, step);
        }
        select(date);
    }

    private void select(java.util.Calendar date) {
        shownYear = date.get(java.util.Calendar.YEAR);
        shownMonth = date.get(java.util.Calendar.MONTH) + 1;
        selected = day(shownYear, shownMonth, date.get(java.util.Calendar.DAY_OF_MONTH), shownMonth);
        refresh();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(selected, false);
        }
    }

    /** A tap on a day: it becomes the selected one, and a day of another month brings that month in. */
    void onDayPicked(Calendar calendar) {
        boolean monthChanged = calendar.getYear() != shownYear || calendar.getMonth() != shownMonth;
        shownYear = calendar.getYear();
        shownMonth = calendar.getMonth();
        selected = day(shownYear, shownMonth, calendar.getDay(), shownMonth);
        refresh();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(selected, true);
        }
    }

    private BaseView currentView() {
        return weekMode && weekView != null ? weekView : monthView;
    }

    private void showCurrentView() {
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        BaseView view = currentView();
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /** Fills the shown view with its days: six weeks from the Sunday before the 1st, or the selected day's week. */
    private void refresh() {
        BaseView view = currentView();
        if (view == null) {
            return;
        }
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        if (view == weekView) {
            date.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        } else {
            date.set(shownYear, shownMonth - 1, 1);
        }
        date.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - date.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> items = view.items;
        items.clear();
        for (int n = 0; n < view.rows() * 7; n++) {
            items.add(day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                    date.get(java.util.Calendar.DAY_OF_MONTH), shownMonth));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        view.selected = selected;
        view.owner = this;
        view.invalidate();
    }

    private static Calendar day(int year, int month, int day, int shownMonth) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        boolean isToday = today.get(java.util.Calendar.YEAR) == year
                && today.get(java.util.Calendar.MONTH) + 1 == month
                && today.get(java.util.Calendar.DAY_OF_MONTH) == day;
        return new Calendar(year, month, day, month == shownMonth, isToday);
    }

    private <T extends BaseView> T create(Class<T> cls) {
        try {
            return cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No (Context) constructor in " + cls.getName(), e);
        }
    }
}
