/*
 * Holds the teacher-side attendance summary per class: a status code, then one entry per class
 * with its id, name and attendance counters.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 老师端各班考勤汇总
 */
public class kindergartenAttendanceBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * All counters are ints taken from the reply as they are; no totals or percentages are
     * computed here.
     */
    public static class DataBean {

        private int class_id;
        private String class_name;
        /**
         * Day count over the period the server summed; the other counts are per class.
         */
        private int kq_days;
        private int user_num;
        /**
         * clock_num and no_clock_num come straight from the reply, and nothing here checks that
         * they add up to user_num.
         */
        private int clock_num;
        private int no_clock_num;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getKq_days() {
            return kq_days;
        }

        public int getUser_num() {
            return user_num;
        }

        public int getClock_num() {
            return clock_num;
        }

        public int getNo_clock_num() {
            return no_clock_num;
        }
    }
}
