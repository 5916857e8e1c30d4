/*
 * Shows one content item's entries in a two-column grid with pull-to-refresh, acting as the view
 * for ContentPresenter. initView reads the title and item id from the intent. initRes then builds
 * the presenter, adapter and grid and asks the presenter to load that id. The presenter reports
 * back through loading, loadOver, updateContent, noData and noNet, and a swipe repeats the same
 * load.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.GridSpacingItemDecoration;
import com.pelvavik.newapp.control.adapter.ContentDesAdapter;
import com.pelvavik.newapp.control.bean.ContentDesBean;
import com.pelvavik.newapp.control.presenter.ContentPresenter;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

public class ContentDesActivity extends BaseActivity implements ContentPresenter.ContentView {

    private static final String TAG = ContentDetailActivity.class.getSimpleName();

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.recy_list)
    EmptyRecyclerView recyList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    private String title = "";
    private ContentDesAdapter mAdapter;

    private ContentPresenter presenter;
    /**
     * Item id from the intent extra; it stays 0 when the extra is absent, and 0 is then what
     * loadContent receives.
     */
    private int mId = 0;

    @Override
    public int getLayout() {
        return R.layout.fragment_content_des;
    }


    @Override
    public void initRes() {
        presenter = new ContentPresenter(this, getApplicationContext());

        // Starts with no data; updateContent later supplies the bean.
        mAdapter = new ContentDesAdapter(this, null);

        recyList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyList.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp_40), true));
        recyList.setEmptyView(imageView);

        recyList.setAdapter(mAdapter);

        // Tells RecyclerView its own size does not change when the adapter content changes, so
        // updates skip a full relayout of the list.
        recyList.setHasFixedSize(true);
        LogUtil.debug(TAG, "doPost id = " + mId);
        // Uses the mId that initView read, so initView must already have run.
        presenter.loadContent(mId);

        swipeRefreshLayout.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.debug(TAG, "dev onRefresh");
                presenter.loadContent(mId);
            }
        });

    }

    @Override
    public void initView() {

        title = getIntent().getStringExtra(PelvavikConstants.extrasTitleKey);
        mId = getIntent().getIntExtra(PelvavikConstants.extrasIdKey, 0);
        LogUtil.debug(TAG, "doPost id " + mId);
        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(title);
        tvLeftFun.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.tv_left_fun, R.id.img_fun})
    public void onViewClicked(View view) {
        // Only tv_left_fun does anything; img_fun is bound to this method too but falls to the
        // default branch.
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadOver() {
        // The spinner is switched on and off only by the presenter's loading and loadOver
        // callbacks.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void noData() {
        ToastUtil.showToast(this, getResources().getString(R.string.text_no_data));
    }

    public void noMoreData() {
        ToastUtil.showToast(this, getResources().getString(R.string.text_no_more_data));
    }


    @Override
    public void noNet() {
        ToastUtil.showToast(this, getResources().getString(R.string.text_tip_no_net));
    }

    @Override
    public void updateContent(ContentDesBean contentBean) {
        LogUtil.debug(TAG, "dev updateContent");
        // Replaces all of the adapter's data and redraws every item, with no partial update.
        mAdapter.setData(contentBean);
        mAdapter.notifyDataSetChanged();
    }
}
