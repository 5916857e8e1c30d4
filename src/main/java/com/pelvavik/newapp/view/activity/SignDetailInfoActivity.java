/*
 * Lists attendance day by day for one role id between two dates, and each row shows the date, the
 * signed-in state and the time. initRes takes the role id and date range from the intent extras
 * and calls updateData. updateData posts them together with the user's kindergarten id, and when
 * the response has status 10000 it stores the parsed bean. The adapter is built only after the
 * first success and reads every row from that stored bean, so later responses only need a notify.
 * Network errors and server failures hide the progress view and show a toast.
 */
package com.pelvavik.newapp.view.activity;

import android.graphics.drawable.Drawable;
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
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.bean.PersonAttendanceBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 按天考勤详情界面
 */
public class SignDetailInfoActivity extends BaseActivity {
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView emptyTv;
    @BindView(R.id.rl_progress)
    RelativeLayout progressBar;
    /**
     * Null until the first successful response, then reused for every later one.
     */
    private AttendanceAdapter mAdapter;

    /**
     * The adapter reads this on every bind, so replacing it must be followed by a notify, which
     * onSuccess2 does.
     */
    private PersonAttendanceBean mPersonAttendanceInfo;

    private String roleId;
    private String startDay;
    private String endDay;

    @Override
    protected int getLayout() {
        return R.layout.activity_detail_sign_in;
    }

    @Override
    protected void initRes() {
        // The extras go to the server unchanged, and a missing extra leaves null as that form
        // value.
        roleId = getIntent().getStringExtra("role_id");
        startDay = getIntent().getStringExtra("start_date");
        endDay = getIntent().getStringExtra("end_date");

        updateData();
    }

    @Override
    protected void initView() {
        backBtn.setVisibility(View.VISIBLE);
        titleHeader.setText(R.string.str_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_listview);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        // The empty view is handed to the list here, and its text is set just below.
        View emptyView = findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView);
        emptyTv.setText(getString(R.string.str_no_data_hint));

    }

    /**
     * 查询当前孩子考勤信息
     */
    private void updateData() {
        progressBar.setVisibility(View.VISIBLE);
        // The kindergarten id comes from the logged-in user's stored data, so that data must exist
        // before this screen opens.
        LoginBean.DataBean userData = UserManager.getInstance(this).getUserData().getDataBean();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("kind_id", String.valueOf(userData.getUser().getKindergarten_id()));
        paramsMap.put("role_id", roleId);
        paramsMap.put("start_date", startDay);
        paramsMap.put("end_date", endDay);
        HttpRequestHelper.postForm(ApiUrls.kidKqByTeacherUrl, paramsMap, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int code) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(SignDetailInfoActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(SignDetailInfoActivity.this, errorInfo);
            }

            @Override
            public void onSuccess2(String str) {
                LogUtil.info("appdev", "URL_GET_KID_KQ_BY_TEACHER str:" + str);
                progressBar.setVisibility(View.GONE);
                try {
                    PersonAttendanceBean uinfo = new Gson().fromJson(str, PersonAttendanceBean.class);
                    // Only status 10000 replaces the data. Any other status hides the progress
                    // view and leaves the list as it was, with no message.
                    if (10000 == uinfo.getStatus()) {
                        mPersonAttendanceInfo = uinfo;

                        // The first success attaches the adapter, which makes the list read the
                        // bean. Later successes only notify.
                        if (mAdapter == null) {
                            mAdapter = new AttendanceAdapter();
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.info("appdev", "URL_GET_KID_KQ_BY_TEACHER parse error:" + e);
                    ToastUtil.showToast(SignDetailInfoActivity.this, getString(R.string.str_server_gap_try_again));
                }
            }
        });

    }

    /**
     * Binds rows straight from mPersonAttendanceInfo. It is created only after that field is set,
     * so getItemCount never sees it null.
     */
    private class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mPersonAttendanceInfo.getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AttendanceViewHolder allCallViewHolder = (AttendanceViewHolder) holder;
            PersonAttendanceBean.DataBean item = mPersonAttendanceInfo.getData().get(position);

            allCallViewHolder.dateView.setText(item.getDt_date());
            // When isKq_state is true the row shows the signed-in text, and when it is false the
            // not-signed-in text; the kq_date string is shown as it is.
            allCallViewHolder.statusView.setText(item.isKq_state() ? getString(R.string.str_signed_in) : getString(R.string.str_not_sign_in));
            allCallViewHolder.timeView.setText(item.getKq_date());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself. The parent is
            // still passed so the row's layout params are resolved against the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_sign_simple, parent, false);
            AttendanceViewHolder viewHolder = new AttendanceViewHolder(view);
            return viewHolder;
        }

    }

    /**
     * Caches the three text views of a row so binding does not look them up again.
     */
    private class AttendanceViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView statusView;
        TextView timeView;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.tv_time);


        }

    }

    /**
     * The back view finishes the activity.
     */
    @OnClick({R.id.tv_left_fun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }
}
