/*
 * Wires ContentDetailActivity to its layout through Butter Knife. The constructor finds each
 * required view in source, casts it to the field's declared type and stores it on the activity. It
 * also attaches debounced click listeners to the back and share images, and both listeners call
 * the activity's onViewClicked with the clicked view. unbind reverses all of this and may be
 * called once. The two stored listener views exist so their listeners can still be removed after
 * the activity's fields are cleared.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;
import com.pelvavik.newapp.view.customview.MyCollapsingToolbarLayout;

public class ContentDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null is also what marks the bindings
     * as already cleared.
     */
    private ContentDetailActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still reach these views to clear their
     * click listeners after those fields are nulled.
     */
    private View imgBackView;
    private View imgShareView;

    public ContentDetailActivity_ViewBinding(final ContentDetailActivity target, View source) {
        this.target = target;

        View view;
        target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", ImageView.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
        // Looked up as a plain View first because the same reference is both cast into the field
        // and given a listener. The description string names the field and method in the error
        // raised if the id is absent from source.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
        target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        imgShareView = view;
        // Both buttons share one handler, so the activity must tell them apart by the view passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", EmptyRecyclerView.class);
        target.coolapsingLayout = Utils.findRequiredViewAsType(source, R.id.coolapsing_Layout, "field 'coolapsingLayout'", MyCollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContentDetailActivity target = this.target;
        // A second unbind fails fast instead of silently nulling an activity that is no longer
        // held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgContent = null;
        target.tvContentTitle = null;
        target.imgBack = null;
        target.imgShare = null;
        target.recyList = null;
        target.coolapsingLayout = null;
        target.toolbar = null;
        target.swipeRefreshLayout = null;
        target.tvContent = null;
        target.view = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
    }
}
