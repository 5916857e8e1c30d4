/*
 * Holds the reply for a fans or follow list: data.page has one entry per user, with an id, a name
 * and a head image URL.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 粉丝和关注列表的数据
 */
public class FansBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The class has no setters or constructor, so page is filled reflectively from the reply
         * and stays null when the reply omits it.
         */
        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public static class PageBean {
            private int id;
            private String name;
            private String head_img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
