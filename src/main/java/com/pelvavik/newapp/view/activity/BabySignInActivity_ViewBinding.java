/*
 * Binds the sign-in screen's six views to fields of BabySignInActivity and sends clicks on the
 * back text and the history image to its onClick method. Each lookup fails with an error naming
 * the field if the id is missing or the view has the wrong type. unbind clears the fields and both
 * listeners and may run only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

public class BabySignInActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here makes any further unbind throw.
     */
    private BabySignInActivity target;

    /**
     * Kept only so unbind can remove the two click listeners.
     */
    private View leftFunView;
    private View imgFunView;

    public BabySignInActivity_ViewBinding(final BabySignInActivity target, View source) {
        this.target = target;

        View viewleft = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(viewleft, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
        leftFunView = viewleft;
        viewleft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View viewImg = Utils.findRequiredView(source, R.id.img_fun, "field 'historyBtn' and method 'onClick'");
        target.historyBtn = Utils.castView(viewImg, R.id.img_fun, "field 'historyBtn'", ImageView.class);
        imgFunView = viewImg;
        viewImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        // The cast requires the recyclerView id in the layout to be an EmptyRecyclerView, or
        // binding fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'progressBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the target's fields be cleared after this.target is set to null.
        BabySignInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.backBtn = null;
        target.historyBtn = null;

        target.titleHeader = null;
        target.recyclerView = null;
        target.emptyTv = null;
        target.progressBar = null;

        // Removing the listeners drops their captured reference to the activity.
        leftFunView.setOnClickListener(null);
        this.leftFunView = null;
        imgFunView.setOnClickListener(null);
        this.imgFunView = null;
    }
}
