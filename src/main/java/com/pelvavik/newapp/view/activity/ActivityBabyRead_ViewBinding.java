/*
 * Connects ActivityBabyRead to its layout. The constructor fills the rg, llBottom, line and
 * vpContent fields from source. It also attaches debounced click listeners to the back button and
 * the two radio buttons, and all three call onViewClicked. The activity has no fields for these
 * three clickable views, so only this object keeps them, which lets unbind detach their listeners
 * after clearing the activity's fields.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityBabyRead_ViewBinding implements Unbinder {
    private ActivityBabyRead target;

    private View viewTvBack;
    private View viewRbVideo;
    private View viewRbMusic;

    public ActivityBabyRead_ViewBinding(final ActivityBabyRead target, View source) {
        this.target = target;

        View view;
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        // The indicator is bound as a plain View, with no type check.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        // Looked up only for its click; a missing id still throws, as it does for the fields.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_video, "method 'onViewClicked'");
        viewRbVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_music, "method 'onViewClicked'");
        viewRbMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityBabyRead target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rg = null;
        target.llBottom = null;
        target.line = null;
        target.vpContent = null;

        // Clearing the listeners stops the views from holding the activity through their
        // callbacks.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewRbVideo.setOnClickListener(null);
        viewRbVideo = null;
        viewRbMusic.setOnClickListener(null);
        viewRbMusic = null;
    }
}
