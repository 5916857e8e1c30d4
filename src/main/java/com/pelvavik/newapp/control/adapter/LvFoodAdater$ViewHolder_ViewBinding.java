/*
 * Wires LvFoodAdater.ViewHolder to the views of one inflated row: the constructor looks up four
 * views by id in source and stores them in the holder's fields, and unbind later sets those fields
 * back to null. A binding can be unbound once, because unbind clears target before it releases the
 * fields.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class LvFoodAdater$ViewHolder_ViewBinding implements Unbinder {
  private LvFoodAdater.ViewHolder target;

  public LvFoodAdater$ViewHolder_ViewBinding(LvFoodAdater.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view found has a different type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  public void unbind() {
    LvFoodAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
    target.llContent = null;
    target.lvContent = null;
  }
}
