/*
 * Connects ActivityBreedHomeParentrListDetail's view fields to the views in its layout and routes
 * its five clickable ids to onViewClicked. The constructor must run before the activity touches
 * any bound field; unbind undoes the work. unbind may run only once, since it clears the target
 * and throws if called again.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityBreedHomeParentrListDetail_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private ActivityBreedHomeParentrListDetail target;

  /**
   * Each clickable view is kept so unbind can remove its listener, including tv_add, tv_look and
   * tv_download, which have no field on the activity.
   */
  private View viewTvLeftFun;

  private View viewIvUp;

  private View viewTvAdd;

  private View viewTvLook;

  private View viewTvDownload;

  public ActivityBreedHomeParentrListDetail_ViewBinding(
      final ActivityBreedHomeParentrListDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // A DebouncingOnClickListener collapses a rapid repeat click, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Non-clickable views are looked up and cast in one step, and also throw when missing or of
    // the wrong type.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.lvBot = Utils.findRequiredViewAsType(source, R.id.lv_bot, "field 'lvBot'", ListView.class);
    target.rlNone = Utils.findRequiredViewAsType(source, R.id.rl_none, "field 'rlNone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_up, "field 'ivUp' and method 'onViewClicked'");
    target.ivUp = Utils.castView(view, R.id.iv_up, "field 'ivUp'", ImageView.class);
    viewIvUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // tv_add is only wired for clicks; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'onViewClicked'");
    viewTvLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onViewClicked'");
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBreedHomeParentrListDetail target = this.target;
    // The target is read into a local and the field nulled first, so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.tvContext = null;
    target.lvContent = null;
    target.lvBot = null;
    target.rlNone = null;
    target.ivUp = null;
    target.llBottom = null;
    target.llTop = null;
    target.rlTop = null;

    // The listeners capture the activity, so removing them lets the views stop holding a reference
    // to it.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewIvUp.setOnClickListener(null);
    viewIvUp = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewTvLook.setOnClickListener(null);
    viewTvLook = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
  }
}
