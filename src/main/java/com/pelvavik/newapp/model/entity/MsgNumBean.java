/*
 * Pairs a message type code with its message total; both are ints defaulting to 0, and nothing
 * here validates the type code.
 */
package com.pelvavik.newapp.model.entity;

public class MsgNumBean {                    //各类型消息数量
    private int notify_type;                                    //消息类型
    private int total;                                          //消息总数量

    public int getNotify_type() {
        return notify_type;
    }

    public int getTotal() {
        return total;
    }

    public void setNotify_type(int notify_type) {
        this.notify_type = notify_type;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
