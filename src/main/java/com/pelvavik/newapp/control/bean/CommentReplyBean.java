/*
 * One model serves both comment and reply lists: getData().getPage() yields entries with an id,
 * content, date, reply count, author and addressed user. PageBean and both user classes implement
 * Serializable, so an entry can travel as a Serializable Bundle or Intent extra. The outer wrapper
 * and DataBean do not implement it, so only entries can be passed that way.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表和回复列表的数据
 */
public class CommentReplyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        /**
         * Serializing a PageBean also serializes its user and to_user, which is why both nested
         * classes implement Serializable too. Adding a field of a non-serializable type would make
         * writing an entry throw NotSerializableException.
         */
        public static class PageBean implements Serializable {
            private int id;
            private String content;
            private String create_date;
            private int reply_times;
            private UserBean user;
            /**
             * Null when never assigned, so read getTo_user() with a null check.
             */
            private ToUserBean to_user;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_date() {
                return create_date;
            }

            public int getReply_times() {
                return reply_times;
            }

            /**
             * The only setter in this model: the reply count can be changed on an entry already
             * held, while every other field stays as delivered.
             */
            public void setReply_times(int reply_times) {
                this.reply_times = reply_times;
            }

            public UserBean getUser() {
                return user;
            }

            public ToUserBean getTo_user() {
                return to_user;
            }

            public static class UserBean implements Serializable {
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

            public static class ToUserBean implements Serializable {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
