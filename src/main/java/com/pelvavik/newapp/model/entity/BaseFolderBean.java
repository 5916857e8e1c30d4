/*
 * Plain holder whose public fields are set and read directly by its users.
 */
package com.pelvavik.newapp.model.entity;

/**
 * 文件夹：名称和是否选中
 */
public class BaseFolderBean {

    public String name;
    public boolean selected;
}
