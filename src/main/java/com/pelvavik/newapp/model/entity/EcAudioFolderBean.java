/*
 * Sets the name and selected fields inherited from BaseFolderBean at construction.
 */
package com.pelvavik.newapp.model.entity;

public class EcAudioFolderBean extends BaseFolderBean {

    public EcAudioFolderBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

}
