/*
 * Holds one child's attendance for each day, for the teacher side: a status code, then one entry
 * per day.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 老师端一个宝宝每天的考勤
 */
public class PersonAttendanceBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String dt_date;
        /**
         * The per-day flag; dt_date and kq_date are both raw strings from the reply and are never
         * parsed here.
         */
        private boolean kq_state;
        private String kq_date;

        public String getDt_date() {
            return dt_date;
        }

        public boolean isKq_state() {
            return kq_state;
        }

        public String getKq_date() {
            return kq_date;
        }
    }
}
