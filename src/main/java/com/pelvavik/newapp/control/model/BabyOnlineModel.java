/*
 * Holds only a constructor that passes the context to BaseModel; it adds no requests of its own.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;

import com.pelvavik.newapp.control.base.BaseModel;

public class BabyOnlineModel extends BaseModel {
    public BabyOnlineModel(Context context) {
        super(context);
    }
}
