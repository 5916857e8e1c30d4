/*
 * Holds an album result as an int status, a message and a data block whose page list carries the
 * pictures, each with an id, an upload date string and a url. Every level is a plain field with a
 * getter and setter, so each level reads null or 0 until it is set.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 园长后台Page界面相册数据
 */
public class HomePageAlbumBean {

    private int status;
    private String msg;

    private DataBean data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is stored on its own and is not derived from page, so the two can disagree;
         * page.size() counts what is actually held.
         */
        private int total;

        private List<PageBean> page;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        public int getTotal() {
            return total;
        }

        public List<PageBean> getPage() {
            return page;
        }

        public static class PageBean {
            /**
             * Kept as a String, so any date parsing or ordering is left to the caller.
             */
            private String upload_date;
            private int id;
            private String url;

            public void setUpload_date(String upload_date) {
                this.upload_date = upload_date;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUpload_date() {
                return upload_date;
            }

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
