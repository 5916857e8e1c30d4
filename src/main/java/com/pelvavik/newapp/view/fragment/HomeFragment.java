/*
 * Builds the home screen from three parts: a banner of ads, a four-column grid of shortcuts, and a
 * pager of child fragments. The user's role string picks the content: role "0" gets one
 * album-archive page and a message shortcut, and any other role gets three feed pages, tabs and a
 * publish button. initData wires the views, fills the shortcuts and pages, and asks
 * ADListPresenter for ads, which come back through showAds, showEmpty or showError. Message counts
 * are requested on resume and whenever the fragment becomes visible, and showMsgList turns them
 * into a badge on the message shortcut. Pull-to-refresh is passed on to the current page and works
 * only while the app bar is fully expanded.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.FunctionAdapter;
import com.pelvavik.newapp.control.base.BackHandledFragment;
import com.pelvavik.newapp.control.bean.FunClickBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.model.TrajectoryModel;
import com.pelvavik.newapp.control.presenter.ADListPresenter;
import com.pelvavik.newapp.control.presenter.MsgMainPresenter;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.model.entity.ADBean;
import com.pelvavik.newapp.model.entity.MsgNumBean;
import com.pelvavik.newapp.view.activity.ActivityBabyRead;
import com.pelvavik.newapp.view.activity.BabySignInActivity;
import com.pelvavik.newapp.view.activity.DynamicActivity;
import com.pelvavik.newapp.view.activity.HomeBreedActivity;
import com.pelvavik.newapp.view.activity.MsgMainActivity;
import com.pelvavik.newapp.view.activity.SearchActivity;
import com.pelvavik.newapp.view.activity.TeacherBabySignInActivity;
import com.pelvavik.newapp.view.activity.WebViewActivity;
import com.pelvavik.newapp.view.activity.growthAlbum.AlbumDetailActivity;
import com.pelvavik.newapp.view.activity.growthAlbum.AlbumRecordOfTeacherActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BackHandledFragment implements MsgMainPresenter.MsgMainView, ADListPresenter.ADListView, OnBannerListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    @BindView(R.id.banner_vp)
    Banner bannerVp;
    @BindView(R.id.recy_fun)
    RecyclerView recyFun;
    @BindView(R.id.seg_tab_layout)
    SlidingTabLayout segTabLayout;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.fragment_home)
    CoordinatorLayout fragmentHome;
    private FunctionAdapter funAdapter;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private ADListPresenter adPresenter;
    private List<ADBean> adList;
    private FragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Page that pull-to-refresh acts on; set directly in initData and afterwards by
     * onPageSelected.
     */
    private Fragment currentFragment;
    private MsgMainPresenter msgPresenter;

    /**
     * Only placed in the shortcut grid for roles other than "0".
     */
    private View.OnClickListener babyReadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), ActivityBabyRead.class));
            getTrajectoryModel().sendTrajectory(9);
        }
    };
    private View.OnClickListener albumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the login bean at click time, so a change of user after initData is reflected
            // here.
            LoginBean.DataBean bean = UserManager.getInstance(getActivity()).getUserData().getDataBean();
            String role = bean.getRole();
            Intent intentDetailAlbum = null;
            // A null role or "0" takes the parent branch; any other value opens the teacher album
            // record.
            if (role != null && !role.equals("0")) {
                //教师
                intentDetailAlbum = new Intent(getActivity(), AlbumRecordOfTeacherActivity.class);
            } else {
                //家长(进入宝贝详情相册页面)
                String faceId = bean.getUser_id();
                intentDetailAlbum = new Intent(getActivity(), AlbumDetailActivity.class);
                // Concatenating with "" makes the extra a String even when the id is null, in
                // which case it becomes "null".
                intentDetailAlbum.putExtra("faceId", faceId + "");
                intentDetailAlbum.putExtra("isTeacher", false);
            }
            startActivity(intentDetailAlbum);
            getTrajectoryModel().sendTrajectory(8);
        }
    };
    private View.OnClickListener signInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            // The role is compared with "0".equals, so a null role falls to the teacher screen
            // here, while albumListener sends a null role to the parent branch.
            if ("0".equals(UserManager.getInstance(getActivity()).getUserData().getDataBean().getRole())) {
                intent = new Intent(getActivity(), BabySignInActivity.class);
            } else {
                intent = new Intent(getActivity(), TeacherBabySignInActivity.class);
            }
            startActivity(intent);
            getTrajectoryModel().sendTrajectory(7);
        }
    };
    @BindView(R.id.publish_dynamic_btn)
    View publishDynamicBtn;
    /**
     * 宝贝在园
     */
    private View.OnClickListener breedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), HomeBreedActivity.class));
        }
    };
    private View.OnClickListener msgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getContext(), MsgMainActivity.class));
        }
    };
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coll_layout)
    CollapsingToolbarLayout collLayout;

    /**
     * This only runs for role "0". The presenter is built once, from the application context, and
     * only if getActivity() is non-null. Every exception is swallowed, so a missing login bean just leaves
     * the badge as it was.
     */
    private void refreshMsgCount() {
        try {
            if (TextUtils.equals(UserManager.getInstance(getContext()).getUserData().getDataBean().getRole(), "0")) {
                if (null == msgPresenter && null != getActivity()) {
                    msgPresenter = new MsgMainPresenter(getActivity().getApplicationContext());
                    msgPresenter.setView(this);
                }
                if (null != msgPresenter) {
                    msgPresenter.loadMsgNum();
                }
            }
        } catch (Exception e) {
        }

    }

    private TrajectoryModel trajectoryModel;

    /**
     * Created lazily on the first shortcut click, using the context available at that moment.
     */
    private TrajectoryModel getTrajectoryModel() {
        if (null == trajectoryModel) {
            trajectoryModel = new TrajectoryModel(getContext());
        }
        return trajectoryModel;
    }

    public static Fragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void OnBannerClick(int position) {
        // The size check ignores positions outside the loaded list; for example, with 3 ads a
        // click at position 3 does nothing.
        if (adList != null && adList.size() > position) {
            String addr = adList.get(position).getJump_addr();
            // Only click type 2 opens the web view, with the ad's jump address as the URL extra;
            // other types are ignored.
            if (adList.get(position).getClick() == 2) {//WEB跳转
                startActivity(new Intent(getContext(), WebViewActivity.class)
                        .putExtra(PelvavikConstants.extrasUrlKey, addr));
            }
        }
    }

    @Override
    public void showEmpty() {
        // showAds makes the banner visible again when a later load returns data.
        bannerVp.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errCode, String errMsg) {
        showToast(getString(R.string.str_obtain_data_fail, errMsg + "-" + errCode));
    }

    @Override
    public void showAds(List<ADBean> adBeans) {
        bannerVp.setVisibility(View.VISIBLE);
        // Kept so OnBannerClick can map a banner position back to its ADBean.
        adList = adBeans;
        // Each ADBean is handed as the path to the ImageLoader set in initData, which loads its
        // URL.
        bannerVp.setImages(adBeans);
        bannerVp.start();
    }

    @Override
    public void onIndexChanged(int position) {
        showToast(getString(R.string.str_net_err_ex, "" + position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Any message removes drawListener. The removal is posted from onDraw, so it runs after the
     * draw pass instead of changing the observer inside its own callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (segTabLayout != null) {
                segTabLayout.getViewTreeObserver().removeOnDrawListener(drawListener);
            }
            return false;
        }
    });
    /**
     * Sets the collapsing layout's minimum height to the first tab title's height plus the status
     * bar height, so the collapsed app bar still shows the tabs. It is removed through handler
     * after the first draw.
     */
    private ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            try {
                // Queued before the measuring code, so the listener detaches even if the lines
                // below throw.
                handler.sendEmptyMessage(1);
                // The status bar height comes from the platform dimen resource; a failed lookup
                // throws and ends up in the log below.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                // When no tabs were set up, as in the role "0" branch, the minimum height is left
                // unchanged.
                if (segTabLayout != null && segTabLayout.getTabCount() > 0) {
                    collLayout.setMinimumHeight(segTabLayout.getTitleView(0).getMeasuredHeight() + statusBarHeight);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "segTabLayout onDraw:" + e.getMessage());
            }
        }
    };

    /**
     * drawListener is attached here and detaches itself after the first draw.
     */
    @Override
    public void initViews() {
        //监听
        segTabLayout.getViewTreeObserver().addOnDrawListener(drawListener);
    }

    @Override
    public void initData() {
        // Ads are requested at the end of initData, after the banner's loader and listener are
        // set.
        adPresenter = new ADListPresenter(getContext(), this);

        swipeRefresh.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only DynamicFragment and AlbumArchiveFragment pages can refresh; each stops the
                // spinner through its completion callback.
                if (currentFragment != null) {
                    if (currentFragment instanceof DynamicFragment) {
                        DynamicFragment fragment = (DynamicFragment) currentFragment;
                        fragment.refresh(new DynamicFragment.DataLoadedListener() {
                            @Override
                            public void onComplete() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    } else if (currentFragment instanceof AlbumArchiveFragment) {
                        AlbumArchiveFragment fragment = (AlbumArchiveFragment) currentFragment;
                        fragment.loadFirstPage(new AlbumArchiveFragment.OnDataLoadedListener() {
                            @Override
                            public void onComplete() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // An offset of 0 means the app bar is fully expanded. Any negative offset disables
                // pull-to-refresh and cancels a running spinner, so drags scroll the content
                // instead.
                if (offset >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        titleHeader.setText(R.string.str_home);


        bannerVp.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Integer paths are treated as drawable resource ids. ADBean paths load their URL
                // with Glide, which shows the default photo while loading and on error.
                if (path instanceof Integer) {
                    imageView.setImageResource((int) path);
                } else if (path instanceof ADBean) {
                    Glide.with(getContext()).load(((ADBean) path).getUrl()).placeholder(R.drawable.icon_default_photo).error(R.drawable.icon_default_photo).into(imageView);
                }
            }
        });
        // These numeric style and gravity codes are passed to the banner library as they stand.
        bannerVp.setBannerStyle(1);
        bannerVp.setIndicatorGravity(6);
        bannerVp.setOnBannerListener(this);


        funAdapter = new FunctionAdapter();
        ArrayList<FunClickBean> dt = new ArrayList<>();
        fragments = new ArrayList<>();

        // The adapter reads the fragments list, which is filled further down. getItemPosition
        // returning POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep
        // the old ones.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // 覆写这方法实现刷新
                return PagerAdapter.POSITION_NONE;
            }
        };

        vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentFragment in step with the visible page for pull-to-refresh.
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Attached while the list is still empty; each role branch calls notifyDataSetChanged
        // after filling it.
        vpList.setAdapter(pagerAdapter);
        if (TextUtils.equals(UserManager.getInstance(getContext()).getUserData().getDataBean().getRole(), "0")) {
            dt.add(new FunClickBean(R.drawable.img_home_fragment_parent_child_interaction, R.string.str_baby_in_garden, breedListener, false));
            dt.add(new FunClickBean(R.drawable.img_home_act_baby_signin, R.string.str_baby_checkin, signInListener, false));
            dt.add(new FunClickBean(R.drawable.img_home_act_baby_evaluation, R.string.str_growth_record, albumListener, false));
            dt.add(new FunClickBean(R.drawable.img_home_msg_notify, R.string.str_msg_notify, msgListener, false));

            segTabLayout.setVisibility(View.GONE);
            publishDynamicBtn.setVisibility(View.GONE);
            fragments.add(AlbumArchiveFragment.getInstance());
            // With a single page, no page selection will set currentFragment, so it is assigned
            // here.
            currentFragment = AlbumArchiveFragment.getInstance();
            pagerAdapter.notifyDataSetChanged();
        } else {
            dt.add(new FunClickBean(R.drawable.img_home_baby_reading, R.string.str_baby_reading, babyReadListener, false));
            dt.add(new FunClickBean(R.drawable.img_home_act_baby_signin, R.string.str_baby_checkin, signInListener, false));
            dt.add(new FunClickBean(R.drawable.img_home_fragment_parent_child_interaction, R.string.str_baby_in_garden, breedListener, false));
            dt.add(new FunClickBean(R.drawable.img_home_act_baby_evaluation, R.string.str_growth_record, albumListener, false));
            //推荐
            DynamicFragment recommendFragment = DynamicFragment.newInstance(3, false);
            //动态
            DynamicFragment dynamicFragment = DynamicFragment.newInstance(2, false);
            //关注
            DynamicFragment attentionFragment = DynamicFragment.newInstance(4, false);
            // The order must match the three titles passed to setViewPager below.
            fragments.add(recommendFragment);
            fragments.add(dynamicFragment);
            fragments.add(attentionFragment);

            segTabLayout.setViewPager(vpList, new String[]{
                    getString(R.string.str_recommend),
                    getString(R.string.str_dynamic),
                    getString(R.string.str_attention)});
            segTabLayout.setTextsize(18.0F);
            segTabLayout.setTextSelectColor(Color.BLACK);

            if (getContext() != null) {
                segTabLayout.setTextUnselectColor(ContextCompat.getColor(getContext(), R.color.text_gray1));
            }
            segTabLayout.setIndicatorColor(Color.BLACK);
            segTabLayout.setIndicatorHeight(2f);
            segTabLayout.setIndicatorWidthEqualTitle(true);
            // The second tab, the one selected by default, gets a down arrow on its right.
            // Explicit bounds are required because setCompoundDrawables draws nothing without
            // them.
            if (segTabLayout != null) {
                TextView tvTabTwo = segTabLayout.getTitleView(1);
                Drawable rightImg = ContextCompat.getDrawable(getContext(), R.drawable.img_home_act_down_arrow);
                if (rightImg != null) {
                    rightImg.setBounds(0, 0, rightImg.getIntrinsicWidth(), rightImg.getIntrinsicHeight());
                    tvTabTwo.setCompoundDrawables(null, null, rightImg, null);
                }
                // Adds 5dp converted to pixels between the tab text and the arrow.
                tvTabTwo.setCompoundDrawablePadding(DisplayUtil.dp2px(getContext(), 5.0F));
            }
            publishDynamicBtn.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
            // Selects the middle page; the resulting page change sets currentFragment through
            // onPageSelected.
            vpList.setCurrentItem(1);
            // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild them.
            vpList.setOffscreenPageLimit(3);
        }
        // The order of dt sets the grid order, four shortcuts to a row.
        funAdapter.setFunList(dt);

        GridLayoutManager lm = new GridLayoutManager(getContext(), 4);
        recyFun.setLayoutManager(lm);
        recyFun.setAdapter(funAdapter);

        adPresenter.loadAds();
    }

    @Override
    public void showCount(int count) {

    }

    @Override
    public void showError3(int type, String msg) {

    }

    @Override
    public void showMsgList(List<MsgNumBean> datas) {
        try {
            int pos = -1;
            boolean showBadge = false;
            // Looks for the message shortcut, which only the role "0" list contains; otherwise pos
            // stays -1.
            for (int i = 0; i < funAdapter.getFunList().size(); i++) {
                if (funAdapter.getFunList().get(i).getFunNameId() == R.string.str_msg_notify) {
                    pos = i;
                }
            }
            if (datas != null && !datas.isEmpty()) {
                int[] showTypes;
                if (TextUtils.equals(UserManager.getInstance(getContext()).getUserData().getDataBean().getRole(), "0")) {
                    showTypes = MsgMainFragment.functionTypes;
                } else {
                    showTypes = MsgMainFragment.teacherFunctionTypes;
                }

                // Stops at the first bean whose type is in the role's type list and whose total is
                // above 0. For example, a listed type with total 3 shows the badge, while a listed
                // type with total 0 or an unlisted type with total 5 does not.
                for (MsgNumBean bean : datas) {
                    for (int type : showTypes) {
                        if (bean.getNotify_type() == type) {
                            if (bean.getTotal() > 0) {
                                showBadge = true;
                                break;
                            }
                        }
                    }
                    if (showBadge) {
                        break;
                    }
                }
            }
            // Empty or null data clears the badge, because showBadge stays false; any exception is
            // printed and the badge is left unchanged.
            funAdapter.setShowBadge(showBadge);
            funAdapter.notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pagers call this when the fragment is shown, so message counts are refreshed on every switch
     * back to this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            refreshMsgCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending removal message so it is not handled after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Wired through the generated binding class; any other id leaves intent null and starts
     * nothing.
     */
    @OnClick({R.id.img_fun, R.id.publish_dynamic_btn})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_fun:
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.publish_dynamic_btn:
                intent = new Intent(getActivity(), DynamicActivity.class);
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are reloaded on every resume, and banner auto-play restarts here after onPause
        // stopped it.
        refreshMsgCount();
        if (null != bannerVp) {
            bannerVp.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bannerVp) {
            bannerVp.stopAutoPlay();
        }
    }
}
