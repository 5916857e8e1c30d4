/*
 * Binds BabyOnlineFragment's eight view fields from its layout and wires two click targets. The
 * left function view calls onViewClicked() and the right one calls onEnter(). Both clickable views
 * are kept privately so that unbind() can remove their listeners. An instance can be unbound only
 * once.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class BabyOnlineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a repeated unbind() throws instead of clearing already-null
   * fields.
   */
  private BabyOnlineFragment target;

  private View leftFunView;

  private View rightFunView;

  public BabyOnlineFragment_ViewBinding(final BabyOnlineFragment target, View source) {
    this.target = target;

    // One lookup serves both the field and the click handler. castView checks the view's type, and
    // findRequiredView throws with the quoted description if the id is absent.
    View view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    leftFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.imgFun = Utils.findRequiredViewAsType(source, R.id.img_fun, "field 'imgFun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onEnter'");
    target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    rightFunView = view;
    // Debounced, so a fast double tap on the enter button starts VisitorActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnter();
      }
    });
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    BabyOnlineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.tvDescription = null;
    target.titleHeader = null;
    target.imgFun = null;
    target.tvRightFun = null;
    target.flTitle = null;
    target.swipeRefresh = null;
    target.radioGroup = null;

    // The listeners are detached after the fragment's fields are cleared, and the listener views
    // are then dropped.
    leftFunView.setOnClickListener(null);
    leftFunView = null;
    rightFunView.setOnClickListener(null);
    rightFunView = null;
  }
}
