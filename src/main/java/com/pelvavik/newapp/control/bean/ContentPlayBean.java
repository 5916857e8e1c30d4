/*
 * Wraps a single play record id, held as a String, under getData(); both levels read null when not
 * set.
 */
package com.pelvavik.newapp.control.bean;

/**
 * 开始播放时返回的播放记录
 */
public class ContentPlayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String play_record_id;

        public String getPlay_record_id() {
            return play_record_id;
        }
    }
}
