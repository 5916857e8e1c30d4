/*
 * Binds SelectPublishObjectActivity's title texts and radio group to its fields. It routes both
 * the back and OK texts through debouncing listeners to the activity's onClick, which tells them
 * apart by view id. unbind must follow construction and runs only once: it nulls the activity's
 * fields, then clears the two listeners through views it kept itself.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SelectPublishObjectActivity_ViewBinding implements Unbinder {
    private SelectPublishObjectActivity target;

    /**
     * Held separately from target.backBtn because unbind nulls that activity field before removing
     * this listener.
     */
    private View backBtnView;

    private View okBtnView;

    public SelectPublishObjectActivity_ViewBinding(final SelectPublishObjectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
        backBtnView = view;
        // Both listeners call the same onClick; the view passed in carries the id that selects
        // back or OK.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'okBtn' and method 'onClick'");
        target.okBtn = Utils.castView(view, R.id.tv_right_fun, "field 'okBtn'", TextView.class);
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.objectRadio = Utils.findRequiredViewAsType(source, R.id.publish_object, "field 'objectRadio'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        SelectPublishObjectActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backBtn = null;
        target.descriptionTv = null;
        target.okBtn = null;
        target.objectRadio = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}
