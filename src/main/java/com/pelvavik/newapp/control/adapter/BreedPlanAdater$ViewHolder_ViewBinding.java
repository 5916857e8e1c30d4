/*
 * Binds a plan row holder's tv_time TextView, lv_content ListView and linearLayout LinearLayout
 * from the row view into its fields, failing on a missing or mistyped view. unbind sets all three
 * fields back to null.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class BreedPlanAdater$ViewHolder_ViewBinding implements Unbinder {
  private BreedPlanAdater.ViewHolder target;

  public BreedPlanAdater$ViewHolder_ViewBinding(BreedPlanAdater.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BreedPlanAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw "Bindings already cleared.".
    this.target = null;

    target.tvTime = null;
    target.lvContent = null;
    target.linearLayout = null;
  }
}
