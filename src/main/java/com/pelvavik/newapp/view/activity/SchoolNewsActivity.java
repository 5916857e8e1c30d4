/*
 * Shows a paged list of either school news or event invitations, chosen by the module id from the
 * launching intent, with pull-to-refresh, scroll-to-load-more and a switch to an empty view.
 * initView reads the module id and sets the titles, and shows or hides the add button by role.
 * initRes builds the list, sends the first-page request and then registers the listeners. Refresh
 * and load-more both post form requests to the same URL and parse the replies with Gson. The
 * first-page bean, currentPageNo and totalPage are shared between them to decide which page to ask
 * for next and when to stop. Tapping an item opens the detail screen, and onDestroy cancels
 * pending requests for that URL.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.SchoolNewsAdapter;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SchoolNewsActivity extends BaseActivity {
    LinearLayoutManager linearLayoutManager;

    SchoolNewsAdapter refreshFootAdapter;

    /**
     * Adapter position of the last visible row. It is refreshed in onScrolled only while load-more
     * is enabled, and is compared with the item count when scrolling stops.
     */
    int lastVisibleItem;

    private Context mContext;
    private String TAG = SchoolNewsActivity.class.getSimpleName();
    private SchoolNewsEtcBean schoolNewsEtcBean;
    /**
     * Selects which list this screen shows by comparison with SchoolNotifyType ordinals; it is
     * sent with every request and passed on to the add and detail screens.
     */
    private int module_id = 0;

    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.ll_add_notification)
    View ll_add_notification;
    @BindView(R.id.tv_add_notify_type)
    TextView tv_add_notify_type;

    @Override
    protected int getLayout() {
        return R.layout.activity_school_news;
    }

    @Override
    protected void initRes() {
        // Shows the pull-to-refresh spinner before the first page request; stopRefresh hides it on
        // success, failure and no-network alike.
        swipeRefreshLayout.setRefreshing(true);
        {
            // The adapter receives module_id when it is built, so it carries the intent's value
            // only if initView has already run.
            if (refreshFootAdapter == null) {
                refreshFootAdapter = new SchoolNewsAdapter(this, recyclerView, module_id);
            }
            recyclerView.setAdapter(refreshFootAdapter);
            linearLayoutManager = new LinearLayoutManager(SchoolNewsActivity.this);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(SchoolNewsActivity.this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(SchoolNewsActivity.this, R.drawable.divider_recycleview_h10));
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        refreshData();
        registerListener();
    }

    @Override
    protected void initView() {
        mContext = this;
        tvLeftFun.setVisibility(View.VISIBLE);
        // A missing extra gives 0, which matches whichever SchoolNotifyType constant is declared
        // first. A value matching neither branch leaves the title and hint texts as the layout set
        // them.
        module_id = getIntent().getIntExtra(PelvavikConstants.extraModuleIdKey, 0);
        if (module_id == PelvavikConstants.SchoolNotifyType.SCHOOL_NOTIFY.ordinal()) {
            titleHeader.setText(R.string.str_school_news);
            tv_add_notify_type.setText(getString(R.string.str_add_placehold, getString(R.string.str_school_news)));
            tv_empty.setText(getString(R.string.str_no_data_hint_placehold, getString(R.string.str_school_news)));
        } else if (module_id == PelvavikConstants.SchoolNotifyType.EVENT_INVITATION.ordinal()) {
            titleHeader.setText(R.string.str_active_invite);
            tv_add_notify_type.setText(getString(R.string.str_add_placehold, getString(R.string.str_active_invite)));
            tv_empty.setText(getString(R.string.str_no_data_hint_placehold, getString(R.string.str_active_invite)));
        }

        // role "0" may only view, not add
        if (TextUtils.equals(UserManager.getInstance(this).getUserData().getDataBean().getRole(), "0")) {
            ll_add_notification.setVisibility(View.GONE);
        } else {
            ll_add_notification.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void registerListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SchoolNewsActivity.this.refreshData();
            }
        });
        refreshFootAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, SchoolNewsEtcDetailActivity.class);
                // The id is read from the list in schoolNewsEtcBean, the bean kept from the last
                // refresh, indexed by the tapped adapter position.
                intent.putExtra(PelvavikConstants.extrasIdKey, schoolNewsEtcBean.data.nactivity.get(position).id);
                intent.putExtra(PelvavikConstants.extraModuleIdKey, module_id);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshFootAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.debug(TAG, "onScrollStateChanged>>newState: " + newState + ",loading:" + refreshFootAdapter.isRefreshing() + ",lastVisibleItem:" + lastVisibleItem + ",getItemCount:" + refreshFootAdapter.getItemCount());
                // Loads more only when all of these hold: scrolling has stopped, the adapter
                // reports more pages, no load is running, load-more is on, and the last row is
                // visible. For example, with 11 adapter items, lastVisibleItem must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && refreshFootAdapter.isHasMore()
                        && !refreshFootAdapter.isRefreshing() && refreshFootAdapter.isLoadMoreEnabled() && lastVisibleItem + 1 == refreshFootAdapter.getItemCount()) {
                    // Set before the 2 second delay so that further idle events in that window
                    // fail the isRefreshing check and do not queue a second load.
                    refreshFootAdapter.setRefreshing(true);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData();

                        }
                    }, 2000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (refreshFootAdapter.isLoadMoreEnabled()) {
                    // Any downward scroll re-arms hasMore, so a list that earlier hit its end can
                    // try again; setFinished(false) below likewise clears the finished state on
                    // every scroll.
                    if (dy > 0) {
                        if (!refreshFootAdapter.isHasMore()) {
                            refreshFootAdapter.setHasMore(true);
                        }
                    }
                    refreshFootAdapter.setFinished(false);
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    LogUtil.warn(TAG, "onScrolled()>>lastVisibleItem:" + lastVisibleItem + ",dx:" + dx + ",dy:" + dy);
                }
            }
        });
    }

    private void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private final int PAGE_SIZE = 10;
    private AtomicInteger currentPageNo = new AtomicInteger(1);
    private AtomicInteger totalPage = new AtomicInteger(0);

    /**
     * Always asks for page 1 and resets currentPageNo, so a pull-to-refresh restarts paging; the
     * user fields are read from UserManager at call time.
     */
    private void refreshData() {
        String url = ApiUrls.queryNactivityUrl;
        Map<String, String> params = new HashMap<>();
        String kind_id = "" + UserManager.getInstance(this).getUserData().getDataBean().getUser().getKindergarten_id();
        String class_id = "" + UserManager.getInstance(this).getUserData().getDataBean().getUser().getClass_id();
        String relation_id = UserManager.getInstance(this).getUserData().getDataBean().getId();
        params.put("kind_id", kind_id);
        params.put("class_id", class_id);
        params.put("relation_id", relation_id);
        params.put("module_id", "" + module_id);
        currentPageNo.set(1);
        params.put("page_no", "" + currentPageNo.get());
        params.put("page_size", "10");

        HttpRequestHelper.postForm(url, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int msgId) {
                LogUtil.warn(TAG, "OkGoUtils()>>onNetError:");
                stopRefresh();
            }

            @Override
            public void onFailure(int msgId, String msg) {
                LogUtil.warn(TAG, "OkGoUtils()>>onError:");
                stopRefresh();
            }

            @Override
            public void onSuccess2(String resultStr) {
                LogUtil.warn(TAG, "OkGoUtils()>>onSuccess:");
                stopRefresh();
                parseRefreshData(resultStr);

            }

            @Override
            public boolean isOfflineAllowed() {
                return true;
            }

        });
    }

    /**
     * Replaces schoolNewsEtcBean with the new reply. A null bean or an empty nactivity list shows
     * the empty view and leaves the adapter and totalPage as they were.
     */
    private void parseRefreshData(String resultStr) {
        LogUtil.debug(TAG, "parseRefreshData()>>>>resultStr:" + resultStr);
        schoolNewsEtcBean = new Gson().fromJson(resultStr, SchoolNewsEtcBean.class);
        if (schoolNewsEtcBean != null && schoolNewsEtcBean.data.nactivity.size() != 0) {
            switchLayout(true);
            refreshFootAdapter.setNewsList(schoolNewsEtcBean.data.nactivity);
            totalPage.set(schoolNewsEtcBean.data.total_page);
        } else {
            switchLayout(false);
        }
    }

    private void loadMoreData() {
        LogUtil.debug(TAG, "loadMoreData()>>>>");
        // Stops once the current page reaches the total, for example total_page 3 after pages 1, 2
        // and 3 have loaded. Before any refresh reply, schoolNewsEtcBean is null and the request
        // for page 2 goes ahead.
        if (schoolNewsEtcBean != null && currentPageNo.get() >= totalPage.get()) {
            ToastUtil.showToast(mContext, getString(R.string.str_no_more_data));
            refreshFootAdapter.setFinished(true);
            return;
        }
        // Requests the next page without changing currentPageNo; the counter only advances in
        // parseLoadMoreData once that page returns items.
        int page_no = currentPageNo.get() + 1;
        String url = ApiUrls.queryNactivityUrl;
        Map<String, String> params = new HashMap<>();
        String kind_id = "" + UserManager.getInstance(this).getUserData().getDataBean().getUser().getKindergarten_id();
        String class_id = "" + UserManager.getInstance(this).getUserData().getDataBean().getUser().getClass_id();
        String relation_id = UserManager.getInstance(this).getUserData().getDataBean().getId();
        params.put("kind_id", kind_id);
        params.put("class_id", class_id);
        params.put("relation_id", relation_id);
        params.put("module_id", "" + module_id);
        params.put("page_no", "" + page_no);
        params.put("page_size", "10");
        HttpRequestHelper.postForm(url, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int msgId) {
                // Every outcome marks the adapter finished, whether or not data arrived.
                refreshFootAdapter.setFinished(true);
            }

            @Override
            public void onFailure(int msgId, String msg) {
                refreshFootAdapter.setFinished(true);
            }

            @Override
            public void onSuccess2(String resultStr) {
                refreshFootAdapter.setFinished(true);
                parseLoadMoreData(resultStr);
            }

            @Override
            public boolean isOfflineAllowed() {
                return true;
            }

        });
    }

    private void parseLoadMoreData(String resultStr) {
        LogUtil.debug(TAG, "parseRefreshData()>>>>resultStr:" + resultStr);
        SchoolNewsEtcBean moreData = new Gson().fromJson(resultStr, SchoolNewsEtcBean.class);
        // A null or empty reply appends nothing and leaves currentPageNo and totalPage untouched,
        // so the same page is asked for next time.
        if (moreData != null && moreData.data.nactivity.size() > 0) {
            refreshFootAdapter.appendNews(moreData.data.nactivity);
            // The page limit is read from schoolNewsEtcBean, the first-page reply, not from
            // moreData. With total_page 3 and currentPageNo 2, a non-empty page 3 reply raises the
            // counter to 3, after which loadMoreData stops.
            if (schoolNewsEtcBean.data.total_page > currentPageNo.get()) {
                currentPageNo.incrementAndGet();
            }
            totalPage.set(schoolNewsEtcBean.data.total_page);
        }
    }

    /**
     * Toggles between the list and empty_view; exactly one of the two is visible after each call.
     */
    private void switchLayout(boolean hasData) {
        LogUtil.debug(TAG, "switchLayout()>>>>hasData：" + hasData);
        if (hasData) {
            recyclerView.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy()>>>");
        // Cancels pending list requests by their URL, which covers both refresh and load-more
        // since both post to queryNactivityUrl.
        HttpRequestHelper.cancelRequests(ApiUrls.queryNactivityUrl);
    }

    @OnClick({R.id.tv_left_fun, R.id.ll_add_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            // Passes module_id on to the add screen.
            case R.id.ll_add_notification://新增
                Intent intent = new Intent(getActivity(), AddSchoolNewsEtcActivity.class);
                intent.putExtra(PelvavikConstants.extraModuleIdKey, module_id);
                startActivity(intent);
                break;
        }
    }
}
