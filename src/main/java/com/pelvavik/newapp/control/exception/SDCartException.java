/*
 * Checked exception for an unusable SD card, with the reason given as an enum constant.
 */
package com.pelvavik.newapp.control.exception;

/**
 * SD卡不可用：未挂载、不存在或不可读写
 */
public class SDCartException extends Exception {

    public enum SDCartExceptionType {
        unMount, notExist, canotRead
    }

    public SDCartException(SDCartExceptionType type) {
        // The message is the constant's name, for example "unMount", so code can map it back with
        // valueOf.
        super(type.name());
    }
}
