/*
 * Holds a picture list with paging data: a message, an int status, five paging values kept as
 * Strings and a list of DataBean items, each with an id, a thumbnail, a url and a mark flag. The
 * outer class and DataBean both implement Serializable, so a whole result or a single item can be
 * serialized.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 园长后台校园风采图片列表数据
 */
public class ImgParentBean implements Serializable{

    private String Message;
    /**
     * total, page, lastid, maxid and num are Strings, so arithmetic or ordering needs parsing
     * first; for example "10" compares below "9" as text.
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
         * The setMark/isMark accessor pair exposes this field as a property named mark, not
         * isMark.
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
