// Stand-in for AndroidPicker's DatePicker (not served; members keep the callers' names): a year/month/day dialog within a range.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Three wheels (year, month, day; months count from 1) limited to the range set with
 * {@link #setRangeStart(int, int, int)} and {@link #setRangeEnd(int, int, int)}, starting at
 * {@link #setSelectedItem(int, int, int)}.
 * {@link #show()} shows it; "确定" hands the picked date to the listener as "yyyy", "MM", "dd".
 */
public class DatePicker {

    /** Receives the picked date: four-digit year, two-digit month and day. */
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int[] start = {1900, 1, 1};
    private int[] end;
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        end = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        selected = end.clone();
    }

    /** The earliest date that can be picked. */
    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    /** The latest date that can be picked. */
    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    /** The date the wheels start at. */
    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void show() {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = addWheel(wheels);
        monthWheel = addWheel(wheels);
        dayWheel = addWheel(wheels);

        yearWheel.setMinValue(start[0]);
        yearWheel.setMaxValue(Math.max(start[0], end[0]));
        yearWheel.setValue(clamp(selected[0], yearWheel.getMinValue(), yearWheel.getMaxValue()));
        updateMonths(selected[1]);
        updateDays(selected[2]);

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == yearWheel) {
                    updateMonths(monthWheel.getValue());
                }
                updateDays(dayWheel.getValue());
            }
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);

        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDatePicked(String.format(Locale.US, "%04d", yearWheel.getValue()),
                                    String.format(Locale.US, "%02d", monthWheel.getValue()),
                                    String.format(Locale.US, "%02d", dayWheel.getValue()));
                        }
                    }
                })
                .show();
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        parent.addView(wheel, lp);
        return wheel;
    }

    /** Months of the chosen year that lie in the range, keeping {@code wanted} if it still fits. */
    private void updateMonths(int wanted) {
        int year = yearWheel.getValue();
        int min = year == start[0] ? start[1] : 1;
        int max = year == end[0] ? end[1] : 12;
        setRange(monthWheel, min, Math.max(min, max), wanted);
    }

    /** Days of the chosen month that lie in the range, keeping {@code wanted} if it still fits. */
    private void updateDays(int wanted) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int min = year == start[0] && month == start[1] ? start[2] : 1;
        int max = year == end[0] && month == end[1] ? end[2] : cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayWheel, min, Math.max(min, max), wanted);
    }

    private static void setRange(NumberPicker wheel, int min, int max, int wanted) {
        // Widen first so that the new bounds never cross the old value.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(Math.max(max, wheel.getMaxValue()));
        wheel.setValue(clamp(wanted, min, max));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(false);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
