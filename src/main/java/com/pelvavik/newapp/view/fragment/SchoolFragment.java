package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.view.activity.DynamicActivity;

import java.util.ArrayList;

/**
 * Hosts three DynamicFragment tabs under a sliding tab strip, plus a button that opens
 * DynamicActivity to publish.
 */
public class SchoolFragment extends BaseFragment {


    @BindView(R.id.seg_tab_layout)
    SlidingTabLayout segTabLayout;
    @BindView(R.id.coll_layout)
    CollapsingToolbarLayout collLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.fragment_home)
    CoordinatorLayout fragmentHome;
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school;
    }


    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // Pages are added in the same order as the tab titles below: recommend, dynamic,
        // attention. The two lists must stay aligned.
        fragments.add(DynamicFragment.newInstance(3, true));
        fragments.add(DynamicFragment.newInstance(2, true));
        fragments.add(DynamicFragment.newInstance(4, true));
        // Serves the prebuilt fragments by position, with the count taken from the list.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpContent.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps all of them alive while switching tabs.
        vpContent.setOffscreenPageLimit(3);
        segTabLayout.setViewPager(vpContent, new String[]{getString(R.string.str_recommend),
                getString(R.string.str_dynamic), getString(R.string.str_attention)});
        segTabLayout.setTextsize(18);
        segTabLayout.setTextSelectColor(Color.BLACK);
        if (getContext() != null) {
            segTabLayout.setTextUnselectColor(ContextCompat.getColor(getContext(), R.color.text_gray1));
        }
        segTabLayout.setIndicatorColor(Color.BLACK);
        segTabLayout.setIndicatorHeight(2);
        segTabLayout.setIndicatorWidthEqualTitle(true);
        //动态添加箭头到指定位置
        if (segTabLayout != null) {
            // The arrow goes on tab 1, the dynamic tab.
            TextView textView = segTabLayout.getTitleView(1);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.img_home_act_down_arrow);
            if (drawable != null) {
                // setCompoundDrawables draws with the bounds as set, so the intrinsic size is
                // applied first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                //画在右边
                textView.setCompoundDrawables(null, null, drawable, null);
            }
            textView.setCompoundDrawablePadding(DisplayUtil.dp2px(getContext(), 5));
        }
        // Opens on tab 1, the one carrying the arrow.
        vpContent.setCurrentItem(1);
    }

    @OnClick(R.id.publish_dynamic_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_dynamic_btn:
                /**
                 * 发表动态
                 */
                startActivity(new Intent(getActivity(), DynamicActivity.class));
                break;
            default:
                break;
        }
    }
}
