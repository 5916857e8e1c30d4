/*
 * Shared model of the post list and a single post, reached as getData().getPage(). Each entry
 * carries an id, title, url, content, date, three counters, two flags, its author and attached
 * file urls. Unlike most beans here, it has setters for the counters, the two flags and the
 * author's head image. A held entry can therefore be changed in place.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 动态列表和动态详情的数据
 */
public class DynamicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public static class PageBean {
            private int id;
            private String title;
            private String url;
            private String content;
            private String create_date;
            /**
             * The three counters are ints that read 0 when absent, and each can be set directly.
             */
            private int read_times;
            private int discuss_times;
            private int applaud_times;
            /**
             * Both flags read false when their key is absent, so a missing flag looks the same as
             * a negative answer.
             */
            private boolean is_applaud;
            private boolean is_attented;
            private UserBean user;
            /**
             * Null rather than empty when never assigned, so check it before iterating.
             */
            private List<AttachedFileListBean> attached_file_list;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_date() {
                return create_date;
            }

            public int getRead_times() {
                return read_times;
            }

            public void setRead_times(int read_times) {
                this.read_times = read_times;
            }

            public int getDiscuss_times() {
                return discuss_times;
            }

            public void setDiscuss_times(int discuss_times) {
                this.discuss_times = discuss_times;
            }

            public int getApplaud_times() {
                return applaud_times;
            }

            public void setApplaud_times(int applaud_times) {
                this.applaud_times = applaud_times;
            }

            public boolean isIs_applaud() {
                return is_applaud;
            }

            public void setIs_applaud(boolean is_applaud) {
                this.is_applaud = is_applaud;
            }

            public boolean isIs_attented() {
                return is_attented;
            }

            public void setIs_attented(boolean is_attented) {
                this.is_attented = is_attented;
            }

            public UserBean getUser() {
                return user;
            }

            public List<AttachedFileListBean> getAttached_file_list() {
                return attached_file_list;
            }

            /**
             * A different class from CommentReplyBean's UserBean and not Serializable, so it
             * cannot be put in a Bundle as a Serializable value.
             */
            public static class UserBean {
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

                /**
                 * The one author field with a setter, so the head image url can be replaced on a
                 * post already loaded.
                 */
                public void setHead_img(String head_img) {
                    this.head_img = head_img;
                }
            }

            /**
             * Holds only a url for each attached file.
             */
            public static class AttachedFileListBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
