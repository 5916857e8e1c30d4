/*
 * Callback raised when a list asks for its next page.
 */
package com.pelvavik.newapp.control.callback;

public interface OnLoadMoreListener {
    void onLoadMore();
}
