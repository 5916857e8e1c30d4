/*
 * Shows a three-column grid of home content inside a pull-to-refresh list and acts as the view for
 * HomePresenter. initRes builds the presenter, adapter and grid, wires the refresh gesture to
 * loadHome and starts the first load. The presenter then reports back through the HomeView
 * callbacks. These drive the refresh spinner, show toasts for no data, no network or server
 * errors, and hand a ContentHomeBean to the adapter. Butter Knife fills the bound views and sets
 * them to null on unbind, so the callbacks check them before use.
 */
package com.pelvavik.newapp.view.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.GridSpacingItemDecoration;
import com.pelvavik.newapp.control.adapter.ContentHomeAdapter;
import com.pelvavik.newapp.control.bean.ContentHomeBean;
import com.pelvavik.newapp.control.presenter.HomePresenter;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;
import com.pelvavik.newapp.view.customview.MyCollapsingToolbarLayout;

public class ContentHomeActivity extends BaseActivity implements HomePresenter.HomeView{
    private static final String TAG = ContentHomeActivity.class.getSimpleName();
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.coolapsing_Layout)
    MyCollapsingToolbarLayout coolapsingLayout;
    @BindView(R.id.recy_list)
    EmptyRecyclerView recyList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.fragment_content_home)
    CoordinatorLayout fragmentContentHome;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;

    private ContentHomeAdapter mAdapter;
    private HomePresenter presenter;
    /**
     * Spans per grid row, shared by the layout manager and the spacing decoration so the item
     * spacing matches the column count.
     */
    private static final int COLUMN = 3;

    @Override
    public int getLayout() {
        return R.layout.fragment_content_home;
    }

    @Override
    public void initView() {
        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(R.string.str_content);
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    @Override
    public void initRes() {
        // Display metrics are read only to be logged.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LogUtil.debug(TAG, "asmith metrics = " + metrics);
        presenter = new HomePresenter(this, getApplicationContext());
        mAdapter = new ContentHomeAdapter(this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), COLUMN);
        recyList.addItemDecoration(new GridSpacingItemDecoration(COLUMN, getResources().getDimensionPixelSize(R.dimen.item_interval), true));
        recyList.setHasFixedSize(true);
        recyList.setLayoutManager(gridLayoutManager);
        recyList.setEmptyView(imageView);
        // The adapter is attached before the first loadHome below, so updateContent can use
        // mAdapter even if the presenter answers at once.
        recyList.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHome();
            }
        });
        presenter.loadHome();
    }

    @Override
    public void loadOver() {
        // Callbacks may arrive after unbind has nulled the views, so each view access is guarded.
        if(null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loading() {
        if(null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void noData() {
        // The placeholder image is shown when there is no data and hidden again in updateContent.
        ToastUtil.showToast(this, getResources().getString(R.string.text_no_data));
        if(null != imageView) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void noMoreData() {
        ToastUtil.showToast(this, getResources().getString(R.string.text_no_more_data));
    }

    @Override
    public void noNet() {
        ToastUtil.showToast(this, getResources().getString(R.string.text_tip_no_net));
    }

    @Override
    public void serverError() {
        ToastUtil.showToast(this, getResources().getString(R.string.str_server_error));
    }

    @Override
    public void updateContent(ContentHomeBean bean) {
        if(null != imageView) {
            imageView.setVisibility(View.INVISIBLE);
        }
        mAdapter.setData(bean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the left title button, which initView labels as back.
     */
    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        finish();
    }
}
