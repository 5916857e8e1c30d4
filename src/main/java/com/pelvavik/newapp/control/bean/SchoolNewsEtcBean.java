/*
 * Holds a paged news list in public fields: a status, a message and a data block with two totals
 * and a News list, each item with an id, title, content, date and attachment flag.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家园通学校动态
 */
public class SchoolNewsEtcBean implements Serializable {
    public int status;
    public String msg;
    public DataBean data;

    public class DataBean {
        public int total_page;
        public int total_count;
        public List<News> nactivity;

        public class News implements Serializable{
            public int id;
            public String title;
            public String content;
            public String create_date;
            public boolean is_have_file;
        }
    }
}
