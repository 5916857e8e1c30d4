/*
 * Wires the login button in a ForgetCompleteFragment's layout to its onViewClicked handler through
 * a debouncing listener, and keeps that view so unbind can detach the listener; no fragment fields
 * are filled.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ForgetCompleteFragment_ViewBinding implements Unbinder {
    private ForgetCompleteFragment target;

    private View loginView;

    public ForgetCompleteFragment_ViewBinding(final ForgetCompleteFragment target, View source) {
        this.target = target;

        loginView = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the anonymous class's reference to target, so the detached
        // view no longer keeps the fragment reachable.
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
