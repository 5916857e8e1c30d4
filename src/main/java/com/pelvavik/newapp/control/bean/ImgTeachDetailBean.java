/*
 * Holds a picture list with paging data: a message, an int status, five paging values kept as
 * Strings and a list of items with an id, a thumbnail, a url and a mark flag. Only the nested
 * DataBean implements Serializable and the outer class does not, so an item can be serialized on
 * its own but the whole result cannot.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教学风采图片列表数据
 */
public class ImgTeachDetailBean {

    private String Message;
    /**
     * Paging values are Strings, so parse them before doing arithmetic; "10" + 1 yields "101", not
     * 11.
     */
    private String total;
    private String page;
    private String lastid;
    private String maxid;
    private String num;
    private int Status;

    private List<DataBean> data;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return Message;
    }

    public String getTotal() {
        return total;
    }

    public String getPage() {
        return page;
    }

    public String getLastid() {
        return lastid;
    }

    public String getMaxid() {
        return maxid;
    }

    public String getNum() {
        return num;
    }

    public int getStatus() {
        return Status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable{
        private String id;
        private String thumbnail;
        private String url;
        /**
         * Read through isMark and written through setMark; nothing here derives it from the item's
         * other fields.
         */
        private boolean isMark;

        public void setId(String id) {
            this.id = id;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMark(boolean mark) {
            isMark = mark;
        }

        public String getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }

        public boolean isMark() {
            return isMark;
        }
    }
}
