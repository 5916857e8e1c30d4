/*
 * Binds VersionFragment's header and version views when its view is created, and sends clicks on
 * the back control and the update row to onViewClicked. The two clickable views are also kept in
 * fields so unbind can remove their listeners. unbind then clears every bound field, and a second
 * unbind throws.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class VersionFragment_ViewBinding implements Unbinder {
    private VersionFragment target;
    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View leftFunView;
    private View undateView;

    public VersionFragment_ViewBinding(final VersionFragment target, View source) {
        this.target = target;

        View view;
        // Looked up once, then used for the field, for the listener and for the stored reference.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun =
                Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        this.leftFunView = view;
        // ButterKnife's debouncing listener sends the click to the fragment. The fragment tells
        // the two controls apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header,
                "field 'titleHeader'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvUndate = Utils.findRequiredViewAsType(source, R.id.tv_undate, "field 'tvUndate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_undate, "field 'rl_undate' and method 'onViewClicked'");
        target.rl_undate =
                Utils.castView(view, R.id.rl_undate, "field 'rl_undate'", RelativeLayout.class);
        this.undateView = view;
        // Routes to the same handler as the back control, where the switch on view id picks the
        // branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        VersionFragment target = this.target;
        // Fails fast if unbind is called twice on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftFun = null;
        target.titleHeader = null;
        target.tvVersion = null;
        target.tvUndate = null;
        target.rl_undate = null;

        // Removing the listeners stops the views from keeping a reference to the fragment after
        // unbind.
        this.leftFunView.setOnClickListener(null);
        this.leftFunView = null;
        this.undateView.setOnClickListener(null);
        this.undateView = null;
    }
}
