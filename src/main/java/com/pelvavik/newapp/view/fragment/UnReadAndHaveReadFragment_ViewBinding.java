/*
 * Binds the list and refresh views of UnReadAndHaveReadFragment to their fields when the
 * fragment's view is created, and sets them back to null on unbind. Both views are required, so a
 * layout missing either id fails at bind time.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class UnReadAndHaveReadFragment_ViewBinding implements Unbinder {
  private UnReadAndHaveReadFragment target;

  public UnReadAndHaveReadFragment_ViewBinding(UnReadAndHaveReadFragment target, View source) {
    this.target = target;

    target.recyContent = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'recyContent'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UnReadAndHaveReadFragment target = this.target;
    // unbind can only run once per binding. A second call throws instead of clearing fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyContent = null;
    target.swipeLayout = null;
  }
}
