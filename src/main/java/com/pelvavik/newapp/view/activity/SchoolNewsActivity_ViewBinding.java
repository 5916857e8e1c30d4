/*
 * Wires a SchoolNewsActivity to its views. The constructor looks up the header, back button,
 * refresh layout, list, empty view, empty text, add button and add-type text by id, and stores
 * each in the activity's fields. Clicks on the back view and the add view both go through
 * debouncing listeners to onViewClicked, which tells them apart by view id. unbind nulls every
 * field and detaches both listeners, and throws IllegalStateException if called again.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SchoolNewsActivity_ViewBinding implements Unbinder {
    private SchoolNewsActivity target;

    private View tvLeftFunView;
    private View llAddNotificationView;

    public SchoolNewsActivity_ViewBinding(final SchoolNewsActivity target, View source) {
        this.target = target;

        View view;
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        tvLeftFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // empty_view and ll_add_notification are stored as plain View without a type cast,
        // matching their declared View fields.
        target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_add_notification, "field 'll_add_notification' and method 'onViewClicked'");
        target.ll_add_notification = view;
        // Held here because unbind must detach the listener after the activity's field has been
        // nulled.
        llAddNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_add_notify_type = Utils.findRequiredViewAsType(source, R.id.tv_add_notify_type, "field 'tv_add_notify_type'", TextView.class);
    }

    @Override
    public void unbind() {
        SchoolNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the exception above rather than touching
        // the views again.
        this.target = null;

        target.titleHeader = null;
        target.tvLeftFun = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.empty_view = null;
        target.tv_empty = null;
        target.ll_add_notification = null;
        target.tv_add_notify_type = null;

        tvLeftFunView.setOnClickListener(null);
        tvLeftFunView = null;
        llAddNotificationView.setOnClickListener(null);
        llAddNotificationView = null;
    }
}
