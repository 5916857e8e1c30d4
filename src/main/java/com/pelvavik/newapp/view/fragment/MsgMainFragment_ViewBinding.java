package com.pelvavik.newapp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

/**
 * Binds MsgMainFragment's list, title and back button, and unbind clears them.
 */
public class MsgMainFragment_ViewBinding implements Unbinder {
    private MsgMainFragment target;

    private View leftFunView;

    public MsgMainFragment_ViewBinding(final MsgMainFragment target, View source) {
        this.target = target;

        View leftAsView;
        target.recyContent = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'recyContent'", RecyclerView.class);
        // Required because both the tvLeftFun field and onViewClicked depend on this view.
        leftAsView = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(leftAsView, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = leftAsView;
        leftAsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View asInvisible) {
                target.onViewClicked();
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        MsgMainFragment target = this.target;
        // Nulling target first makes a repeated unbind throw here rather than clear the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyContent = null;
        target.tvLeftFun = null;
        target.titleHeader = null;

        // Detaching the click listener drops the view's reference back to the fragment.
        leftFunView.setOnClickListener(null);
        leftFunView = null;
    }
}
