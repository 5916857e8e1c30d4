/*
 * Links AlbumRecordOfTeacherActivity to its layout. It finds each required view by id, stores it
 * in the activity's field and throws if one is missing. It sends clicks on tv_left_fun and
 * tv_photo to onViewClicked through debouncing listeners. unbind clears the fields and listeners
 * and can succeed only once.
 */
package com.pelvavik.newapp.view.activity.growthAlbum;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class AlbumRecordOfTeacherActivity_ViewBinding implements Unbinder {
  private AlbumRecordOfTeacherActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View viewTvLeftFun;

  private View viewTvPhoto;

  public AlbumRecordOfTeacherActivity_ViewBinding(final AlbumRecordOfTeacherActivity target,
      View source) {
    this.target = target;

    View view;
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    // tv_photo has a click handler but no field in the activity, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
    viewTvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumRecordOfTeacherActivity target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.tvLeftFun = null;
    target.titleHeader = null;
    target.tvNone = null;

    // Removing the listeners stops a late click from reaching an activity whose fields are already
    // null.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewTvPhoto.setOnClickListener(null);
    viewTvPhoto = null;
  }
}
