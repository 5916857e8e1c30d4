/*
 * Connects the file-list screen's header and list views to its fields and makes the left header
 * view call onViewClicked(). unbind reverses this once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityLookFile_ViewBinding implements Unbinder {
  private ActivityLookFile target;

  private View viewTvLeftFun;

  /**
   * Looks up and casts each view by id; a missing view makes the lookup throw with the field named
   * in the message.
   */
  public ActivityLookFile_ViewBinding(final ActivityLookFile target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  /**
   * Nulls the three target fields, then detaches and drops the stored clickable view.
   */
  @Override
  public void unbind() {
    ActivityLookFile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.lvContent = null;

    // The listener holds the target, so removing it stops the view from keeping the screen
    // reachable.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
  }
}
