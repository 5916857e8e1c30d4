/*
 * Holds a child's sign-in records for the parent side: a status code, then one entry per record
 * with a face image, the child's name and the time.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 家长端宝宝签到轨迹
 */
public class KidkQByParentsBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String face_img;
        private String kid_name;
        /**
         * The sign-in time stays the raw string from the reply.
         */
        private String kq_date;

        /**
         * This constructor lets a record be built in code with all three values, not only read
         * from a reply.
         */
        public DataBean(String face_img, String kid_name, String kq_date) {
            this.face_img = face_img;
            this.kid_name = kid_name;
            this.kq_date = kq_date;
        }

        public String getFace_img() {
            return face_img;
        }

        public String getKid_name() {
            return kid_name;
        }

        public String getKq_date() {
            return kq_date;
        }
    }
}
