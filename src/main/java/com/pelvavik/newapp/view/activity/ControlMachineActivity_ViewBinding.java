/*
 * Looks up ControlMachineActivity's title text and fragment container in source and stores them on
 * the activity. No click handlers are bound, so unbind only clears the two fields. unbind can be
 * called once; a second call throws IllegalStateException.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ControlMachineActivity_ViewBinding implements Unbinder {
    private ControlMachineActivity target;

    public ControlMachineActivity_ViewBinding(ControlMachineActivity target, View source) {
        this.target = target;

        // Both ids are required, so a layout without either one makes this constructor throw.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ControlMachineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.contentLayout = null;
    }
}
