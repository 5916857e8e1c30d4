/*
 * Binds the LoginActivity layout to the activity's fields and sends clicks on four views to
 * onViewClicked, following Butter Knife's Unbinder contract. The constructor finds each id in
 * source and keeps every clickable view so unbind can detach its listener. unbind may run only
 * once, because a second call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These are kept only for unbind; forgetView has no activity field, so the activity sees it only
   * as the view passed to onViewClicked.
   */
  private View loginView;

  private View noteView;

  private View eyeView;

  private View forgetView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here, and the error names the quoted field.
    target.edUsername = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'edUsername'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
    // Each listener debounces rapid repeat clicks and then calls onViewClicked, which branches on
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_note, "field 'cbNote' and method 'onViewClicked'");
    target.cbNote = Utils.castView(view, R.id.cb_note, "field 'cbNote'", CheckBox.class);
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_eye, "field 'checkEye' and method 'onViewClicked'");
    target.checkEye = Utils.castView(view, R.id.cb_eye, "field 'checkEye'", CheckBox.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edUsername = null;
    target.edPwd = null;
    target.tvLogin = null;
    target.cbNote = null;
    target.tvInfo = null;
    target.checkEye = null;

    // Each listener captures the activity, so clearing it means the views no longer keep the
    // activity reachable.
    loginView.setOnClickListener(null);
    loginView = null;
    noteView.setOnClickListener(null);
    noteView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
