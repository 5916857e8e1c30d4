/*
 * Binds the role icon, class name, user name, role label and check mark of a role list row holder
 * to their layout views, and nulls them on unbind. The tvkindName field is filled from the
 * tv_class_name ID. Each required lookup throws with the quoted field name if its ID is missing or
 * the view has another type.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class RoleListAdater$ViewHolder_ViewBinding implements Unbinder {
  private RoleListAdater.ViewHolder target;

  public RoleListAdater$ViewHolder_ViewBinding(RoleListAdater.ViewHolder target, View source) {
    this.target = target;

    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvkindName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvkindName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nulling the stored target first makes a second call throw IllegalStateException.
    RoleListAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRole = null;
    target.tvkindName = null;
    target.tvName = null;
    target.tvRole = null;
    target.ivCheck = null;
  }
}
