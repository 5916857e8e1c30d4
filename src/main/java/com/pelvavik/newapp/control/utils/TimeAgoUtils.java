/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label built from localized format
 * strings, falling back to the raw text.
 */
package com.pelvavik.newapp.control.utils;

import android.content.Context;

import com.pelvavik.newapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for compact "time ago" labels.
 */
public class TimeAgoUtils {

    /**
     * Formats a timestamp as a coarse elapsed-time label such as "just now" or "2 days ago".
     */
    public static String formatTimeAgo(Context context, String dateTime) {
        // The pattern is parsed in the device's default time zone, so the difference is right only
        // for timestamps in local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(dateTime);
            if (date == null) {
                return null;
            }
            // 计算时间差
            long diff = new Date().getTime() - date.getTime();
            // The thresholds are 372 days, 31-day months, days, hours and minutes. A difference of
            // 372 days or more returns the input unchanged.
            if (diff >= 32140800000L) {
                return dateTime;
            } else if (diff >= 2678400000L && diff < 32140800000L) {
                return String.format(context.getString(R.string.str_months_ago), (diff / 2678400000L));
            } else if (diff >= 86400000L && diff < 2678400000L) {
                // Whole units are floored: 90,000,000 ms is just over one day and gives 1.
                return String.format(context.getString(R.string.str_days_ago), (diff / 86400000L));
            } else if (diff >= 3600000L && diff < 86400000L) {
                return String.format(context.getString(R.string.str_hours_ago), (diff / 3600000L));
            } else if (diff >= 60000L && diff < 3600000L) {
                return String.format(context.getString(R.string.str_minute_ago), (diff / 60000L));
            } else {
                // A difference under a minute, or a future time (a negative difference), gives the
                // just-now text.
                return context.getString(R.string.str_just_now);
            }
        } catch (ParseException e) {
            // An unparseable string falls through and is returned as given.
            e.printStackTrace();
        }
        return dateTime;
    }
}
