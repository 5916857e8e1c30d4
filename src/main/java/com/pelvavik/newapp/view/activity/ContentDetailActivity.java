/*
 * Shows a content detail page with a collapsing header holding the title and brief from the
 * intent, and a list of entries filled by DetailPresenter through the DetailView callbacks.
 * initRes gathers the submodule id from the intent and the relation and kindergarten ids from the
 * logged-in user, then starts a load. initData replaces the list content and addData appends to
 * it. The activity also turns ContentEvent type 1 from EventBus into a presenter search, refreshes
 * the presenter on each resume and releases it in onDestroy.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.ContentDetailAdapter;
import com.pelvavik.newapp.control.bean.ContentDetailBean;
import com.pelvavik.newapp.control.bean.ContentEvent;
import com.pelvavik.newapp.control.presenter.DetailPresenter;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;
import com.pelvavik.newapp.view.customview.MyCollapsingToolbarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentDetailActivity extends BaseActivity implements DetailPresenter.DetailView {

    private static final String TAG = ContentDetailActivity.class.getSimpleName();

    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.recy_list)
    EmptyRecyclerView recyList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_content)
    ImageView imgContent;
    @BindView(R.id.coolapsingLayout)
    MyCollapsingToolbarLayout coolapsingLayout;
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ContentDetailAdapter mAdapter;

    private DetailPresenter presenter;

    /**
     * These three ids are passed unchanged to every load, whether it comes from the first request,
     * a swipe or load-more.
     */
    private int mSubmodule_id = 0;
    private String mRelation_id = "";
    private int mKindergarten_id = 0;
    private String mTitle = "";
    private String mBrief = "";

    @Override
    public void addData(ContentDetailBean contentDetailBean) {
        // Appends to what the adapter holds, then redraws every item.
        mAdapter.addContentBean(contentDetailBean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on a background thread, so presenter.search is called off the main thread; any
     * other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventStart(ContentEvent event) {
        if (event.getEventType() == 1) {

            presenter.search(event.getId());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_content_detail;
    }

    @Override
    public void initData(ContentDetailBean contentDetailBean) {
        // The page size is logged only when both the bean and its page list exist, but the adapter
        // receives the bean either way, null included.
        if (contentDetailBean != null && contentDetailBean.getData().getPage() != null) {
            LogUtil.info(TAG, "dev updateContent contentDetailBean " + contentDetailBean.getData().getPage().size());
        }
        mAdapter.setContentBean(contentDetailBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initRes() {

        mTitle = getIntent().getStringExtra(PelvavikConstants.extrasTitleKey);
        tvContentTitle.setText(mTitle);
        mBrief = getIntent().getStringExtra(PelvavikConstants.briefKey);
        tvContent.setText(mBrief);
        mSubmodule_id = getIntent().getIntExtra(PelvavikConstants.submoduleIdKey, 0);

        // Both ids come from the stored user data, so a user must already be stored when this
        // activity starts.
        mRelation_id = UserManager.getInstance(this).getUserData().getDataBean().getId();
        mKindergarten_id = UserManager.getInstance(this).getUserData().getDataBean().getUser().getKindergarten_id();

        LogUtil.debug(TAG, "dev initRes mSubmodule_id = " + mSubmodule_id + " mRelation_id = " + mRelation_id
                + " mKindergarten_id = " + mKindergarten_id + " mBrief = " + mBrief + " mTitle = " + mTitle);

        presenter = new DetailPresenter(this, getApplicationContext());

        coolapsingLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.img_demo_photo1));

        recyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyList.setEmptyView(view);

        //实例化并传入参数
        mAdapter = new ContentDetailAdapter(this, new ContentDetailAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.debug(TAG, "dev onLoadMore");
                presenter.loadFirstPage(mSubmodule_id, mRelation_id, mKindergarten_id);
            }
        }, recyList);

        recyList.setAdapter(mAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.trace_dot_color);
        // A swipe calls presenter.loadMore with the same ids.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMore(mSubmodule_id, mRelation_id, mKindergarten_id);
            }
        });

        // The first request runs only after the adapter is attached, so results have somewhere to
        // go.
        presenter.loadMore(mSubmodule_id, mRelation_id, mKindergarten_id);

    }

    @Override
    public void initView() {

    }

    @Override
    public void loadOver() {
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
        ToastUtil.showToast(this, getResources().getString(R.string.str_pl_check_net));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Assumes initRes has already created the presenter.
        presenter.release();
    }

    @Override
    public void onError(int errCode, String err) {
        // The error text is inserted into the err_http_ex format string; the error code is not
        // shown.
        ToastUtil.showToast(this, getResources().getString(R.string.err_http_ex, err));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, including the first, so it depends on the presenter
        // that initRes created.
        presenter.refresh();
    }


    @OnClick({R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

}
