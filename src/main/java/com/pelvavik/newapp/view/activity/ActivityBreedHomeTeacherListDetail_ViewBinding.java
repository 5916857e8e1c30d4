/*
 * Connects the teacher list detail screen's views to its fields and routes clicks on four views to
 * that screen's onViewClicked(View). The constructor looks up every view by id, stores it on the
 * target, and keeps the clickable ones so unbind can detach their listeners. unbind must be called
 * at most once, after binding.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ActivityBreedHomeTeacherListDetail_ViewBinding implements Unbinder {
  private ActivityBreedHomeTeacherListDetail target;

  /**
   * The four clickable views are kept here, not only on the target, because tvLook and tvDownload
   * have no target field and unbind still needs them to clear listeners.
   */
  private View viewTvLeftFun;

  private View viewTvLook1;

  private View viewTvLook;

  private View viewTvDownload;

  /**
   * findRequiredView throws if an id is missing from the layout, and the quoted description names
   * the field or method in that error message.
   */
  public ActivityBreedHomeTeacherListDetail_ViewBinding(final ActivityBreedHomeTeacherListDetail target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // A single listener type is used for each click so that rapid repeat taps are suppressed; the
    // View passed on lets onViewClicked tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.gvComplete = Utils.findRequiredViewAsType(source, R.id.gv_complete, "field 'gvComplete'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_look1, "field 'tvLook1' and method 'onViewClicked'");
    target.tvLook1 = Utils.castView(view, R.id.tv_look1, "field 'tvLook1'", TextView.class);
    viewTvLook1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gvNotComplete = Utils.findRequiredViewAsType(source, R.id.gv_not_complete, "field 'gvNotComplete'", GridView.class);
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    // Only a click handler is wired for tv_look and tv_download; neither view is stored on the
    // target.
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

  /**
   * Fields are nulled first, then listeners are removed, so the screen and its views can be
   * released.
   */
  @Override
  public void unbind() {
    ActivityBreedHomeTeacherListDetail target = this.target;
    // A second unbind finds target already null and fails fast instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.gvComplete = null;
    target.tvLook1 = null;
    target.gvNotComplete = null;
    target.tvContext = null;
    target.lvContent = null;

    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewTvLook1.setOnClickListener(null);
    viewTvLook1 = null;
    viewTvLook.setOnClickListener(null);
    viewTvLook = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
  }
}
