/*
 * Links VpImgActivity to its layout. It stores the pager and the counter text in the activity's
 * fields, throwing if either view is missing, and sends tv_back clicks to onViewClicked through a
 * debouncing listener. unbind clears these and throws if called a second time.
 */
package com.pelvavik.newapp.view.activity.growthAlbum;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class VpImgActivity_ViewBinding implements Unbinder {
  private VpImgActivity target;

  private View viewTvBack;

  public VpImgActivity_ViewBinding(final VpImgActivity target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // tv_back has only a click handler and no field, so only its view is kept, and unbind uses it
    // to remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VpImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tvNum = null;

    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
