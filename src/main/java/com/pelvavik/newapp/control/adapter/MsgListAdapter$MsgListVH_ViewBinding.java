/*
 * Wires the four text views of a message list row holder to their layout views, and clears them
 * again on unbind. The constructor looks up each ID in the row view and assigns it to the matching
 * holder field. Each required lookup fails, naming the quoted field, if its ID is missing or the
 * view has another type.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class MsgListAdapter$MsgListVH_ViewBinding implements Unbinder {
  private MsgListAdapter.MsgListVH target;

  public MsgListAdapter$MsgListVH_ViewBinding(MsgListAdapter.MsgListVH target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind call
    // throws IllegalStateException.
    MsgListAdapter.MsgListVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvStatus = null;
  }
}
