/*
 * Connects the select-class activity to its layout. The constructor looks up each required view in
 * source, stores it in the matching field of the activity, and wires the back, confirm and image
 * views to the activity's onViewClicked through debouncing listeners. unbind reverses this by
 * nulling those fields and removing the listeners, and it may run only once per binding.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SchoolNewsEtcSelectClassActivity_ViewBinding implements Unbinder {
    private SchoolNewsEtcSelectClassActivity target;
    /**
     * The clickable views are kept here so unbind can detach their listeners after the activity's
     * fields are cleared.
     */
    private View leftFunView;
    private View rightFunView;
    private View imageViewClickView;

    public SchoolNewsEtcSelectClassActivity_ViewBinding(final SchoolNewsEtcSelectClassActivity target, View source) {
        this.target = target;

        // The required lookups throw when an id is absent from the layout and name the field in
        // the message, so a layout change fails at bind time rather than later.
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
        // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
        target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
        rightFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", AppCompatImageView.class);
        imageViewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SchoolNewsEtcSelectClassActivity target = this.target;
        // A second call finds target already null and throws, so each binding is cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleHeader = null;
        target.tvLeftFun = null;
        target.tvRightFun = null;
        target.imageView = null;
        target.recyclerView = null;

        leftFunView.setOnClickListener(null);
        leftFunView = null;
        rightFunView.setOnClickListener(null);
        rightFunView = null;
        imageViewClickView.setOnClickListener(null);
        imageViewClickView = null;
    }
}
