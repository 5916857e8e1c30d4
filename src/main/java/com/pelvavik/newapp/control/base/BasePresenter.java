/*
 * Abstract presenter that holds a Context and its view. dispatchIndex passes an index straight to
 * the view's onIndexChanged. M only constrains the type and is never stored.
 */
package com.pelvavik.newapp.control.base;

import android.content.Context;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    private Context context;
    private V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    protected V getView() {
        return view;
    }

    public void dispatchIndex(int index) {
        view.onIndexChanged(index);
    }

    protected Context getContext() {
        return context;
    }
}
