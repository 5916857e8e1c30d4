/*
 * Holds the class album list for the teacher side: a status code, then one entry per child with a
 * picture, a name and a faceid.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 教师端班级相册列表的数据，每个孩子一项
 */
public class ImgTeachBean {

    /**
     * Named with a capital S, unlike the lowercase status field in the other beans.
     */
    private int Status;
    private List<DataBean> data;

    public int getStatus() {
        return Status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picture;
        private String childname;
        private String faceid;

        public String getPicture() {
            return picture;
        }

        public String getChildname() {
            return childname;
        }

        public String getFaceid() {
            return faceid;
        }
    }
}
