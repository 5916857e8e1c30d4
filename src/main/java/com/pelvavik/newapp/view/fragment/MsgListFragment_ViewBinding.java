package com.pelvavik.newapp.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

/**
 * Binds MsgListFragment's views and its back button click, and unbind releases them.
 */
public class MsgListFragment_ViewBinding implements Unbinder {
    private MsgListFragment target;

    private View leftFunView;

    public MsgListFragment_ViewBinding(final MsgListFragment target, View source) {
        this.target = target;

        View leftAsView;
        // tv_left_fun is required because both a field and the click handler depend on it.
        leftAsView = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(leftAsView, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = leftAsView;
        // Butterknife's debouncing listener collapses taps in the same frame into one
        // onViewClicked call.
        leftAsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View asInvisible) {
                target.onViewClicked();
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        target.recyContent = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'recyContent'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MsgListFragment target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching released
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftFun = null;
        target.titleHeader = null;
        target.recyContent = null;
        target.swipeRefresh = null;

        // Removing the listener drops the view's reference to the fragment.
        leftFunView.setOnClickListener(null);
        leftFunView = null;
    }
}
