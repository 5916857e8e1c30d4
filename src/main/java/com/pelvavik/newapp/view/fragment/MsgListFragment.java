package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.LoadMoreAdapter;
import com.pelvavik.newapp.control.adapter.MsgListAdapter;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.MsgListPresenter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.model.entity.MsgListResultBean;
import com.pelvavik.newapp.view.activity.ActivityBreedHomeParentrListDetail;
import com.pelvavik.newapp.view.activity.ActivityBreedHomeTeacherListDetail;
import com.pelvavik.newapp.view.activity.BabySignInActivity;
import com.pelvavik.newapp.view.activity.DynamicDetailActivity;
import com.pelvavik.newapp.view.activity.HomeBreedActivity;
import com.pelvavik.newapp.view.activity.MsgGroupActivity;
import com.pelvavik.newapp.view.activity.SchoolNewsEtcDetailActivity;
import com.pelvavik.newapp.view.activity.TeacherBabySignInActivity;

import java.util.List;

public class MsgListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnLoadMoreListener, MsgListPresenter.MsgListView {


    private static final String TAG = "MsgListFragment";
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.recy_content)
    RecyclerView recyContent;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Pages are 1-based. A result for page 1 replaces the list, and any other page appends.
     * currentPage only moves when a page actually arrives.
     */
    private final int firstPage = 1;
    private final int pageSize = 10;
    private int currentPage = 1;
    /**
     * Stays 0 until initData reads the arguments. A missing type key falls back to 4.
     */
    private int notifyType = 0;
    private MsgListAdapter msgListAdapter;
    private MsgListPresenter msgListPresenter;

    public static MsgListFragment newInstance(int msgType, int titleId) {

        Bundle args = new Bundle();
        MsgListFragment fragment = new MsgListFragment();
        // These keys are the ones initData reads back.
        args.putInt("ACT_NOTIFY_TYPE", msgType);
        args.putInt("ACT_NOTIFY_TITLE_ID", titleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg_list;
    }

    @Override
    public void initViews() {
        tvLeftFun.setVisibility(View.VISIBLE);
        swipeRefresh.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefresh.setOnRefreshListener(this);
        msgListAdapter = new MsgListAdapter(recyContent);
        msgListAdapter.setLoadMoreEnabled(true);
        msgListAdapter.setOnLoadMoreListener(this);
        msgListAdapter.setOnItemClickListener(itemClickListener);
        recyContent.setAdapter(msgListAdapter);
        recyContent.setLayoutManager(new LinearLayoutManager(getContext()));
        msgListPresenter = new MsgListPresenter(getContext(), this);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            notifyType = arguments.getInt("ACT_NOTIFY_TYPE", 4);
            int titleId = arguments.getInt("ACT_NOTIFY_TITLE_ID", 0);
            // 0 is the default when no title was passed, so the layout's own title stays.
            if (titleId > 0) {
                titleHeader.setText(titleId);
            }
            String[] array = getResources().getStringArray(R.array.array_msg_subtype);
            SparseArray<String> strArray = new SparseArray<>();
            // Each entry is "subtype,title". Entries without a comma are skipped, and a
            // non-numeric subtype is logged and skipped without stopping the loop.
            for (String anArray : array) {
                String[] split = anArray.split(",");
                if (split.length >= 2) {
                    try {
                        strArray.append(Integer.valueOf(split[0]), split[1]);
                    } catch (Exception e) {
                        LogUtil.error(TAG, "parse msg subType Array err:" + e.getMessage());
                    }
                }
            }
            msgListAdapter.setTitles(strArray);
            // Calling onRefresh directly does not show the spinner, so it is switched on first.
            // Every result callback switches it off again.
            swipeRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * reload the first page of msg content
     */
    @Override
    public void onRefresh() {
        msgListPresenter.loadMessages(firstPage, pageSize, notifyType);
    }

    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showEmpty() {
        swipeRefresh.setRefreshing(false);
        msgListAdapter.endLoadMore();
        showMessage(getString(R.string.str_no_data_now));
    }

    @Override
    public void showError(int code, String msg) {
        showMessage(getString(R.string.str_obtain_data_fail, msg + "-" + code));
        swipeRefresh.setRefreshing(false);
        msgListAdapter.endLoadMore();
    }

    @Override
    public void showMessages(int pageIndex, List<MsgListResultBean.DataBean.NotifyBean> data) {
        int itemCount;
        if (pageIndex == firstPage) {
            msgListAdapter.setData(data);
            msgListAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
        } else {
            msgListAdapter.endLoadMore();
            itemCount = msgListAdapter.appendData(data);
            // The inserted range starts at the value appendData returns and covers the growth in
            // getDataCount. Returning 10 with 20 items now held notifies rows 10 to 19.
            msgListAdapter.notifyItemRangeInserted(itemCount, msgListAdapter.getDataCount() - itemCount);
        }
        // The error and empty callbacks leave this unchanged, so the next loadMore asks for the
        // same page again.
        currentPage = pageIndex;
    }

    @Override
    public void onIndexChanged(int code) {
        showMessage(getString(R.string.str_net_err_ex, ":" + code));
        swipeRefresh.setRefreshing(false);
        msgListAdapter.endLoadMore();
    }

    /**
     * request the next page of msg content
     */
    @Override
    public void loadMore() {
        // Asks for the page after the last one that loaded.
        msgListPresenter.loadMessages(currentPage + 1, pageSize, notifyType);
    }


    /**
     * received msg item click
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must tag each item view with its Integer position in getItems().
            final int index = (int) v.getTag();
            MsgListResultBean.DataBean.NotifyBean msgBean = msgListAdapter.getItems().get(index);
            // Only unread items are marked read locally and redrawn before the presenter call, so
            // a second click on the same item sends nothing.
            if (!msgBean.isIs_read()) {
                msgBean.setIs_read(true);
                msgListAdapter.notifyItemChanged(index);
                msgListPresenter.cancelRequest(msgBean.getId());
            }
            navigateToDetail(msgBean.getSub_type(), msgBean.getAct_id());
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops in-flight requests for both notify URLs after the superclass call.
        HttpRequestHelper.cancelRequests(ApiUrls.unreadNotifyContentUrl);
        HttpRequestHelper.cancelRequests(ApiUrls.queryNotifyUrl);
    }

    /**
     * open the page that belongs to the sub type of the clicked msg
     */
    private void navigateToDetail(int childType, int id) {
        LoginBean.DataBean userBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        Intent intent;
        Class<?> targetClass;
        // Unknown subtypes return without opening anything.
        switch (childType) {
            case 101:
                // Without user data the role cannot be picked, so nothing opens.
                if (userBean == null) {
                    return;
                }
                // Role "0" gets the parent detail screen and any other role gets the teacher one.
                // Here the id goes as a String extra, but as an int in the other cases.
                targetClass = TextUtils.equals("0", userBean.getRole()) ? ActivityBreedHomeParentrListDetail.class : ActivityBreedHomeTeacherListDetail.class;
                intent = new Intent(getContext(), targetClass).putExtra("pic", "" + id);
                break;
            case 301:
                // 301 and 601 open the same activity on different tabs, 0 and 2.
                intent = new Intent(getContext(), HomeBreedActivity.class).putExtra("EXTRAS_FRAGMENT_CURRENT_INDEX", 0);
                break;
            case 601:
                intent = new Intent(getContext(), HomeBreedActivity.class).putExtra("EXTRAS_FRAGMENT_CURRENT_INDEX", 2);
                break;
            case 701:
                // The module id is the enum ordinal, so reordering SchoolNotifyType changes what
                // the detail screen receives.
                intent = new Intent(getContext(), SchoolNewsEtcDetailActivity.class).putExtra(PelvavikConstants.extrasIdKey, id)
                        .putExtra(PelvavikConstants.extraModuleIdKey, PelvavikConstants.SchoolNotifyType.SCHOOL_NOTIFY.ordinal());
                break;

            case 702:
                intent = new Intent(getContext(), SchoolNewsEtcDetailActivity.class).putExtra(PelvavikConstants.extrasIdKey, id)
                        .putExtra(PelvavikConstants.extraModuleIdKey, PelvavikConstants.SchoolNotifyType.EVENT_INVITATION.ordinal());
                break;
            case 703:
                intent = new Intent(getContext(), MsgGroupActivity.class).putExtra(PelvavikConstants.extrasIdKey, id);
                break;

            case 802:
            case 803:
            case 804:
            case 805:
                intent = new Intent(getContext(), DynamicDetailActivity.class).putExtra("EXTRAS_DYNAMIC_ID", id);
                break;
            //打开签到详情页
            case 901:
            case 902:
                intent = TextUtils.equals(userBean.getRole(), "0") ? new Intent(getContext(), BabySignInActivity.class) : new Intent(getContext(), TeacherBabySignInActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
