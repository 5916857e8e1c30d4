package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

/**
 * Binds MeFragment's fields and nine click targets. Every target routes to onViewClicked, which
 * switches on the view id.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each click target is kept so that unbind can detach its listener.
   */
  private View headView;

  private View schoolView;

  private View roleView;

  private View updatePwdView;

  private View versionView;

  private View backAppView;

  private View fansView;

  private View interestView;

  private View inputFaceView;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused as a scratch variable for each click-target lookup.
    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvInputFace = Utils.findRequiredViewAsType(source, R.id.tv_input_face, "field 'tvInputFace'", TextView.class);
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClicked'");
    schoolView = view;
    // Debouncing drops clicks that arrive in quick succession, so a double tap does not open a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_role, "method 'onViewClicked'");
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_undate_pwd, "method 'onViewClicked'");
    updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onViewClicked'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back_app, "method 'onViewClicked'");
    backAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fans, "method 'onViewClicked'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_interest, "method 'onViewClicked'");
    interestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_input_face, "method 'onViewClicked'");
    inputFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws. Fields are nulled first, then the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvFollowNum = null;
    target.tvFansNum = null;
    target.tvInputFace = null;
    target.titleHeader = null;

    // Each listener captures the fragment, so removing it drops that reference along with the
    // view.
    schoolView.setOnClickListener(null);
    schoolView = null;
    headView.setOnClickListener(null);
    headView = null;
    roleView.setOnClickListener(null);
    roleView = null;
    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    backAppView.setOnClickListener(null);
    backAppView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    interestView.setOnClickListener(null);
    interestView = null;
    inputFaceView.setOnClickListener(null);
    inputFaceView = null;
  }
}
