/*
 * Holds one attachment slot of a post being composed, as a URL, a display name and a type code,
 * all fixed when it is built.
 */
package com.pelvavik.newapp.control.bean;

/**
 * 动态附件：type 0 是添加按钮，其余是已选的文件
 */
public class FileBean {

    private String url;
    private String name;
    private int type;

    /**
     * No check is made on the values, so the add-button entry may carry any url and name.
     */
    public FileBean(String url, String name, int type) {
        this.url = url;
        this.name = name;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
