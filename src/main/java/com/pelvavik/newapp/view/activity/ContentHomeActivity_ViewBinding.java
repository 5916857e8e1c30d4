/*
 * Binds ContentHomeActivity's annotated fields to views in source through Butter Knife and routes
 * clicks on the left title text to the activity's onViewClicked. Each lookup is required, so a
 * layout lacking any of these ids makes construction fail rather than leave a field null. unbind
 * may be called once; it clears every field and detaches the click listener.
 */
package com.pelvavik.newapp.view.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;
import com.pelvavik.newapp.view.customview.MyCollapsingToolbarLayout;

public class ContentHomeActivity_ViewBinding implements Unbinder {
    private ContentHomeActivity target;

    /**
     * Held separately so the listener can be removed after target.tvLeftFun has been set to null.
     */
    private View tvLeftFunView;

    public ContentHomeActivity_ViewBinding(final ContentHomeActivity target, View source) {
        this.target = target;

        View view;
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        target.imgFun = Utils.findRequiredViewAsType(source, R.id.img_fun, "field 'imgFun'", ImageView.class);
        target.coolapsingLayout = Utils.findRequiredViewAsType(source, R.id.coolapsing_Layout, "field 'coolapsingLayout'", MyCollapsingToolbarLayout.class);
        target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", EmptyRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.fragmentContentHome = Utils.findRequiredViewAsType(source, R.id.fragment_content_home, "field 'fragmentContentHome'", CoordinatorLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        // The same view is both stored in tvLeftFun and given the listener, so it is found once as
        // a View and cast afterwards.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        tvLeftFunView = view;
        // The debounced listener drops the View argument because the activity's handler takes
        // none.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    }

    /**
     * Clears this.target before touching the fields, so a repeated call hits the
     * IllegalStateException instead of running twice.
     */
    @Override
    public void unbind() {
        ContentHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleHeader = null;
        target.imgFun = null;
        target.coolapsingLayout = null;
        target.recyList = null;
        target.swipeRefreshLayout = null;
        target.appbarLayout = null;
        target.fragmentContentHome = null;
        target.imageView = null;
        target.tvLeftFun = null;
        target.flTitle = null;

        // Removing the listener means a late click cannot call onViewClicked on the released
        // activity.
        tvLeftFunView.setOnClickListener(null);
        tvLeftFunView = null;
    }
}
