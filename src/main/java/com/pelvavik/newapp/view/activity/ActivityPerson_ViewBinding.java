/*
 * Connects ActivityPerson's view fields and its onViewClicked handler to the views in the inflated
 * layout. The constructor looks up each id in source, casts it to its declared type and stores it
 * on the target. On the six clickable ids it installs a listener that forwards to
 * onViewClicked(View). unbind later clears the fields and those listeners, and it can be called
 * only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityPerson_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  private ActivityPerson target;

  /**
   * Each clickable view is kept so that unbind can detach its listener, including views that have
   * no field on the target.
   */
  private View viewTvLeftFun;

  private View viewTvAutograph;

  private View viewRlHead;

  private View viewRlNickname;

  private View viewRlSex;

  private View viewRlBirth;

  public ActivityPerson_ViewBinding(final ActivityPerson target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the affected field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
    // dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_autograph, "field 'tvAutograph' and method 'onViewClicked'");
    target.tvAutograph = Utils.castView(view, R.id.tv_autograph, "field 'tvAutograph'", TextView.class);
    viewTvAutograph = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    // The head, nickname, sex and birth rows have no field on the target; each one gets only a
    // click listener.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    viewRlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'onViewClicked'");
    viewRlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClicked'");
    viewRlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birth, "method 'onViewClicked'");
    viewRlBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPerson target = this.target;
    // Guards against a second unbind, since by then the fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvAutograph = null;
    target.tvSex = null;
    target.tvBirth = null;

    // Detaching the listeners leaves the views holding no reference to the unbound activity.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewTvAutograph.setOnClickListener(null);
    viewTvAutograph = null;
    viewRlHead.setOnClickListener(null);
    viewRlHead = null;
    viewRlNickname.setOnClickListener(null);
    viewRlNickname = null;
    viewRlSex.setOnClickListener(null);
    viewRlSex = null;
    viewRlBirth.setOnClickListener(null);
    viewRlBirth = null;
  }
}
