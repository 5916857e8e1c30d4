/*
 * Hosts the main tabbed screen, where a CommonTabLayout and a ViewPager stay in step and the role
 * from UserManager decides the pages and tabs. initRes creates the lists, links tabs and pager
 * both ways, and installs an adapter that reads the fragments list live. onResume depends on those
 * lists and rebuilds tabs and fragments only when the role differs from the last one seen. A
 * Handler checks online status every three minutes from initView until onDestroy, and back must be
 * pressed twice within two seconds to leave.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.model.OnlineStatusModel;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.model.entity.HomeTabEntity;
import com.pelvavik.newapp.view.fragment.ApplicationFragment;
import com.pelvavik.newapp.view.fragment.BasePageTransformer;
import com.pelvavik.newapp.view.fragment.ContentHomeFragment;
import com.pelvavik.newapp.view.fragment.HomeFragment;
import com.pelvavik.newapp.view.fragment.MeFragment;
import com.pelvavik.newapp.view.fragment.MsgFragment;
import com.pelvavik.newapp.view.fragment.SchoolFragment;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private int pageWidth = 0;
    private int pageHeight = 0;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.com_tab_layout)
    CommonTabLayout comTabLayout;
    /**
     * On every rebuild in onResume, each page position is set to true here.
     */
    private SparseBooleanArray fraUpdateArray = new SparseBooleanArray();
    /**
     * This is the last selected page, updated from both tab taps and pager swipes.
     */
    private int currentPosition = 0;
    /**
     * Each page is recognized by which fragment root id it contains. position is the page's offset
     * from the centre: -1 means fully left, 0 centred, and 1 fully right.
     */
    private ViewPager.PageTransformer mPageTransformer = new BasePageTransformer() {
        @Override
        protected void transformItem(View page, float position) {
            View mAllView = page.findViewById(R.id.fragment_home);
            View mContentHomeView = page.findViewById(R.id.fragment_content_home);
            View mApplicationView = page.findViewById(R.id.fragment_application);
            View mHappyMoney = page.findViewById(R.id.fragment_msg);
            View mHappyLearning = page.findViewById(R.id.fragment_me);


            LogUtil.error(TAG, "yison onTransform " + position
                    + " left = " + page.getLeft()
                    + " scroll = " + page.getScrollX()
                    + " translationX = " + page.getTranslationX());

            // The (int) cast truncates toward zero, so this fires only for positions in (-2,-1] or
            // [1,2). For example, 1.4 gives 1 but 0.9 gives 0.
            if (mContentHomeView != null && ((int) position == 1 || (int) position == -1)) {
                page.setTranslationX(0f);
            }

            if (mApplicationView != null && ((int) position == 1 || (int) position == -1)) {
                page.setTranslationX(0f);
            }

            if (mHappyMoney != null && ((int) position == 1 || (int) position == -1)) {
                page.setTranslationX(0f);
            }

            // The fragment_me page resets only on its right side, at a truncated value of 1.
            if (mHappyLearning != null && (int) position == 1) {
                page.setTranslationX(0f);
            }

            // The content home page fades while leaving to the left: position -0.25 gives alpha
            // 0.75.
            if (mContentHomeView != null) {
                if (-1 < position && position < 0) {
                    page.setAlpha(1 + position);
                    return;
                }
            }


            // The application page shifts down by pageHeight times its distance from centre, so
            // -0.5 and 0.5 both give pageHeight/2.
            if (mApplicationView != null) {
                if (-1 < position && position < 0) {
                    page.setTranslationY(pageHeight * -position);
                    return;
                } else if (0 <= position && position < 1) {
                    page.setTranslationY(pageHeight * position);
                    return;
                }
            }


            // The msg page fades while moving right: position 0.3 gives alpha 0.7.
            if (mHappyMoney != null) {
                if (0 <= position && position < 1) {
                    page.setAlpha(1 - position);
                    return;
                }
            }


            // Any case not returned above ends with translationX cleared.
            page.setTranslationX(0f);
        }
    };
    private long timeCurrentBack = 0;
    private long TIME_FINISH_INVATAL = 2 * 1000;
    /**
     * Message 1 checks online status for the current user and posts itself again after 180000 ms,
     * which is three minutes. The loop ends only when message 1 is removed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                OnlineStatusModel onlineModel = new OnlineStatusModel();
                // This chain of getters needs user data to be loaded, or it fails on a null step.
                String user_base_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id();
                onlineModel.checkOnline(getActivity(), user_base_id);
                handler.sendEmptyMessageDelayed(1, 180000);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initRes() {
        if (tabEntitys == null) {
            tabEntitys = new ArrayList<>();
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // Selecting a tab moves the pager, and the page-change listener below moves the tab, so
        // the two agree whichever one the user touches.
        comTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                vpContent.setCurrentItem(i);
                currentPosition = i;

            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        // getItem and getCount read fragments live, so the list must be fully updated before
        // notifyDataSetChanged is called.
        fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // For fragments still in the list, the base result keeps their position unchanged.
                if (fragments.contains(object)) {
                    return super.getItemPosition(object);
                }
                // Fragment is no longer in the list, so the pager drops it
                return POSITION_NONE;
            }
        };

        vpContent.setAdapter(fpAdapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                comTabLayout.setCurrentTab(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntitys;
    private String currentRole;

    @Override
    protected void initView() {
        // The first online check runs immediately, and the handler keeps repeating it from there.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last, records the time and shows a
        // toast. A press within 2000 ms leaves: presses at t=0 and t=1500 exit, while t=0 and
        // t=2500 only reset the timer.
        if (System.currentTimeMillis() - timeCurrentBack > TIME_FINISH_INVATAL) {
            timeCurrentBack = System.currentTimeMillis();
            showToast(getString(R.string.str_try_back_to_finish));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is the screen width and index 1 the height; pageHeight sets the transformer's
        // vertical shift.
        pageWidth = DisplayUtils.getScreenSize(this)[0];
        pageHeight = DisplayUtils.getScreenSize(this)[1];
    }

    private ArrayList<Fragment> fragments;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 ends the polling loop so the handler stops calling into the destroyed
        // activity.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String role = UserManager.getInstance(this).getUserData().getDataBean().getRole();
        // The rebuild is skipped only when a role was already recorded and it matches. The first
        // resume always rebuilds, because currentRole starts null.
        if (!TextUtils.isEmpty(currentRole) && TextUtils.equals(currentRole, role)) {
            return;
        }

        currentRole = role;
        tabEntitys.clear();
        // Old fragments are removed from the manager with commitNow, so they are gone before the
        // list is refilled. Otherwise FragmentPagerAdapter would find an old fragment under the
        // same tag and reattach it instead of calling getItem.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            ft.remove(f);
        }
        ft.commitNow();
        fragments.clear();
        // Role "0" gets one tab set, and any other value, including null or empty, gets the other.
        // Both sets start with HomeFragment and end with MeFragment; the tab labels and the middle
        // two fragments differ.
        if (TextUtils.equals(currentRole, "0")) {
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_grow_up), R.drawable.img_main_grow_up_press, R.drawable.img_main_grow_up_nor));
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_companion_reading), R.drawable.img_main_reading_press, R.drawable.img_main_reading_nor));
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_school), R.drawable.img_main_school_press, R.drawable.img_main_school_nor));
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_mine), R.drawable.img_main_mine_sel, R.drawable.img_main_mine_nor));
            fragments.add(HomeFragment.newInstance());
            fragments.add(ContentHomeFragment.newInstance());
            fragments.add(new SchoolFragment());
            fragments.add(new MeFragment());
        } else {
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_school), R.drawable.img_main_school_press, R.drawable.img_main_school_nor));
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_application), R.drawable.img_main_application_sel, R.drawable.img_main_application_nor));
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_notice), R.drawable.img_main_msg_sel, R.drawable.img_main_msg_nor));
            tabEntitys.add(new HomeTabEntity(getString(R.string.str_mine), R.drawable.img_main_mine_sel, R.drawable.img_main_mine_nor));
            fragments.add(HomeFragment.newInstance());
            fragments.add(ApplicationFragment.newInstance());
            fragments.add(new MsgFragment());
            fragments.add(new MeFragment());
        }
        for (int i = 0; i < fragments.size(); i++) {
            fraUpdateArray.put(i, true);
        }
        // Notifying the adapter makes it ask getItemPosition for each held fragment, so the
        // removed ones are dropped and the new list is read.
        fpAdapter.notifyDataSetChanged();
        comTabLayout.setTabData(tabEntitys);
        comTabLayout.setCurrentTab(0);
        // A limit of size minus 1, which is 3 for four pages, keeps every page alive while
        // switching tabs.
        vpContent.setOffscreenPageLimit(fragments.size() - 1);
    }

    private FragmentPagerAdapter fpAdapter;

    public void setCurrentFragment(int position) {
        // The position is checked against the pager's attached child views, not the adapter count;
        // positions at or beyond that count are ignored.
        if (position < vpContent.getChildCount()) {
            vpContent.setCurrentItem(position);
        }
    }
}
