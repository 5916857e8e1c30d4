/*
 * Wires a ReportResultActivity to views found under a source view. The constructor looks up the
 * tv_left_fun and title_header text views by id and stores them in the activity's fields. Clicks
 * on the left view reach onViewClicked through a debouncing listener. unbind nulls those fields
 * and removes the listener; it may run only once per binding, and a second call throws
 * IllegalStateException.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ReportResultActivity_ViewBinding implements Unbinder {
    private ReportResultActivity target;

    private View tvLeftFunView;

    public ReportResultActivity_ViewBinding(final ReportResultActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        // Kept apart from target.tvLeftFun so unbind can still reach the view to detach its
        // listener.
        tvLeftFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftFun = null;
        target.titleHeader = null;

        tvLeftFunView.setOnClickListener(null);
        tvLeftFunView = null;
    }
}
