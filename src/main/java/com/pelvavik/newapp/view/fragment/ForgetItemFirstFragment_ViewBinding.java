/*
 * Binds a ForgetItemFirstFragment to its layout. Eight views are found by id, type-checked and
 * stored in the fragment's fields. Four of them (the code button, both eye checkboxes and the next
 * button) get a debouncing click listener that passes the clicked view to onViewClicked, which
 * branches on its id. Each clicked view is also kept here so unbind can detach its listener after
 * nulling the fields.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ForgetItemFirstFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ForgetItemFirstFragment target;

    private View codeView;
    private View eye1View;
    private View eye2View;
    private View nextView;

    public ForgetItemFirstFragment_ViewBinding(final ForgetItemFirstFragment target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target, so the lookup happens once
        // and the same instance is cast and wired.
        View view;
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
        target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_eye1, "field 'cbEye' and method 'onViewClicked'");
        target.cbEye = Utils.castView(view, R.id.cb_eye1, "field 'cbEye'", CheckBox.class);
        eye1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_eye2, "field 'cbEye2' and method 'onViewClicked'");
        target.cbEye2 = Utils.castView(view, R.id.cb_eye2, "field 'cbEye2'", CheckBox.class);
        eye2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
        target.edPwd2 = Utils.findRequiredViewAsType(source, R.id.ed_pwd2, "field 'edPwd2'", EditText.class);
        // The next button has no field in the fragment, so it is only looked up and wired, never
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetItemFirstFragment target = this.target;
        // A second unbind throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edPhone = null;
        target.edCode = null;
        target.tvInfo = null;
        target.tvCode = null;
        target.cbEye = null;
        target.cbEye2 = null;
        target.edPwd = null;
        target.edPwd2 = null;

        // Detaching each listener drops its reference to the fragment, so views that outlive this
        // binding do not keep the fragment reachable.
        codeView.setOnClickListener(null);
        codeView = null;
        eye1View.setOnClickListener(null);
        eye1View = null;
        eye2View.setOnClickListener(null);
        eye2View = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
