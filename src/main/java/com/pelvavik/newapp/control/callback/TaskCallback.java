/*
 * Holds one piece of work, passed to code that runs execute() later.
 */
package com.pelvavik.newapp.control.callback;

/**
 * 一个放到主线程执行的任务
 */
public interface TaskCallback {
    void execute();
}
