/*
 * Binds a device row holder's tv_class_name and tv_power TextViews and its img_select ImageView
 * from the item view into its fields, failing on a missing or mistyped view. unbind sets all three
 * fields back to null.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ApplicationDeviceAdapter$AppDeviceVH_ViewBinding implements Unbinder {
  private ApplicationDeviceAdapter.AppDeviceVH target;

  public ApplicationDeviceAdapter$AppDeviceVH_ViewBinding(
      ApplicationDeviceAdapter.AppDeviceVH target, View source) {
    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    ApplicationDeviceAdapter.AppDeviceVH target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvPower = null;
    target.imgSelect = null;
  }
}
