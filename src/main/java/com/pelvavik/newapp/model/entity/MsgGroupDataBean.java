/*
 * Models one page of voice messages: MsgGroupDataBean holds the paging totals and the list, and
 * its nested static VoiceBean holds each item's sender, class, time, read counts and file path.
 * Both are plain mutable holders with no logic, so nothing keeps total_count, total_page and the
 * list size consistent with each other.
 */
package com.pelvavik.newapp.model.entity;

import java.util.List;

public class MsgGroupDataBean {                //语音数据分页
    private int total_count;                                    //总条数
    private int total_page;                                     //总页数
    /**
     * Null until setVoice runs; the getter returns the same list object that was set, so changes
     * made through it show up in this bean.
     */
    private List<VoiceBean> voice;                              //语音列表

    public int getTotal_count() {
        return total_count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<VoiceBean> getVoice() {
        return voice;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setVoice(List<VoiceBean> voice) {
        this.voice = voice;
    }

    /**
     * Static, so items can be created without an outer MsgGroupDataBean instance.
     */
    public static class VoiceBean {                            //语音数据
        private String class_name;                             //班级名
        /**
         * Kept as raw text; no date parsing happens here.
         */
        private String create_date;                            //发送时间
        private int not_read_count;                            //未读数量
        private int notify_id;
        /**
         * read_count and not_read_count are stored independently; nothing here derives one from
         * the other.
         */
        private int read_count;
        private String url;                                    //文件地址路径
        private String user_name;

        public String getClass_name() {
            return class_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public int getNot_read_count() {
            return not_read_count;
        }

        public int getNotify_id() {
            return notify_id;
        }

        public int getRead_count() {
            return read_count;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setNot_read_count(int not_read_count) {
            this.not_read_count = not_read_count;
        }

        public void setNotify_id(int notify_id) {
            this.notify_id = notify_id;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
