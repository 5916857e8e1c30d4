/*
 * Holds a user name and an int sex value; sex reads 0 until set, and no values are defined here.
 */
package com.pelvavik.newapp.control.bean;

public class MsgGroupUserBean {

    private String user_name;
    private int sex;

    public int getSex() {
        return sex;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
