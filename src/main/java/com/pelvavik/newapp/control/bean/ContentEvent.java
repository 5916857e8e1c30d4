/*
 * Immutable event pairing an int type with a String file id, both fixed at construction; neither
 * value is checked, so a null id is carried as is.
 */
package com.pelvavik.newapp.control.bean;

/**
 * 内容播放事件：type 1 为开始播放，id 为文件 id
 */
public class ContentEvent {

    private final int eventType;
    private final String id;

    public ContentEvent(int eventType, String id) {
        this.eventType = eventType;
        this.id = id;
    }

    public int getEventType() {
        return eventType;
    }

    public String getId() {
        return id;
    }
}
