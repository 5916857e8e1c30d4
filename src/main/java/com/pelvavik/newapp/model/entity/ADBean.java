/*
 * Plain mutable holder of six values, three ints and three strings, reached only through matching
 * getters and setters; there is no logic, so each setter stores its argument unchanged and each
 * getter returns it.
 */
package com.pelvavik.newapp.model.entity;

public class ADBean {
    /**
     * Every field defaults to 0 or null until its setter runs, and the snake_case names carry
     * straight into the accessor names.
     */
    private int click;
    private String file_name; //文件名
    private int iseat;
    private String url;       //网址
    private String jump_addr; //外链地址
    private int kind_id;

    public int getClick() {
        return click;
    }

    public String getFile_name() {
        return file_name;
    }

    public int getIseat() {
        return iseat;
    }

    public String getJump_addr() {
        return jump_addr;
    }

    public int getKind_id() {
        return kind_id;
    }

    public String getUrl() {
        return url;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setIseat(int iseat) {
        this.iseat = iseat;
    }

    public void setJump_addr(String jump_addr) {
        this.jump_addr = jump_addr;
    }

    public void setKind_id(int kind_id) {
        this.kind_id = kind_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
