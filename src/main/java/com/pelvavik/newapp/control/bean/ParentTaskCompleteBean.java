/*
 * Holds a task the parent has completed: the child's name, the text and the attachment URLs.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 家长端查询自己完成的任务
 */
public class ParentTaskCompleteBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String kid_name;
        private String content;
        /**
         * Each attachment has only a URL, with no thumbnail, unlike the task detail attachments.
         */
        private List<AttachmentsBean> attachments;

        public String getKid_name() {
            return kid_name;
        }

        public String getContent() {
            return content;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public static class AttachmentsBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
