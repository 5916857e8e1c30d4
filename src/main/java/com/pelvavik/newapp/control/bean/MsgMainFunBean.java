/*
 * Describes one function entry by two int ids and a type code taken from the five TYPE_ constants.
 * There are no setters, so all three values are fixed at construction.
 */
package com.pelvavik.newapp.control.bean;

import android.support.annotation.IntDef;

public class MsgMainFunBean {

    public static final int TYPE_BABY_IN_SCHOOL = 1;    //宝宝在园
    public static final int TYPE_BABY_SCHOOL_NOTIFY = 2;    //园所通知
    public static final int TYPE_CLASS_DYNAMIC = 3;    //班级动态

    public static final int TYPE_BABY_SIGNIN = 4;    //班级考勤
    public static final int TYPE_SYSTEM_NOTIFY = 5;    //系统消息

    private int funNameId;
    private int imgId;
    private @FunType int funType;

    public MsgMainFunBean(int imgId, int funNameId, @FunType int funType) {
        this.imgId = imgId;
        this.funNameId = funNameId;
        this.funType = funType;
    }

    public int getFunNameId() {
        return funNameId;
    }

    public int getFunType() {
        return funType;
    }

    public int getImgId() {
        return imgId;
    }

    /**
     * Marks int values that must be one of the five constants; Android lint flags other values,
     * but nothing at runtime checks the value that the constructor stores.
     */
    @IntDef({TYPE_BABY_IN_SCHOOL, TYPE_BABY_SCHOOL_NOTIFY, TYPE_CLASS_DYNAMIC, TYPE_BABY_SIGNIN,TYPE_SYSTEM_NOTIFY})
    public @interface FunType {
    }
}
