/*
 * Connects ActivityAutograph to its layout. The constructor looks up each required view in source,
 * stores it in the activity's fields, and routes clicks on the two header buttons to
 * onViewClicked; unbind undoes all of this. A lookup throws an exception naming the field when an
 * id is missing or the view has the wrong type.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityAutograph_ViewBinding implements Unbinder {
    private ActivityAutograph target;

    /**
     * Kept so unbind can detach the click listeners after clearing the target's fields.
     */
    private View viewTvLeftFun;
    private View viewTvRightFun;

    public ActivityAutograph_ViewBinding(final ActivityAutograph target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        viewTvLeftFun = view;
        // A debounced listener, so a quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
        target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
        viewTvRightFun = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityAutograph target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftFun = null;
        target.titleHeader = null;
        target.tvRightFun = null;
        target.edContent = null;
        target.tvNum = null;

        // Removing the listeners drops the views' references back to the activity.
        viewTvLeftFun.setOnClickListener(null);
        viewTvLeftFun = null;
        viewTvRightFun.setOnClickListener(null);
        viewTvRightFun = null;
    }
}
