/*
 * Lets the logged-in user query records for a date range that starts as today and the six days
 * before it. initRes sets that range, shows it and sends the first query. The date pickers change
 * only the shown range, and the query button posts it again. A successful reply fills two counters
 * and the record list, and becomes the range handed to SignNoneActivity. All state sits in the
 * activity's fields, which the click handlers and network callbacks read and write.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import com.pelvavik.newapp.control.adapter.SignInTraceAdapter;
import com.pelvavik.newapp.control.bean.KidKQCollectByParentsBean;
import com.pelvavik.newapp.control.bean.KidkQByParentsBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.CalendarDialog;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInHistoryActivity extends BaseActivity {
    /**
     * Days subtracted from today for the default start; counting today as well, the first query
     * spans seven calendar days, e.g. day 10 back to day 4.
     */
    private static final int DEFAULT_DAYS = 6;

    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;

    @BindView(R.id.start_time)
    TextView startTimeText;
    @BindView(R.id.end_time)
    TextView endTimeText;

    @BindView(R.id.sign_in_tv)
    TextView signInTv;
    @BindView(R.id.sign_none_tv)
    TextView signNoneTv;

    @BindView(R.id.tv_empty)
    TextView emptyTv;

    @BindView(R.id.rl_progress)
    RelativeLayout progressBar;

    private SignInTraceAdapter adapter;

    private Date startDay;
    private Date endDay;

    /**
     * Dates of the last successful query, or the default range until one succeeds. The
     * not-signed-in screen receives these, not the dates currently shown.
     */
    private String startQueryDay;
    private String endQueryDay;
    /**
     * Formats a date as yyyy-MM-dd in the default time zone, building a new SimpleDateFormat on
     * each call so no formatter is shared. The fixed, zero-padded width makes string order match
     * date order, which updateTime relies on.
     */
    public static String getStringDateShort(Date dt) {
        String dateString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateString = sdf.format(dt);
        return dateString;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_in_history;
    }

    @Override
    protected void initRes() {
        // Both ends come from one Calendar, so the end keeps the current time of day and the start
        // is the same time six days earlier.
        Calendar calendar = Calendar.getInstance();
        endDay = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, -DEFAULT_DAYS);
        startDay = calendar.getTime();
        startQueryDay = getStringDateShort(startDay);
        endQueryDay = getStringDateShort(endDay);

        // updateTime writes the date text views, so they must already be bound when initRes runs;
        // the default range is never inverted, so the flag has no effect here.
        updateTime(false);

        updateData();
    }

    @Override
    protected void initView() {
        backBtn.setVisibility(View.VISIBLE);
        titleHeader.setText(R.string.str_sign_in_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        emptyTv.setText(getString(R.string.str_no_sign_in_data));
    }

    @OnClick({R.id.tv_left_fun, R.id.start, R.id.end, R.id.sign_none_btn, R.id.query_btn})
    public void onClick(View view) {
        // One handler serves all five bound views; the binding class routes each click here and
        // the view id picks the action. Picking a date does not query; only the query button does.
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.start:
                showCalendarDialog(false);
                break;
            case R.id.end:
                showCalendarDialog(true);
                break;
            case R.id.sign_none_btn:
                gotoNoneSignActivity();
                break;
            case R.id.query_btn:
                updateData();
        }
    }

    private void gotoNoneSignActivity() {
        Intent intent = new Intent(this, SignNoneActivity.class);
        // These keys must match the getStringExtra calls in SignNoneActivity.initRes.
        intent.putExtra("start_date", startQueryDay);
        intent.putExtra("end_date", endQueryDay);
        startActivity(intent);
    }

    /**
     * isEnd chooses which field the confirmed date replaces. After a pick, updateTime repairs an
     * inverted range and redraws both labels.
     */
    private void showCalendarDialog(final boolean isEnd) {
        CalendarDialog calendarDialog = new CalendarDialog(this, new CalendarDialog.OnDateConfirmListener() {
            @Override
            public void onDateConfirmed(Calendar calendar) {
                if (isEnd) {
                    endDay = calendar.getTime();
                } else {
                    startDay = calendar.getTime();
                }
                updateTime(isEnd);
            }
        });
        calendarDialog.show();
        // Seeds the dialog with the date being edited, so it opens on the current start or end.
        calendarDialog.showDate(isEnd ? endDay : startDay);
    }

    /**
     * Records the queried dates only when the reply succeeds. Every callback hides the progress
     * view again.
     */
    private void updateData() {
        progressBar.setVisibility(View.VISIBLE);

        // Formatted once and captured as final, so the success callback records the range that was
        // actually sent even if the pickers change before the reply arrives.
        final String startDate = getStringDateShort(startDay);
        final String endDate = getStringDateShort(endDay);

        // Assumes a logged-in user: kind_id and role_id both come from the stored login data.
        LoginBean.DataBean dataBean = UserManager.getInstance(this).getUserData().getDataBean();
        Map<String, String> params = new HashMap<>();

        params.put("kind_id", String.valueOf(dataBean.getUser().getKindergarten_id()));
        params.put("role_id", dataBean.getUser_id());
        params.put("start_date", startDate);
        params.put("end_date", endDate);

        HttpRequestHelper.postForm(ApiUrls.signInUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onSuccess2(String str) {
                LogUtil.info("devlog", "URL_GET_KID_SIGNIN_BY_PARENT str:" + str);
                progressBar.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    KidKQCollectByParentsBean collectByParentsBean = gson.fromJson(str, KidKQCollectByParentsBean.class);
                    // Only status 10000 counts as success. Any other status just hides the
                    // progress view and leaves the counters, list and query dates unchanged, with
                    // no message.
                    if (10000 == collectByParentsBean.getStatus()) {
                        startQueryDay = startDate;
                        endQueryDay = endDate;
                        signInTv.setText(String.valueOf(collectByParentsBean.getData().getCollect().getClock_num()));
                        signNoneTv.setText(String.valueOf(collectByParentsBean.getData().getCollect().getNo_clock_num()));

                        List<KidKQCollectByParentsBean.DataBean.InfosBean> data = collectByParentsBean.getData().getInfos();
                        List<KidkQByParentsBean.DataBean> signList = new ArrayList<>();
                        // Copies each reply entry into the adapter's row type, keeping only image,
                        // name and date; an empty infos list gives an empty row list.
                        for (KidKQCollectByParentsBean.DataBean.InfosBean bean : data) {
                            signList.add(new KidkQByParentsBean.DataBean(bean.getFace_img(), bean.getKid_name(), bean.getKq_date()));
                        }

                        // The adapter is created on the first successful reply and then reused,
                        // with setData replacing its rows on later queries.
                        if (adapter == null) {
                            adapter = new SignInTraceAdapter(SignInHistoryActivity.this, signList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setData(signList);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.info("devlog", "URL_GET_KID_SIGNIN_BY_PARENT parse error:" + e);
                    signInTv.setText("");
                    signNoneTv.setText("");
                    if (adapter != null) {
                        adapter.setData(new ArrayList<KidkQByParentsBean.DataBean>());
                    }
                    ToastUtil.showToast(SignInHistoryActivity.this, getString(R.string.str_server_gap_try_again));
                }

            }

            @Override
            public void onNetworkUnavailable(int code) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(SignInHistoryActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int code, String msg) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(SignInHistoryActivity.this, msg);
            }
        });
    }

    /**
     * isUpperEnd says which end was just picked. Example: with start on day 20 and end on day 25,
     * picking end day 15 moves start to day 15. Comparison is by the formatted day, so the same
     * day at different times is not treated as inverted.
     */
    private void updateTime(boolean isUpperEnd) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = fmt.format(startDay);
        String endTime = fmt.format(endDay);
        // an inverted range moves the other end onto the date just picked
        if (startTime.compareTo(endTime) > 0) {
            if (isUpperEnd) {
                // Copying through a Calendar gives startDay its own Date object instead of sharing
                // endDay's instance.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDay);
                startDay = calendar.getTime();
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDay);
                endDay = calendar.getTime();
            }
        }
        startTimeText.setText(getStringDateShort(startDay));
        endTimeText.setText(getStringDateShort(endDay));
    }
}
