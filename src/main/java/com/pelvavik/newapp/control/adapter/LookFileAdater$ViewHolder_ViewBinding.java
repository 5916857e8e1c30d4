/*
 * Copies the three views of an attachment row into a LookFileAdater.ViewHolder by resource id, and
 * lets unbind release those references once.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class LookFileAdater$ViewHolder_ViewBinding implements Unbinder {
  private LookFileAdater.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is absent from source or the view
   * has another class, so the row layout must contain all three.
   */
  public LookFileAdater$ViewHolder_ViewBinding(LookFileAdater.ViewHolder target, View source) {
    this.target = target;

	target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
	target.iv = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv'", ImageView.class);
	target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LookFileAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

	target.tvName = null;
	target.iv = null;
	target.llContent = null;
  }
}
