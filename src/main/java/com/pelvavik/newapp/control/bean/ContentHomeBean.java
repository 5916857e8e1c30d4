/*
 * Lists the top-level modules under getData(), each with an int id, a name and an image; the list
 * is null rather than empty when never assigned.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 内容首页的模块列表
 */
public class ContentHomeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
