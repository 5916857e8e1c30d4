/*
 * Holds one clickable function entry: two int ids, a click listener and a flag read through
 * isOnlyMainShow. The constructor fills all four fields, and each setter replaces one of them;
 * nothing is checked, so the listener may be null.
 */
package com.pelvavik.newapp.control.bean;

import android.view.View;

public class FunClickBean {

    private int imgId;
    private int funNameId;
    private boolean isOnlyMainShow;
    private View.OnClickListener clickListener;

    /**
     * Argument order differs from field order: the listener comes third and the flag last, and the
     * two leading ints share a type, so swapping them still compiles.
     */
    public FunClickBean(int imgId, int funNameId, View.OnClickListener clickListener, boolean isOnlyMainShow) {
        this.imgId = imgId;
        this.funNameId = funNameId;
        this.clickListener = clickListener;
        this.isOnlyMainShow = isOnlyMainShow;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getFunNameId() {
        return funNameId;
    }

    public int getImgId() {
        return imgId;
    }

    public boolean isOnlyMainShow() {
        return isOnlyMainShow;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFunNameId(int funNameId) {
        this.funNameId = funNameId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setOnlyMainShow(boolean onlyMainShow) {
        isOnlyMainShow = onlyMainShow;
    }
}
