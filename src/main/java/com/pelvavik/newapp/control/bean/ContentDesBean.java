/*
 * Lists sub-modules under getData(), each with an int id, a name, an image and a brief text; an id
 * that was never set reads 0.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 模块下的子模块列表
 */
public class ContentDesBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String image;
        private String brief;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getBrief() {
            return brief;
        }
    }
}
