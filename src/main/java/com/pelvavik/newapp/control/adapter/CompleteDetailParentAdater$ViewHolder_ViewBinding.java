/*
 * Binds a CompleteDetailParentAdater.ViewHolder to a row view and later releases it. The
 * constructor finds the head image, name text, content text and attachment grid by id inside the
 * source view. Each lookup requires the view to exist and to have the stated type. unbind clears
 * the stored target before it nulls the fields, so a second call throws instead of doing nothing.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvavik.newapp.R;

public class CompleteDetailParentAdater$ViewHolder_ViewBinding implements Unbinder {
    private CompleteDetailParentAdater.ViewHolder target;

    public CompleteDetailParentAdater$ViewHolder_ViewBinding(CompleteDetailParentAdater.ViewHolder target, View source) {
        this.target = target;

        target.ivHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.gvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gvContent'", GridView.class);
    }

    @Override
    public void unbind() {
        CompleteDetailParentAdater.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.tvContent = null;
        target.gvContent = null;
    }
}
