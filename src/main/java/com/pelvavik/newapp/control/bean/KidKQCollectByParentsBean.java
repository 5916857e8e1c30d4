/*
 * Holds an attendance query result: an int status, a message and a data block with a summary and a
 * list of records. The summary gives a kid name plus two counts, and each record gives a kid name,
 * a face image string and a date string. Every nested class is static and Serializable, so the
 * whole result or any part of it can be serialized.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家长端查询宝宝考勤
 */
public class KidKQCollectByParentsBean implements Serializable {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private CollectBean collect;
        /**
         * The getter and setter pass this list by reference, so a caller that edits the list
         * changes this bean's data.
         */
        private List<InfosBean> infos;

        public CollectBean getCollect() {
            return collect;
        }

        public void setCollect(CollectBean collect) {
            this.collect = collect;
        }

        public List<InfosBean> getInfos() {
            return infos;
        }

        public void setInfos(List<InfosBean> infos) {
            this.infos = infos;
        }

        public static class CollectBean implements Serializable {

            private String kid_name;
            /**
             * Both counts are stored as given and are never checked against infos; for example, 20
             * and 2 sum to 22 only if the caller adds them, and infos may hold any number of
             * records.
             */
            private int clock_num;
            private int no_clock_num;

            public String getKid_name() {
                return kid_name;
            }

            public void setKid_name(String kid_name) {
                this.kid_name = kid_name;
            }

            public int getClock_num() {
                return clock_num;
            }

            public void setClock_num(int clock_num) {
                this.clock_num = clock_num;
            }

            public int getNo_clock_num() {
                return no_clock_num;
            }

            public void setNo_clock_num(int no_clock_num) {
                this.no_clock_num = no_clock_num;
            }
        }

        public static class InfosBean implements Serializable {

            private String kid_name;
            /**
             * face_img and kq_date are plain Strings, so loading the image or parsing the date is
             * left to the caller.
             */
            private String face_img;
            private String kq_date;

            public String getKid_name() {
                return kid_name;
            }

            public void setKid_name(String kid_name) {
                this.kid_name = kid_name;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }

            public String getKq_date() {
                return kq_date;
            }

            public void setKq_date(String kq_date) {
                this.kq_date = kq_date;
            }
        }
    }
}
