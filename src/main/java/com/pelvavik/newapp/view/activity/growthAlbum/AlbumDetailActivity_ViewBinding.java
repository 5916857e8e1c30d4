/*
 * Connects AlbumDetailActivity's annotated fields to views in its layout and sends taps on the two
 * header buttons to onViewClicked through DebouncingOnClickListener. The constructor fills the
 * fields and attaches the listeners. unbind nulls the fields, removes the listeners and may run
 * only once.
 */
package com.pelvavik.newapp.view.activity.growthAlbum;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
    private AlbumDetailActivity target;
    /**
     * The two clickable views are kept here so unbind can detach their listeners after the
     * activity's fields are cleared.
     */
    private View leftFunView;
    private View rightFunView;

    /**
     * Each lookup fails with an exception when its id is absent from source, so a layout missing
     * any of these views cannot bind.
     */
    public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
        this.target = target;

        View view;
        target.gvContent = (GridView) Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gvContent'", GridView.class);
        target.llContent = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvNone = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        // A single lookup serves both the tvLeftFun field and the onViewClicked listener, hence
        // the combined description used in the error message.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = (TextView) Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.titleHeader = (TextView) Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
        target.tvRightFun = (TextView) Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
        rightFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumDetailActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvContent = null;
        target.llContent = null;
        target.tvNone = null;
        target.tvLeftFun = null;
        target.titleHeader = null;
        target.tvRightFun = null;

        leftFunView.setOnClickListener(null);
        leftFunView = null;
        rightFunView.setOnClickListener(null);
        rightFunView = null;
    }
}
