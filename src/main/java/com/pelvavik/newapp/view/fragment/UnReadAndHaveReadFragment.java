/*
 * Shows the users of one notification in a swipe-to-refresh list, filtered by a query type.
 * newInstance stores the notification id and the type as arguments. initData creates the
 * presenter, reads those arguments and starts the first load. The presenter then calls back one of
 * onDataLoaded, onNetError or onLoadError, and each of them stops the refresh spinner. Every
 * pull-to-refresh repeats the same query.
 */
package com.pelvavik.newapp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.adapter.UnReadAndHaveReadAdapter;
import com.pelvavik.newapp.control.bean.MsgGroupUserBean;
import com.pelvavik.newapp.control.presenter.PagedListPresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知已读未读
 */
public class UnReadAndHaveReadFragment extends BaseFragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        PagedListPresenter.PagedListView {
    @BindView(R.id.recy_content)
    RecyclerView recyContent;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Created in initView and refilled with a fresh list on each successful load.
     */
    private UnReadAndHaveReadAdapter adapter;
    /**
     * Created in initData. onRefresh depends on it, so a refresh can only run after initData.
     */
    private PagedListPresenter presenter;

    //查询类型
    private int queryType;

    /**
     * Together with queryType, this is read from the arguments and sent unchanged with every
     * query.
     */
    private int notifyId;


    @Override
    public void onRefresh() {
        // Sends both values to the presenter. The result comes back later through one of the three
        // callbacks.
        presenter.queryNotify(notifyId, queryType);
    }

    public static UnReadAndHaveReadFragment newInstance(int type, int notifyId) {
        UnReadAndHaveReadFragment fragment = new UnReadAndHaveReadFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones initData reads, or the fragment falls back to zero
        // values.
        bundle.putInt("QUERY_TYPE", type);
        bundle.putInt("NOTIFY_ID", notifyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UnReadAndHaveReadFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_unread_and_haveread;
    }

    @Override
    public void initView() {
        swipeLayout.setOnRefreshListener(this);

        adapter = new UnReadAndHaveReadAdapter(recyContent);
        recyContent.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        presenter = new PagedListPresenter(getContext(), this);

        Bundle bundle = getArguments();
        // Without arguments, both fields keep their default of 0, and that is what gets queried.
        if (bundle != null) {
            queryType = bundle.getInt("QUERY_TYPE");
            notifyId = bundle.getInt("NOTIFY_ID");
        }

        onRefresh();
    }

    @Override
    public void onNetError(int code) {
        // Appends the code to the error string with a colon, for example ":404", and hides the
        // spinner so the user can pull again.
        showToast(getString(R.string.str_net_err_ex, ":" + code));
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDataLoaded(String responseJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseJson);
        ArrayList<MsgGroupUserBean> list = new ArrayList<>();
        // A response without a "data" key produces an empty list, which clears whatever the
        // adapter showed before.
        if (jsonObject.has("data")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is turned back into text and parsed by Gson into one user
                // bean, in the same order as the array.
                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), MsgGroupUserBean.class));
            }
        }

        // The whole list is replaced, not appended, so a refresh never duplicates rows.
        adapter.setUsers(list);
        adapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadError(int code, String message) {
        // Combines the server message and the code, as in "message-500", before showing the toast.
        showToast(getString(R.string.str_obtain_data_fail, message + "-" + code));
        swipeLayout.setRefreshing(false);
    }
}
