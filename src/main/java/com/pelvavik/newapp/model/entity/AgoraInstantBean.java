/*
 * Holds one instant message, and toString turns it into its JSON text, e.g.
 * {"content":"hi","type":1}.
 */
package com.pelvavik.newapp.model.entity;

import com.google.gson.Gson;

/**
 * 信令即时消息：内容和类型（1 请求，2 回复），以 JSON 文本收发
 */
public class AgoraInstantBean {

    private String content;
    private int type;

    public AgoraInstantBean(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Gson writes the fields under their own names, so renaming content or type changes the
        // JSON keys.
        return new Gson().toJson(this);
    }
}
