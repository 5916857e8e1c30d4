/*
 * Connects ActivitySchool's fields to views in the inflated layout and routes clicks on the back
 * view and on the school-login row to onViewClicked. The constructor resolves each id with
 * required-view lookups, which fail when a view is missing or has the wrong type; the two
 * clickable views are kept so that unbind can detach their listeners. unbind nulls every bound
 * field and can succeed only once, because the cleared target reference makes a second call throw.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivitySchool_ViewBinding implements Unbinder {
  /**
   * Bound activity; becomes null in unbind, which is how a repeated unbind is detected.
   */
  private ActivitySchool activity;

  private View leftFunView;

  private View loginSchoolView;

  /**
   * target must already have the layout inflated under source, since every listed id is required.
   */
  public ActivitySchool_ViewBinding(ActivitySchool target, View source) {
    this.activity = target;

    View view;
    // The description string names the field and method and is used in the lookup's error message
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    leftFunView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", ViewPager.class);
    target.llYuan = Utils.findRequiredViewAsType(source, R.id.ll_yuan, "field 'llYuan'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    target.tvLoginSchool = Utils.findRequiredViewAsType(source, R.id.tv_login_school, "field 'tvLoginSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_login_school, "field 'rlLoginSchool' and method 'onViewClicked'");
    target.rlLoginSchool = Utils.castView(view, R.id.rl_login_school, "field 'rlLoginSchool'", RelativeLayout.class);
    loginSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.pull, "field 'pull'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivitySchool target = this.activity;
    // Guards against double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Fields are nulled so the activity does not keep views alive; code such as the handler's
    // vpTop check must tolerate these nulls.
    target.tvLeftFun = null;
    target.titleHeader = null;
    target.tvNone = null;
    target.vpTop = null;
    target.llYuan = null;
    target.tvName = null;
    target.tvContent = null;
    target.lvContent = null;
    target.tvLoginSchool = null;
    target.rlLoginSchool = null;
    target.scrollView = null;
    target.pull = null;

    // Listeners are detached from the kept views because clearing the fields alone would not
    // remove them.
    leftFunView.setOnClickListener(null);
    leftFunView = null;
    loginSchoolView.setOnClickListener(null);
    loginSchoolView = null;
  }
}
