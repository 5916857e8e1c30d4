/*
 * Connects ActivityUndatePwd's fields to views in the inflated layout and routes clicks on the
 * back view, the three visibility checkboxes and the confirm view to onViewClicked. Each clickable
 * view is kept in its own field so that unbind can detach its listener. The confirm view is looked
 * up only for its click listener and never assigned to an activity field. Every lookup is
 * required, so a missing or wrongly typed view fails at construction. unbind nulls the activity
 * fields, detaches all five listeners, and throws if it is called a second time.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityUndatePwd_ViewBinding implements Unbinder {
  /**
   * Bound activity, set to null by unbind so a second unbind can be detected.
   */
  private ActivityUndatePwd activity;

  private View leftFunView;

  private View eye1View;

  private View eye2View;

  private View eye3View;

  private View sureView;

  public ActivityUndatePwd_ViewBinding(ActivityUndatePwd target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    leftFunView = view;
    // The debouncing listener suppresses rapid repeated clicks, e.g. a double tap on a checkbox,
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.edOldPwd = Utils.findRequiredViewAsType(source, R.id.ed_old_pwd, "field 'edOldPwd'", EditText.class);
    target.edNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_new_pwd, "field 'edNewPwd'", EditText.class);
    target.edAgainPwd = Utils.findRequiredViewAsType(source, R.id.ed_again_pwd, "field 'edAgainPwd'", EditText.class);
    // Each checkbox is both assigned to a field and given a click listener, because onViewClicked
    // reads its checked state.
    view = Utils.findRequiredView(source, R.id.cb_eye1, "field 'cbEye1' and method 'onViewClicked'");
    target.cbEye1 = Utils.castView(view, R.id.cb_eye1, "field 'cbEye1'", CheckBox.class);
    eye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_eye2, "field 'cbEye2' and method 'onViewClicked'");
    target.cbEye2 = Utils.castView(view, R.id.cb_eye2, "field 'cbEye2'", CheckBox.class);
    eye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_eye3, "field 'cbEye3' and method 'onViewClicked'");
    target.cbEye3 = Utils.castView(view, R.id.cb_eye3, "field 'cbEye3'", CheckBox.class);
    eye3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_sure has no field in the activity; only the listener and the kept view reference are
    // created.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityUndatePwd target = this.activity;
    // Throws on a second call because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling releases the views held by the activity's fields.
    target.tvLeftFun = null;
    target.titleHeader = null;
    target.edOldPwd = null;
    target.edNewPwd = null;
    target.edAgainPwd = null;
    target.cbEye1 = null;
    target.cbEye2 = null;
    target.cbEye3 = null;

    // The kept view references are the only way to remove the listeners, including sureView, which
    // has no activity field.
    leftFunView.setOnClickListener(null);
    leftFunView = null;
    eye1View.setOnClickListener(null);
    eye1View = null;
    eye2View.setOnClickListener(null);
    eye2View = null;
    eye3View.setOnClickListener(null);
    eye3View = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
