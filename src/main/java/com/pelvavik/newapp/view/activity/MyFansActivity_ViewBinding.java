/*
 * Connects MyFansActivity's back button, title and list fields to views under a source view, and
 * routes back-button clicks to the activity's onClick; unbind undoes both.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class MyFansActivity_ViewBinding implements Unbinder {
    private MyFansActivity target;

    /**
     * Kept so that unbind can still detach the click listener after the activity's field has been
     * nulled.
     */
    private View leftFunView;

    public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
        this.target = target;

        View view;
        // Looked up once and used both as the backBtn field and as the click source, so the
        // description names the field and the method.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
        leftFunView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a rapid double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyFansActivity target = this.target;
        // A second unbind call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.titleText = null;
        target.recyclerView = null;

        leftFunView.setOnClickListener(null);
        leftFunView = null;
    }
}
