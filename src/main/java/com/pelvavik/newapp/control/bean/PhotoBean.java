/*
 * Holds one photo as an id, a thumbnail and a url plus two flags, mark and edit, and implements
 * Serializable so the object can be serialized whole.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable{
    /**
     * Sets every field except isEdit, which therefore starts false and changes only through
     * setEdit.
     */
    public PhotoBean(String id, String thumbnail, String url, boolean isMark) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.url = url;
        this.isMark = isMark;
    }

    private String id;
    private String thumbnail;
    private String url;
    private boolean isEdit;
    /**
     * The field is named isMark, but isMark/setMark expose it as a property named mark.
     */
    private boolean isMark;


    public String getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMark() {
        return isMark;
    }

    public void setMark(boolean mark) {
        isMark = mark;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {

        isEdit = edit;
    }
}
