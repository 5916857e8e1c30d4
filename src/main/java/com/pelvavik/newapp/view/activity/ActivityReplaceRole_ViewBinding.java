/*
 * Binds ActivityReplaceRole's four view fields and forwards debounced clicks on tv_left_fun to the
 * no-argument onViewClicked. unbind clears the fields and detaches that listener, and it throws if
 * called a second time.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityReplaceRole_ViewBinding implements Unbinder {
  private ActivityReplaceRole target;

  private View viewTvLeftFun;

  public ActivityReplaceRole_ViewBinding(final ActivityReplaceRole target, View source) {
    this.target = target;

    View view;
    // tv_left_fun is the only view here that gets a click listener; findRequiredView throws if the
    // id is missing from the layout.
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
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityReplaceRole target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.lvContent = null;
    target.tvNone = null;

    // Removing the listener leaves the view holding no reference to the unbound activity.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
  }
}
