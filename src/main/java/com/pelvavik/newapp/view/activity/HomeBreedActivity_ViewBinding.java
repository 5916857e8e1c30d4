/*
 * Connects a HomeBreedActivity to its layout: the constructor finds the pager, the radio group and
 * four radio buttons in source, stores the pager, the group and one button in the activity's
 * fields, and sends clicks on all four buttons to the activity's onViewClicked. The four button
 * views are kept here so unbind can remove their listeners and drop every reference.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class HomeBreedActivity_ViewBinding implements Unbinder {
  private HomeBreedActivity target;

  private View viewRbBabyOnline;

  private View viewRbClassPlan;

  private View viewRbBabyFood;

  private View viewRbHome;

  public HomeBreedActivity_ViewBinding(final HomeBreedActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field or method in that error.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // This button is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.rb_baby_online, "field 'rbBabyOnline' and method 'onViewClicked'");
    target.rbBabyOnline = Utils.castView(view, R.id.rb_baby_online, "field 'rbBabyOnline'", RadioButton.class);
    viewRbBabyOnline = view;
    // The debouncing listener drops clicks that arrive before the main thread has run again after
    // an accepted one, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_class_plan, "method 'onViewClicked'");
    viewRbClassPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_baby_food, "method 'onViewClicked'");
    viewRbBabyFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_home, "method 'onViewClicked'");
    viewRbHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeBreedActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
    target.rg = null;
    target.rbBabyOnline = null;

    // Listeners are removed so the views stop holding the anonymous listeners that point back to
    // the activity.
    viewRbBabyOnline.setOnClickListener(null);
    viewRbBabyOnline = null;
    viewRbClassPlan.setOnClickListener(null);
    viewRbClassPlan = null;
    viewRbBabyFood.setOnClickListener(null);
    viewRbBabyFood = null;
    viewRbHome.setOnClickListener(null);
    viewRbHome = null;
  }
}
