/*
 * Connects BreedFoodTrendActivity's annotated fields and click handler to the views in an inflated
 * layout. The constructor looks up each required id in source, casts it and stores it on the
 * target, and gives the two header buttons listeners that forward to onViewClicked. unbind
 * reverses this by clearing the fields and listeners and may be called only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class BreedFoodTrendActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws instead of clearing twice.
     */
    private BreedFoodTrendActivity target;

    /**
     * Held so unbind can remove the click listeners it set.
     */
    private View viewTvLeftFun;
    private View viewTvRightFun;

    public BreedFoodTrendActivity_ViewBinding(final BreedFoodTrendActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the text names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        viewTvLeftFun = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, then forwards it to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
        target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
        viewTvRightFun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
        target.gvContent = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gvContent'", GridView.class);
    }

    @Override
    public void unbind() {
        BreedFoodTrendActivity target = this.target;
        // Guards against calling unbind after the bindings have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftFun = null;
        target.titleHeader = null;
        target.tvRightFun = null;
        target.edContent = null;
        target.gvContent = null;

        // Detaching the listeners stops the views from holding references to the activity after
        // unbinding.
        viewTvLeftFun.setOnClickListener(null);
        viewTvLeftFun = null;
        viewTvRightFun.setOnClickListener(null);
        viewTvRightFun = null;
    }
}
