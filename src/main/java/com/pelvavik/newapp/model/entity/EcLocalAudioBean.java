/*
 * Path and display name are fixed when the object is made; only the selection changes afterwards,
 * and it starts as false.
 */
package com.pelvavik.newapp.model.entity;

/**
 * 设备上的一个音视频文件：路径、显示名和是否选中
 */
public class EcLocalAudioBean {

    private final String path;
    private final String displayName;
    private boolean selected;

    public EcLocalAudioBean(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
