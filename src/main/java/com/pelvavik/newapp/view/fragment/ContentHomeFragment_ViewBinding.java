/*
 * Binds the home-content fragment's fields to views in an inflated layout, and clears those
 * bindings again. The constructor looks up each required view in `source` by resource id, casts it
 * to the field's type and assigns it to `target`. It also attaches a debounced click listener that
 * forwards taps on `tv_left_fun` to `target.onViewClicked()`. `unbind` nulls every bound field and
 * detaches that listener. It must run at most once per binding instance.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.MyCollapsingToolbarLayout;

public class ContentHomeFragment_ViewBinding implements Unbinder {
  private ContentHomeFragment target;

  /**
   * Holds the clicked view separately from `target.tvLeftFun` so `unbind` can still remove its
   * listener after the target's fields are nulled.
   */
  private View tvLeftFunView;

  public ContentHomeFragment_ViewBinding(final ContentHomeFragment target, View source) {
    this.target = target;

    View view;
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.imgFun = Utils.findRequiredViewAsType(source, R.id.img_fun, "field 'imgFun'", ImageView.class);
    target.coolapsingLayout = Utils.findRequiredViewAsType(source, R.id.coolapsing_Layout, "field 'coolapsingLayout'", MyCollapsingToolbarLayout.class);
    target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.fragmentContentHome = Utils.findRequiredViewAsType(source, R.id.fragment_content_home, "field 'fragmentContentHome'", CoordinatorLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Fetched as a plain View first so the same reference serves both the typed cast into
    // `tvLeftFun` and the listener registration below.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    tvLeftFunView = view;
    // `DebouncingOnClickListener` drops further taps that arrive in quick succession, so a rapid
    // double tap calls `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContentHomeFragment target = this.target;
    // A second `unbind` call finds `target` already null and throws instead of silently nulling
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later `unbind` hits the check above.
    this.target = null;

    target.titleHeader = null;
    target.imgFun = null;
    target.coolapsingLayout = null;
    target.recyList = null;
    target.swipeRefreshLayout = null;
    target.appbarLayout = null;
    target.fragmentContentHome = null;
    target.imageView = null;
    target.tvLeftFun = null;
    target.flTitle = null;

    tvLeftFunView.setOnClickListener(null);
    tvLeftFunView = null;
  }
}
