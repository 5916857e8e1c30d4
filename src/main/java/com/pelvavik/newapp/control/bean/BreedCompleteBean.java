/*
 * Wraps the list of students, each with a String id and a name; GvBreedCompleteAdater reads
 * getKid_name() for each grid cell.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 任务已完成/未完成的学生列表
 */
public class BreedCompleteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String kid_name;

        public String getId() {
            return id;
        }

        public String getKid_name() {
            return kid_name;
        }
    }
}
