/*
 * Connects the nickname screen's header views and input field to its fields, and routes clicks on
 * both header views to onViewClicked(View). The two clickable views are kept so unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityNickName_ViewBinding implements Unbinder {
  private ActivityNickName target;

  /**
   * Both header views are stored here as plain Views because unbind must clear their listeners
   * even after the target fields are nulled.
   */
  private View viewTvLeftFun;

  private View viewTvRightFun;

  /**
   * Each required lookup throws if its id is missing from the layout, naming the field or method
   * in the message.
   */
  public ActivityNickName_ViewBinding(final ActivityNickName target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    // The right header view gets the same handler as the left one; onViewClicked uses the passed
    // view's id to pick between closing and saving.
    view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
    target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    viewTvRightFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
  }

  /**
   * A second call throws because target was already set to null by the first.
   */
  @Override
  public void unbind() {
    ActivityNickName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.tvRightFun = null;
    target.edContent = null;

    // Listeners are removed after the fields are nulled, since they capture the target and would
    // otherwise keep it reachable.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewTvRightFun.setOnClickListener(null);
    viewTvRightFun = null;
  }
}
