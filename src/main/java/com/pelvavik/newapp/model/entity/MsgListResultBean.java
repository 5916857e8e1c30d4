/*
 * Nests one page of results as data, which holds a notify list of NotifyBean items. data and
 * notify stay null until filled, so callers should check getData and getNotify before use.
 */
package com.pelvavik.newapp.model.entity;

import java.util.List;

/**
 * 通知列表一页的结果
 */
public class MsgListResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NotifyBean> notify;

        public List<NotifyBean> getNotify() {
            return notify;
        }

        public static class NotifyBean {
            private int id;
            private int act_id;
            private int sub_type;
            private String content;
            private String create_date;
            private boolean is_read;

            public int getId() {
                return id;
            }

            public int getAct_id() {
                return act_id;
            }

            public int getSub_type() {
                return sub_type;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_date() {
                return create_date;
            }

            public boolean isIs_read() {
                return is_read;
            }

            /**
             * is_read is the one field with a setter; the others cannot be changed from outside
             * once filled.
             */
            public void setIs_read(boolean is_read) {
                this.is_read = is_read;
            }
        }
    }
}
