/*
 * Shows a three-column grid of home content that HomePresenter loads, with pull-to-refresh. The
 * presenter reports its progress through the HomeView callbacks. loading and loadOver drive the
 * refresh spinner, updateContent hands data to the adapter, and noData, noNet and serverError show
 * toasts. The callbacks check for a detached activity or unbound views before touching the UI.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.GridSpacingItemDecoration;
import com.pelvavik.newapp.control.adapter.ContentHomeAdapter;
import com.pelvavik.newapp.control.bean.ContentHomeBean;
import com.pelvavik.newapp.control.presenter.HomePresenter;
import com.pelvavik.newapp.view.customview.MyCollapsingToolbarLayout;

public class ContentHomeFragment extends BaseFragment implements HomePresenter.HomeView {

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_content_home)
    CoordinatorLayout fragmentContentHome;
    @BindView(R.id.scroll_layout)
    MyCollapsingToolbarLayout coolapsingLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.img_fun)
    ImageView imgFun;

    private HomePresenter presenter;
    private ContentHomeAdapter adapter;

    private static final String TAG = ContentHomeFragment.class.getSimpleName();

    public static Fragment newInstance() {
        Fragment fragment = new ContentHomeFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content_home;
    }

    @Override
    public void initView() {
        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(R.string.str_content);
    }

    @Override
    public void initData() {
        // The display metrics are only read and logged, and nothing below uses them.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LogUtil.debug(TAG, "dteller metrics = " + displayMetrics);

        presenter = new HomePresenter(this, getActivity().getApplicationContext());
        adapter = new ContentHomeAdapter(getActivity());

        // spanCount feeds the spacing decoration, while the layout manager takes a literal 3. The
        // two are equal here so the decoration and the grid use the same column count, and
        // changing one means changing the other.
        int spanCount = 3; // 3 columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.item_interval);
        boolean includeEdge = true;

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so item updates skip a full relayout of the list.
        recyList.setHasFixedSize(true);
        recyList.setLayoutManager(layoutManager);
        recyList.setAdapter(adapter);

        // A pull starts the same load as the initial call below, and its outcome arrives through
        // the HomeView callbacks.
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
        // The null check covers a callback that arrives after the bound views have been cleared.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void noData() {
        // Returns early when the fragment is detached or unbound, since the toast needs the
        // activity and the placeholder needs the view.
        if (getActivity() == null || imageView == null) {
            return;
        }
        ToastUtil.showToast(getActivity(), getActivity().getResources().
                getString(R.string.text_no_data));
        // The placeholder image appears only for an empty result, and updateContent hides it
        // again.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void noNet() {
        if (getActivity() == null) {
            return;
        }
        ToastUtil.showToast(getActivity(), getActivity(). getResources().
                getString(R.string.text_tip_no_net));
    }

    @Override
    public void serverError() {
        if (getActivity() == null) {
            return;
        }
        ToastUtil.showToast(getActivity(), getResources().getString(R.string.str_server_error));
    }

    @Override
    public void updateContent(ContentHomeBean bean) {
        if (imageView != null) {
            // INVISIBLE hides the placeholder but keeps its layout space, so the surrounding
            // layout does not shift.
            imageView.setVisibility(View.INVISIBLE);
        }
        // The whole bean replaces the adapter data, and notifyDataSetChanged redraws every item.
        adapter.setData(bean);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        // The back button closes the host activity rather than popping only this fragment.
        getActivity().finish();
    }
}
