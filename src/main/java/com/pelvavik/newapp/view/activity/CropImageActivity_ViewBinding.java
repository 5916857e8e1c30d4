/*
 * Binds CropImageActivity's crop view and right title button from source through Butter Knife.
 * Debounced clicks on the button go to the activity's onClick with the clicked view, which starts
 * the crop. unbind may be called once; it clears both fields and removes the listener through the
 * separately kept button view.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageActivity_ViewBinding implements Unbinder {
    private CropImageActivity target;

    private View finishBtnView;

    public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
        this.target = target;

        View view;
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'finishBtn' and method 'onClick'");
        target.finishBtn = Utils.castView(view, R.id.tv_right_fun, "field 'finishBtn'", TextView.class);
        // Kept so unbind can still detach the listener after target.finishBtn is set to null.
        finishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CropImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropImageView = null;
        target.finishBtn = null;

        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
    }
}
