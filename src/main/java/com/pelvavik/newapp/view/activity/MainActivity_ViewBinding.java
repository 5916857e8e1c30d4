/*
 * Connects MainActivity's tab bar and view pager fields to views found under a source view, and
 * clears both fields again in unbind.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.pelvavik.newapp.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, quoting the field description, when the id is absent or
        // the view is not of the requested class, so a layout without either view stops binding
        // here.
        target.comTabLayout = Utils.findRequiredViewAsType(source, R.id.com_tab_layout, "field 'comTabLayout'", CommonTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a second unbind call throws at the check above before
        // any field is touched.
        this.target = null;

        target.comTabLayout = null;
        target.vpContent = null;
    }
}
