/*
 * Connects the complete-detail screen's views to its fields and makes the left header view call
 * onViewClicked(). Only that one view is clickable, so it is the only one kept for unbinding.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityCompleteDetail_ViewBinding implements Unbinder {
  private ActivityCompleteDetail target;

  private View viewTvLeftFun;

  /**
   * Any missing id makes findRequiredView or findRequiredViewAsType throw, naming the field in the
   * message.
   */
  public ActivityCompleteDetail_ViewBinding(final ActivityCompleteDetail target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // Calls the no-argument onViewClicked, matching the target's signature, and suppresses rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  /**
   * Clears the four target fields, then removes the click listener so neither the screen nor the
   * view is retained.
   */
  @Override
  public void unbind() {
    ActivityCompleteDetail target = this.target;
    // Guards against a second unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.lvContent = null;
    target.tvNone = null;

    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
  }
}
