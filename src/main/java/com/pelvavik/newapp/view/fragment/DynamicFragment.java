/*
 * Shows a paged list of dynamics in a RecyclerView, five items per request. The type argument
 * selects which endpoint loadData posts to and which filters it sends. The flow is: newInstance
 * stores arguments, onCreate reads them and registers on the EventBus, and setupViews builds the
 * adapter and requests page 1. The adapter's load-more callback requests the following pages, and
 * onDataLoaded either replaces or appends the list. EventBus events arrive off the main thread and
 * patch individual items or reload the list; pageNo is the shared counter that every load moves
 * forward or steps back.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.DynamicAdapter;
import com.pelvavik.newapp.control.bean.DynamicBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.activity.DynamicDetailActivity;
import com.pelvavik.newapp.view.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Stays null until setupViews. Every event handler and refresh path checks it, because events
     * can arrive before the views exist.
     */
    private DynamicAdapter adapter;
    /**
     * Read from the "type" argument. It defaults to 0 when no arguments were given, and in that
     * case loadData matches none of its branches.
     */
    private int type;
    private String userId;
    /**
     * The next page to request, counted from 1. A refresh resets it, and a failed request steps it
     * back.
     */
    private int pageNo = 1;
    /**
     * Only the two-argument newInstance sets this. Fragments created by the other factory keep the
     * swipe gesture disabled.
     */
    private boolean enableRefresh;
    private boolean fromHomePage = false;

    /**
     * Each item view's tag is its index into adapter.getPages(); clicks on views without an
     * Integer tag are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int index = (int) v.getTag();
                String url = adapter.getPages().get(index).getUrl();
                String title = adapter.getPages().get(index).getTitle();
                // A non-empty title opens the item's url in WebViewActivity and reports the read.
                // A null or "" title instead opens DynamicDetailActivity with the item id. For
                // example, a title of "" skips the read report entirely.
                if (title != null && !"".equals(title)) {
                    startActivity(new Intent(getContext(), WebViewActivity.class).putExtra(PelvavikConstants.extrasUrlKey, url));
                    incrementReadTimes(index);
                } else {
                    startActivity(new Intent(getContext(), DynamicDetailActivity.class)
                            .putExtra("EXTRAS_DYNAMIC_ID", adapter.getPages().get(index).getId()));
                }
            }

        }
    };

    /**
     * @param userId 查询指定的用户id的动态
     */
    public static DynamicFragment newInstance(int type, String userId, boolean fromHomePage) {
        // The keys written here must match the ones read in onCreate. This overload never sets
        // EXTRAS_BOOLEAN, so pull-to-refresh stays off.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("user_id", userId);
        bundle.putBoolean("from_home_page", fromHomePage);
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DynamicFragment newInstance(int type, boolean isEnableSwipeRefresh) {
        // This overload sets no user_id, so userId stays null and fromHomePage stays false.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("EXTRAS_BOOLEAN", isEnableSwipeRefresh);
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupViews() {
        // Load-more always requests the page after the last one loaded, through loadData(false,
        // null). The final line then fetches page 1 to fill the list at startup.
        recyList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DynamicAdapter(getActivity(), fromHomePage, recyList);
        adapter.setOnLoadMoreListener(new DynamicAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, null);
            }
        });
        adapter.setItemClickListener(itemClickListener);
        recyList.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefresh.setEnabled(enableRefresh);
        swipeRefresh.setOnRefreshListener(this);
        loadData(true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, every field keeps its default value.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            userId = args.getString("user_id");
            fromHomePage = args.getBoolean("from_home_page", false);
            enableRefresh = args.getBoolean("EXTRAS_BOOLEAN", false);
        }
        // Registered here and unregistered in onDestroy(). Register and unregister must stay paired, or
        // the bus keeps delivering to a dead fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * With ThreadMode.BACKGROUND, events are never delivered on the main thread. That is why the
     * handlers that touch views post their work with runOnUiThread. Event 4097 reloads only when
     * type is 2, while 4099 reloads any list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(DynamicMessageEvent event) {
        if (event.getEventType() == 4097
                && type == 2) {
            loadData(true, null);
        } else if (event.getEventType() == 4098) {
            updateItem(event.getUserId(), event.isAttention());
        } else if (event.getEventType() == 4099) {
            loadData(true, null);
        } else if (event.getEventType() == 4100) {
            updateEndorseState(event.getDynamicId(), event.isEndorse());
        } else if (event.getEventType() == 4101) {
            removeDynamic(event.getDynamicId());
        } else if (event.getEventType() == 4102) {
            updateCounts(event.getDynamicId(), event.getPageView(), event.getDiscussTimes(), event.getEndorseTimes());
        } else if (event.getEventType() == 4103) {
            refreshAdapter();
        } else if (event.getEventType() == 4105) {
            setItemChecked(event.getDynamicId(), true);
        } else if (event.getEventType() == 4108) {
            setItemChecked(event.getDynamicId(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the new view, discuss and endorse counts for one id to the adapter. The adapter call
     * is made on the delivering thread.
     */
    private void updateCounts(int id, int pageView, int discussTimes, int endorseTimes) {
        if (adapter != null)
            adapter.updateCounts(id, pageView, discussTimes, endorseTimes);
    }

    private void updateItem(String userId, boolean attention) {
        if (adapter == null)
            return;
        // Lists other than type 4 update the attention flag in place, passing false as the last
        // argument. In a type 4 list, a true attention reloads the whole list from page 1, while a
        // false one updates in place with true as the last argument.
        if (type != 4) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateAttention(userId, attention, false);
                }
            });
        } else {
            if (attention) {
                // 重新加载列表
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true, null);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateAttention(userId, attention, true);
                    }
                });
            }
        }
    }

    /**
     * 加载动态列表
     */
    private void loadData(final boolean isRefresh, final DataLoadedListener listener) {
        // A refresh restarts at page 1 and re-enables load-more, which onDataLoaded may have
        // turned off after a short page.
        if (isRefresh) {
            pageNo = 1;
            if (adapter != null)
                adapter.setLoadMoreEnabled(true);
        }
        // Assumes logged-in user data is present, because every type reads at least the id and
        // user_base_id from it.
        LoginBean.DataBean user = UserManager.getInstance(getActivity()).getUserData().getDataBean();
        String url = null;
        Map<String, String> params = new HashMap<>();
        if (1 == type) {
            url = ApiUrls.userDynamicsUrl;
            params.put("user_id", userId);
        } else if (2 == type) {
            url = ApiUrls.queryDynamicsUrl;
            params.put("kindergarten_id", String.valueOf(user.getUser().getKindergarten_id()));
            params.put("class_id", String.valueOf(user.getUser().getClass_id()));
            params.put("role_id", user.getUser_id());
        } else if (3 == type) {
            url = ApiUrls.recommendsUrl;
            params.put("kindergarten_id", String.valueOf(user.getUser().getKindergarten_id()));
        } else if (4 == type) {
            url = ApiUrls.dynamicAttentionsUrl;
        }
        // These two parameters are sent for every type, after the type-specific ones.
        params.put("relation_id", String.valueOf(user.getId()));
        params.put("user_base_id", user.getUser_base_id());
        // Post-increment: the current page is sent and the counter moves on before any reply
        // arrives. A failed request steps it back. Example: a refresh sends page 1 and leaves
        // pageNo at 2, so the next load-more sends 2.
        params.put("page_no", String.valueOf(pageNo++));
        // This page size must agree with the < 5 check in onDataLoaded, which decides when no more
        // pages remain.
        params.put("page_size", String.valueOf(5));

        HttpRequestHelper.postForm(url, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errorCode) {
                // Undoes the post-increment so that the same page is requested again next time.
                pageNo--;
                ToastUtil.showToast(getActivity(), String.format(getString(R.string.err_http_net_ex), String.valueOf(errorCode)));
                // A null bean still clears the loading flag and calls the listener, so the swipe
                // spinner stops even when the request fails.
                onDataLoaded(null, isRefresh, listener);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                pageNo--;
                ToastUtil.showToast(getActivity(), message);
                onDataLoaded(null, isRefresh, listener);
            }

            @Override
            public void onSuccess2(String response) {
                DynamicBean bean = new Gson().fromJson(response, DynamicBean.class);
                onDataLoaded(bean, isRefresh, listener);
            }
        });
    }

    /**
     * The loading flag is cleared and the listener is called before the null check, so they run on
     * success and on failure alike. Example: a reply holding 3 items is fewer than 5, so load-more
     * is disabled. The items then replace the list on a refresh, or are appended after a
     * load-more.
     */
    private void onDataLoaded(DynamicBean bean, boolean isRefresh, DataLoadedListener listener) {
        if (adapter == null)
            return;
        adapter.setLoading(false);
        if (listener != null)
            listener.onComplete();
        if (bean == null)
            return;
        // 不足一页时不再加载更多
        if (bean.getData().getPage().size() < 5)
            adapter.setLoadMoreEnabled(false);
        if (isRefresh)
            adapter.setPages(bean.getData().getPage());
        else
            adapter.appendPages(bean.getData().getPage());
    }

    @Override
    public void onRefresh() {
        refresh(new DataLoadedListener() {
            @Override
            public void onComplete() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Does nothing before setupViews has created the adapter; in that case the listener is never
     * called.
     */
    public void refresh(DataLoadedListener listener) {
        if (adapter != null)
            loadData(true, listener);
    }

    /**
     * Does nothing until the adapter exists. The call to refreshSelfHead is moved onto the main
     * thread.
     */
    private void refreshAdapter() {
        if (adapter != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshSelfHead();
                }
            });
    }

    /**
     * Forwards the dynamic id and the checked flag to adapter.updateDiscussCount. This runs on the
     * event's delivering thread.
     */
    private void setItemChecked(final int dynamicId, boolean checked) {
        if (adapter != null)
            adapter.updateDiscussCount(dynamicId, checked);
    }

    /**
     * Looks up the item by dynamic id rather than by position, so it still finds the right row if
     * the list has shifted.
     */
    private void updateEndorseState(final int dynamicId, final boolean endorse) {
        if (adapter != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateApplaud(dynamicId, endorse);
                }
            });
    }

    private void removeDynamic(final int dynamicId) {
        if (adapter != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.deletePage(dynamicId);
                }
            });
    }

    /**
     * position is the index taken at click time. On success, the local read_times is incremented
     * and only that row is rebound, with payload 4098. Network errors and failures are ignored,
     * and the count stays unchanged.
     */
    private void incrementReadTimes(final int position) {
        if (adapter == null)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("relation_id", UserManager.getInstance(getContext()).getUserData().getDataBean().getId());
        params.put("act_id", String.valueOf(adapter.getPages().get(position).getId()));
        HttpRequestHelper.postForm(ApiUrls.dynamicReadedUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errorCode) {
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }

            @Override
            public void onSuccess2(String response) {
                if (adapter != null) {
                    adapter.getPages().get(position).setRead_times(adapter.getPages().get(position).getRead_times() + 1);
                    adapter.notifyItemChanged(position, 4098);
                }
            }
        });
    }

    /**
     * loadData calls this once per request after the reply has been handled, whether it succeeded
     * or failed.
     */
    public interface DataLoadedListener {
        void onComplete();
    }

}
