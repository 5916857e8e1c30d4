/*
 * Pairs an int icon id with a name and an optional View.OnClickListener, all replaceable through
 * setters.
 */
package com.pelvavik.newapp.model.entity;

import android.view.View;

public class IconNameEntity {
    private String name;
    private int iconId;

    private View.OnClickListener clickListener;

    /**
     * Leaves clickListener null, so callers of getClickListener must handle a missing listener.
     */
    public IconNameEntity(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    /**
     * Passing null here has the same effect as the two-argument constructor.
     */
    public IconNameEntity(int iconId, String name, View.OnClickListener clickListener) {
        this.iconId = iconId;
        this.name = name;
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
