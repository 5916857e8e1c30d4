/*
 * Binds the attachment activity's title, back button and list fields to views found in source, and
 * routes back clicks to onViewClicked through a debouncing listener. unbind clears those fields
 * and the listener, and it throws if called a second time.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SchoolNewsEtcViewAttachmentActivity_ViewBinding implements Unbinder {
    private SchoolNewsEtcViewAttachmentActivity target;
    /**
     * Kept only so unbind can remove the back button's listener.
     */
    private View leftFunView;

    public SchoolNewsEtcViewAttachmentActivity_ViewBinding(final SchoolNewsEtcViewAttachmentActivity target, View source) {
        this.target = target;

        // The required lookups fail at bind time when an id is missing from the layout, and the
        // error names the field.
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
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
        SchoolNewsEtcViewAttachmentActivity target = this.target;
        // The null check makes a repeated unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleHeader = null;
        target.tvLeftFun = null;
        target.recyclerView = null;

        leftFunView.setOnClickListener(null);
        leftFunView = null;
    }
}
