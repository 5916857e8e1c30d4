/*
 * Binds BreedHomeTrendActivity's annotated fields to views found in a source view and routes
 * clicks on both title-bar buttons to onViewClicked; unbind reverses this and may run once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class BreedHomeTrendActivity_ViewBinding implements Unbinder {
  private BreedHomeTrendActivity target;

  private View leftFunView;

  private View rightFunView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, naming the field in
   * the message; the two clickable views are kept so unbind can detach their listeners.
   */
  public BreedHomeTrendActivity_ViewBinding(final BreedHomeTrendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    leftFunView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // dispatched, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
    target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    rightFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    target.gvContent = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gvContent'", GridView.class);
  }

  /**
   * Clearing target first makes a second unbind throw; nulling fields and listeners drops
   * references from the views back to the activity.
   */
  @Override
  public void unbind() {
    BreedHomeTrendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.tvRightFun = null;
    target.edContent = null;
    target.gvContent = null;

    leftFunView.setOnClickListener(null);
    leftFunView = null;
    rightFunView.setOnClickListener(null);
    rightFunView = null;
  }
}
