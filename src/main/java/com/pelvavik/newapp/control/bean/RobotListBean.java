/*
 * Holds the list of device numbers that playback can target, as plain strings.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 可播放的设备号列表
 */
public class RobotListBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
