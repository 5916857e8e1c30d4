/*
 * Binds WifiShowReceivedFileActivity's title bar, tab layout and pager into its fields, and sends
 * clicks on the back text to target.onViewClicked through a debouncing listener. That is the only
 * clickable view, so it is the only view kept here for unbind to detach. unbind clears every field
 * and throws on a second call.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class WifiShowReceivedFileActivity_ViewBinding implements Unbinder {
  private WifiShowReceivedFileActivity target;

  private View viewTvLeftFun;

  public WifiShowReceivedFileActivity_ViewBinding(final WifiShowReceivedFileActivity target,
                                                  View source) {
    this.target = target;

    View view;
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    // A missing id makes findRequiredView throw during construction, naming the field in its
    // message.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WifiShowReceivedFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind call fails at the check above instead of clearing
    // the fields again.
    this.target = null;

    target.titleHeader = null;
    target.tvLeftFun = null;
    target.tab_layout = null;
    target.viewPager = null;

    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
  }
}
