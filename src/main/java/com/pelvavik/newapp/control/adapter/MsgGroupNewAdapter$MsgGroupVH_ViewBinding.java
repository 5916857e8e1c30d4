/*
 * Wires MsgGroupNewAdapter.MsgGroupVH to one message-group row: the constructor looks up seven
 * views by id in source, one FrameLayout and six TextViews, and stores them in the holder, and
 * unbind sets those fields back to null. Each lookup throws an exception naming the field if the
 * id is missing or the view has a different type.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class MsgGroupNewAdapter$MsgGroupVH_ViewBinding implements Unbinder {
  private MsgGroupNewAdapter.MsgGroupVH target;

  public MsgGroupNewAdapter$MsgGroupVH_ViewBinding(MsgGroupNewAdapter.MsgGroupVH target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.layoutClickPlay = Utils.findRequiredViewAsType(source, R.id.layout_click_play, "field 'layoutClickPlay'", FrameLayout.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvHaveRead = Utils.findRequiredViewAsType(source, R.id.tv_have_read, "field 'tvHaveRead'", TextView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgGroupNewAdapter.MsgGroupVH target = this.target;
    // A second unbind throws, because the first one already cleared target; clearing it before the
    // fields means the holder's views are released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDes = null;
    target.layoutClickPlay = null;
    target.tvClass = null;
    target.tvTeacher = null;
    target.tvHaveRead = null;
    target.tvUnread = null;
  }
}
