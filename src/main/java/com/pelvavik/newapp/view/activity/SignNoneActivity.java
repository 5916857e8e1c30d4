/*
 * Lists the entries returned for a date range that SignInHistoryActivity passes in through the
 * start_date and end_date extras. initRes reads the extras and sends a single form post; nothing
 * else refreshes the list. A successful reply is stored in mKidNoneKQByParentsBean, which the
 * inner adapter reads directly for its count and rows. The adapter is therefore created only after
 * that field is set, and later replies just call notifyDataSetChanged. Each row shows one entry's
 * getDt_date text.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.KidNoneKQByParentsBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class SignNoneActivity extends BaseActivity {

    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.rl_progress)
    RelativeLayout progressBar;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;

    /**
     * Range strings as received, already in yyyy-MM-dd from the sender; they are posted unchanged.
     */
    private String startDay;
    private String endDay;

    /**
     * Last successful reply; it stays null until the first status 10000, which is why the adapter
     * is not attached before then.
     */
    private KidNoneKQByParentsBean mKidNoneKQByParentsBean;
    private NoneSignAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_none;
    }

    @Override
    protected void initRes() {
        startDay = getIntent().getStringExtra("start_date");
        endDay = getIntent().getStringExtra("end_date");

        updateData();
    }

    @Override
    protected void initView() {
        backBtn.setVisibility(View.VISIBLE);
        titleHeader.setText(R.string.str_not_sign_in);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_listview));
        recyclerView.addItemDecoration(divider);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));

    }

    @OnClick({R.id.tv_left_fun})
    public void onClick(View view) {
        // Only the back button is bound, so the switch has one case.
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }

    /**
     * Requires a logged-in user, since kind_id and role_id come from the stored login data; the
     * range is whatever the extras held. Every callback hides the progress view.
     */
    private void updateData() {
        progressBar.setVisibility(View.VISIBLE);
        LoginBean.DataBean dataBean = UserManager.getInstance(this).getUserData().getDataBean();
        Map<String, String> params = new HashMap<>();

        params.put("kind_id", String.valueOf(dataBean.getUser().getKindergarten_id()));
        params.put("role_id", dataBean.getUser_id());
        params.put("start_date", startDay);
        params.put("end_date", endDay);

        HttpRequestHelper.postForm(ApiUrls.notSignInUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onSuccess2(String str) {
                LogUtil.info("devlog", "URL_GET_KID_NOT_SIGNIN_BY_PARENT str:" + str);
                progressBar.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    KidNoneKQByParentsBean kidNoneKQByParentsBean = gson.fromJson(str, KidNoneKQByParentsBean.class);
                    // Only status 10000 updates the list. Any other status leaves the previous
                    // rows and shows no message; a reply that fails to parse shows a toast.
                    if (10000 == kidNoneKQByParentsBean.getStatus()) {
                        mKidNoneKQByParentsBean = kidNoneKQByParentsBean;
                        if (adapter == null) {
                            adapter = new NoneSignAdapter();
                            recyclerView.setAdapter(adapter);
                        } else {
                            // The adapter keeps no copy of the rows and reads the field just
                            // replaced, so a change notice is enough.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(SignNoneActivity.this, getString(R.string.str_server_gap_try_again));
                }

            }

            @Override
            public void onNetworkUnavailable(int code) {
                // Both error paths leave the list as it is; since this is the only query, the list
                // is then never attached.
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(SignNoneActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int code, String msg) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(SignNoneActivity.this, msg);
            }
        });
    }

    /**
     * Reads mKidNoneKQByParentsBean on every call instead of keeping its own list, so it must not
     * be attached while that field is null.
     */
    private class NoneSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mKidNoneKQByParentsBean.getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes the same list that getItemCount measured.
            KidNoneKQByParentsBean.DataBean dataBean = mKidNoneKQByParentsBean.getData().get(position);
            // The cast holds because onCreateViewHolder only ever creates NoneSignViewHolder.
            NoneSignViewHolder noneSignViewHolder = (NoneSignViewHolder) holder;
            noneSignViewHolder.timeText.setText(dataBean.getDt_date());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; RecyclerView adds the row itself.
            View itemView = inflater.inflate(R.layout.item_sign_none_simple, parent, false);
            NoneSignViewHolder holder = new NoneSignViewHolder(itemView);
            return holder;
        }
    }

    /**
     * Looks up the row's time text view once per created row, so binding only sets text.
     */
    private class NoneSignViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        public NoneSignViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
