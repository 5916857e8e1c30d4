/*
 * Nests a class's activity plan list as getData().getRactivity(). Each entry carries an id, a
 * creation date and its attachments, each attachment with a full url and a thumbnail. Only getters
 * exist, so nothing in these classes assigns the fields.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 班级活动计划列表
 */
public class ActionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when never assigned, so callers must check it before iterating.
         */
        private List<RactivityBean> ractivity;

        public List<RactivityBean> getRactivity() {
            return ractivity;
        }

        public static class RactivityBean {

            private int id;
            private String create_date;
            private List<AttachmentsBean> attachments;

            public int getId() {
                return id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public List<AttachmentsBean> getAttachments() {
                return attachments;
            }

            public static class AttachmentsBean {

                private String url;
                private String thumbnail;

                public String getUrl() {
                    return url;
                }

                public String getThumbnail() {
                    return thumbnail;
                }
            }
        }
    }
}
