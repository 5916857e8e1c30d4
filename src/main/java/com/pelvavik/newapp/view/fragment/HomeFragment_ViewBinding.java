/*
 * Binds HomeFragment's annotated fields to views found in the given root, and routes clicks on the
 * search icon and publish button to target.onClick through debouncing listeners. Each lookup fails
 * with an exception naming the field if the id is missing or the view has the wrong type. unbind
 * undoes everything: it clears the fields, detaches both listeners, and throws if it is called a
 * second time.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvavik.newapp.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
	private HomeFragment target;

	/**
	 * Held separately so unbind can detach the click listeners after the target's fields are
	 * cleared.
	 */
	private View imgFunView;
	private View publishDynamicView;

	public HomeFragment_ViewBinding(final HomeFragment target, View source) {
		this.target = target;

		target.bannerVp = Utils.findRequiredViewAsType(source, R.id.banner_vp, "field 'bannerVp'", Banner.class);
		target.recyFun = Utils.findRequiredViewAsType(source, R.id.recy_fun, "field 'recyFun'", RecyclerView.class);
		target.segTabLayout = Utils.findRequiredViewAsType(source, R.id.seg_tab_layout, "field 'segTabLayout'", SlidingTabLayout.class);
		target.vpList = Utils.findRequiredViewAsType(source, R.id.vp_list, "field 'vpList'", ViewPager.class);
		target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
		View view;
		// The description string only appears in the error raised when the view is missing.
		view = Utils.findRequiredView(source, R.id.img_fun, "field 'imgFun' and method 'onClick'");
		target.imgFun = Utils.castView(view, R.id.img_fun, "field 'imgFun'", ImageView.class);
		imgFunView = view;
		// DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.fragmentHome = Utils.findRequiredViewAsType(source, R.id.fragment_home, "field 'fragmentHome'", CoordinatorLayout.class);
		target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
		target.collLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'collLayout'", CollapsingToolbarLayout.class);
		view = Utils.findRequiredView(source, R.id.publish_dynamic_btn, "field 'publishDynamicBtn' and method 'onClick'");
		target.publishDynamicBtn = view;
		publishDynamicView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		HomeFragment target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.bannerVp = null;
		target.recyFun = null;
		target.segTabLayout = null;
		target.vpList = null;
		target.titleHeader = null;
		target.imgFun = null;
		target.fragmentHome = null;
		target.swipeRefresh = null;
		target.appBarLayout = null;
		target.collLayout = null;
		target.publishDynamicBtn = null;

		// Detaching the listeners stops clicks from reaching a fragment whose views have been
		// released.
		imgFunView.setOnClickListener(null);
		imgFunView = null;
		publishDynamicView.setOnClickListener(null);
		publishDynamicView = null;
	}
}
