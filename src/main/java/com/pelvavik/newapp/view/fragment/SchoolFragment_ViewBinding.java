package com.pelvavik.newapp.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvavik.newapp.R;

/**
 * Binds SchoolFragment's tab strip, layouts and pager, and routes the publish button to onClick.
 */
public class SchoolFragment_ViewBinding implements Unbinder {
    private SchoolFragment target;

    private View publishDynamicView;

    public SchoolFragment_ViewBinding(final SchoolFragment target, View source) {
        this.target = target;

        View view;
        target.segTabLayout = Utils.findRequiredViewAsType(source, R.id.seg_tab_layout, "field 'segTabLayout'", SlidingTabLayout.class);
        target.collLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'collLayout'", CollapsingToolbarLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        target.fragmentHome = Utils.findRequiredViewAsType(source, R.id.fragment_home, "field 'fragmentHome'", CoordinatorLayout.class);
        // The publish button has no field. It is bound only for its click and must exist in the
        // layout.
        view = Utils.findRequiredView(source, R.id.publish_dynamic_btn, "method 'onClick'");
        publishDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View asInvisible) {
                // The clicked view is passed on so onClick can switch on its id.
                target.onClick(asInvisible);
            }
        });
    }

    @Override
    public void unbind() {
        SchoolFragment target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segTabLayout = null;
        target.collLayout = null;
        target.appbarLayout = null;
        target.vpContent = null;
        target.fragmentHome = null;

        // Detaching the listener drops the button's reference to the fragment.
        publishDynamicView.setOnClickListener(null);
        publishDynamicView = null;
    }
}
