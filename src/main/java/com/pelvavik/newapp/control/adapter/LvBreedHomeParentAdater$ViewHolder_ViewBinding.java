/*
 * Copies seven views of a row into an LvBreedHomeParentAdater.ViewHolder by resource id, and
 * releases them again in unbind.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class LvBreedHomeParentAdater$ViewHolder_ViewBinding implements Unbinder {
  private LvBreedHomeParentAdater.ViewHolder target;

  public LvBreedHomeParentAdater$ViewHolder_ViewBinding(LvBreedHomeParentAdater.ViewHolder target,
      View source) {
    // Each lookup throws, naming the field, when the id is missing from source or the view's class
    // differs, so a layout lacking any of the seven ids fails when the holder is created.
    this.target = target;

	target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
	target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
	target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
	target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
	target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
	target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);
	target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LvBreedHomeParentAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws instead of nulling the fields twice.
    this.target = null;

	target.tvTime = null;
	target.tvContent = null;
	target.llContent = null;
	target.ivPhoto = null;
	target.tvNum = null;
	target.ivComplete = null;
	target.rlContent = null;
  }
}
