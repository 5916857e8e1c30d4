/*
 * Looks up the three title-bar views in the given view and assigns them to ChoiceDevicesActivity's
 * fields; unbind clears them and throws if called twice.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ChoiceDevicesActivity_ViewBinding implements Unbinder {
  private ChoiceDevicesActivity target;

  public ChoiceDevicesActivity_ViewBinding(ChoiceDevicesActivity target, View view) {
    this.target = target;
    target.tvLeftFun = Utils.findRequiredViewAsType(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    target.titleHeader = Utils.findRequiredViewAsType(view, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.tvRightFun = Utils.findRequiredViewAsType(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoiceDevicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.tvRightFun = null;
  }
}
