/*
 * Holds the list of dates on which a child has no sign-in record, for the parent side, with a
 * status code.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 家长端宝宝未签到日期
 */
public class KidNoneKQByParentsBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as the raw date string from the reply.
         */
        private String dt_date;

        public String getDt_date() {
            return dt_date;
        }
    }
}
