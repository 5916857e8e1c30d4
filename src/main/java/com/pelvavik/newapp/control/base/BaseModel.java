/*
 * Abstract model that keeps its construction Context for subclasses through getContext.
 */
package com.pelvavik.newapp.control.base;

import android.content.Context;

public abstract class BaseModel {
    private Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
