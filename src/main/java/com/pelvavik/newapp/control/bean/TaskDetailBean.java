/*
 * Holds a task's text and its attachments, each with a URL, a thumbnail and a file name. Every
 * nested level implements Serializable, because Java serialization of the outer object fails on
 * any part that does not.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情：内容和附件
 */
public class TaskDetailBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable, or serializing a TaskDetailBean throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String content;
        private List<AttachmentsBean> attachments;

        public String getContent() {
            return content;
        }

        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        /**
         * Must also stay Serializable, for the same reason as DataBean.
         */
        public static class AttachmentsBean implements Serializable {

            private String url;
            private String thumbnail;
            /**
             * Keeps the original file name, so a screen can show or save it apart from the URL.
             */
            private String file_name;

            public String getUrl() {
                return url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getFile_name() {
                return file_name;
            }
        }
    }
}
