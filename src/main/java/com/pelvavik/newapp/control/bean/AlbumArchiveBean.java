/*
 * Holds one page of album items, each with an upload time and a thumbnail, alongside two ints,
 * maxid and lastid, that read 0 when never set.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 家长端成长相册的数据
 */
public class AlbumArchiveBean {

    private int maxid;
    private int lastid;
    /**
     * Null, not empty, when never assigned.
     */
    private List<DataBean> data;

    public int getMaxid() {
        return maxid;
    }

    public int getLastid() {
        return lastid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uploadtime;
        private String thumbnail;

        public String getUploadtime() {
            return uploadtime;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
