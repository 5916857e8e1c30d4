/*
 * Holds a page of kindergarten photo entries, each with a full file URL and a thumbnail URL.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * Reply of home/query/kindMien.do: one page of the kindergarten's photos ("mien").
 */
public class SchoolDetailBean {
    /**
     * status and msg have no getters, so callers can read only data.
     */
    private String status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MienBean> mien;

        public List<MienBean> getMien() {
            return mien;
        }

        public static class MienBean {
            private String file_url;
            private String thumbnail;

            public String getFile_url() {
                return file_url;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }
    }
}
