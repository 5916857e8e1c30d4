/*
 * Binds the views of FragmentBreedPlan's layout to its fields and routes clicks on the back text
 * and the camera image to onViewClicked. unbind clears the fields and listeners again. Each lookup
 * is required, so binding needs the inflated layout, and unbind may run only once.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvavik.newapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentBreedPlan_ViewBinding implements Unbinder {
  private FragmentBreedPlan target;

  /**
   * The two clickable views are kept so unbind can still remove their listeners after the
   * fragment's fields are cleared.
   */
  private View viewTvLeftFun;

  private View viewImgFun;

  public FragmentBreedPlan_ViewBinding(final FragmentBreedPlan target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, findRequiredView throws with the description text
    // naming the field and method, so a layout that drops an id fails at bind time.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = butterknife.internal.Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // Debouncing listener: rapid repeated taps are dropped. Both views share onViewClicked, which
    // tells them apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_fun, "field 'imgFun' and method 'onViewClicked'");
    target.imgFun = butterknife.internal.Utils.castView(view, R.id.img_fun, "field 'imgFun'", ImageView.class);
    viewImgFun = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvRightFun is bound to its field but gets no click listener.
    target.tvRightFun = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    target.lvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.tvNone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.pull = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pull, "field 'pull'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentBreedPlan target = this.target;
    // A second unbind throws instead of doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.imgFun = null;
    target.tvRightFun = null;
    target.lvContent = null;
    target.tvNone = null;
    target.pull = null;

    // Removing the listeners stops the views from calling onViewClicked after the fields are gone.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewImgFun.setOnClickListener(null);
    viewImgFun = null;
  }
}
