/*
 * Callback a presenter uses to push a new index into its view.
 */
package com.pelvavik.newapp.control.base;

public interface BaseView {
    void onIndexChanged(int index);
}
