/*
 * Connects TestCodeActivity's view fields and its onViewClicked handler to the views under a given
 * root. Each required id is looked up and cast to the field's type. tv_code, tv_left_fun and
 * tv_sure get debouncing listeners that pass the tapped view to onViewClicked. unbind nulls the
 * activity's fields, detaches those three listeners and throws if called a second time.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class TestCodeActivity_ViewBinding implements Unbinder {
  private TestCodeActivity target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View codeView;
  private View backView;
  private View sureView;

  public TestCodeActivity_ViewBinding(final TestCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    // tv_code is both a field and a click target, so it is fetched once and then cast separately.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_left_fun, "field 'tvBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'tvHeader'", TextView.class);
    // tv_sure has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    TestCodeActivity target = this.target;
    // target is set to null right after this check, which is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.edCode = null;
    target.tvCode = null;
    target.tvInfo = null;
    target.tvBack = null;
    target.tvHeader = null;

    codeView.setOnClickListener(null);
    codeView = null;
    backView.setOnClickListener(null);
    backView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
