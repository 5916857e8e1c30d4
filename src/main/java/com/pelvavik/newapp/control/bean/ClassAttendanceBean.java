/*
 * Carries a status code and one attendance row per child: role id, name and three counts, kq_days,
 * clock_num and no_clock_num. Every number is an int that reads 0 when never set, so a missing
 * count cannot be told apart from a real zero.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 老师端一个班每个宝宝的考勤汇总
 */
public class ClassAttendanceBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int role_id;
        private String kid_name;
        private int kq_days;
        private int clock_num;
        private int no_clock_num;

        public int getRole_id() {
            return role_id;
        }

        public String getKid_name() {
            return kid_name;
        }

        public int getKq_days() {
            return kq_days;
        }

        public int getClock_num() {
            return clock_num;
        }

        public int getNo_clock_num() {
            return no_clock_num;
        }
    }
}
