/*
 * Lists per-class attendance summaries for a date range the teacher picks, and opens one class's
 * detail when a row is tapped. initRes sets both ends of the range to today, writes them into the
 * two labels and starts the first load. The start and end rows open a CalendarDialog; confirming a
 * day writes startDay or endDay and then runs updateTime, which keeps start no later than end.
 * updateData posts the range with the user's kindergarten, class and relation ids, and a
 * status-10000 reply replaces mAttendanceInfo and refreshes the list. The detail screen receives
 * the dates of the last successful query, which differ from the labels if the user changes the
 * range without querying again.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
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
import com.pelvavik.newapp.model.entity.PelvavikUserData;
import com.pelvavik.newapp.control.bean.kindergartenAttendanceBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.CalendarDialog;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TeacherBabySignInActivity extends BaseActivity {

    /**
     * Produces a zero-padded year-month-day string, the form used by both the labels and the
     * request; a new formatter is built on each call.
     */
    public static String getStringDateShort(Date date) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.start_time)
    TextView startTimeText;
    @BindView(R.id.end_time)
    TextView endTimeText;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView emptyTv;
    @BindView(R.id.rl_progress)
    RelativeLayout progressBar;

    /**
     * Holds the last successful response. It stays null until the first status-10000 reply, and
     * the adapter is created only after it is set.
     */
    private kindergartenAttendanceBean mAttendanceInfo;
    /**
     * Created on the first successful load, so getItemCount never runs before mAttendanceInfo
     * exists.
     */
    private BabySignInAdapter mAdapter;

    /**
     * The range currently selected. These hold full timestamps, but only the day part is compared
     * or sent.
     */
    private Date startDay;
    private Date endDay;
    /**
     * The range of the last successful query. It is set together with mAttendanceInfo, so a tapped
     * row's detail screen asks for the same days the list was built from.
     */
    private String startQueryDay;
    private String endQueryDay;

    /**
     * isEnd picks which end of the range the dialog edits; the listener captures it, so the
     * confirmed day lands in the matching field before updateTime checks the pair.
     */
    private void showCalendarDialog(final boolean isEnd) {
        CalendarDialog dialog = new CalendarDialog(this, new CalendarDialog.OnDateConfirmListener() {
            @Override
            public void onDateConfirmed(Calendar instance) {
                if (isEnd) {
                    endDay = instance.getTime();
                } else {
                    startDay = instance.getTime();
                }
                TeacherBabySignInActivity.this.updateTime(isEnd);
            }
        });
        dialog.show();
        // Preselects the day currently held by the side being edited.
        dialog.showDate(isEnd ? endDay : startDay);
    }

    /**
     * Shows the progress overlay, formats the current range once and posts it as a form; each of
     * the three callbacks hides the overlay again.
     */
    private void updateData() {
        progressBar.setVisibility(View.VISIBLE);

        // These are final and captured, so the success callback stores exactly the dates that were
        // sent, even if the user changes the range while the request is running.
        final String startDate = getStringDateShort(startDay);
        final String endDate = getStringDateShort(endDay);

        // Kindergarten and class ids come from the stored login data, and relation_id is the
        // DataBean's own id.
        PelvavikUserData loginBean = UserManager.getInstance(TeacherBabySignInActivity.this).getUserData();
        LoginBean.DataBean dataBean = loginBean.getDataBean();
        int kinder_id = dataBean.getUser().getKindergarten_id();
        int class_id = dataBean.getUser().getClass_id();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("kind_id", String.valueOf(kinder_id));
        requestMap.put("class_id", String.valueOf(class_id));
        requestMap.put("relation_id",dataBean.getId());
        requestMap.put("start_date", startDate);
        requestMap.put("end_date", endDate);
        HttpRequestHelper.postForm(ApiUrls.collectKqByTeacherUrl,
                requestMap,
                new HttpRequestHelper.StringResponseCallback() {
                    @Override
                    public void onSuccess2(String str) {
                        LogUtil.info("devtag", "URL_GET_KQ_BY_TEACHER str:" + str);
                        progressBar.setVisibility(View.GONE);
                        try {
                            kindergartenAttendanceBean bean = new Gson().fromJson(str, kindergartenAttendanceBean.class);
                            // Only status 10000 replaces the data. Other statuses leave the
                            // previous list in place with no message; a body that fails to parse
                            // leaves it in place and shows a toast.
                            if (10000 == bean.getStatus()) {
                                mAttendanceInfo = bean;
                                startQueryDay = startDate;
                                endQueryDay = endDate;
                                // The first success attaches a new adapter and later ones only
                                // notify it. Notifying is enough because the adapter reads
                                // mAttendanceInfo directly.
                                if (mAdapter == null) {
                                    mAdapter = new BabySignInAdapter();
                                    recyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(TeacherBabySignInActivity.this, getString(R.string.str_server_gap_try_again));
                        }
                    }

                    @Override
                    public void onNetworkUnavailable(int code) {
                        // When the network is unavailable, the code is shown through the
                        // err_http_net_ex format; other failures show the server's message
                        // unchanged.
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast(TeacherBabySignInActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(code)));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast(TeacherBabySignInActivity.this, message);
                    }
                });
    }

    /**
     * Compares the days as yyyy-MM-dd strings, which sort like dates because every field is
     * zero-padded, so two times on the same day count as equal. If start ends up after end, the
     * side not just edited moves to the edited one: picking an end of the 10th while start is the
     * 12th sets start to the 10th, and picking a start of the 12th while end is the 10th sets end
     * to the 12th.
     */
    private void updateTime(boolean isEnd) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (dateFormat.format(startDay).compareTo(dateFormat.format(endDay)) > 0) {
            if (isEnd) {
                // Going through Calendar gives the other field its own Date object rather than a
                // shared reference to the edited one.
                Calendar instance = Calendar.getInstance();
                instance.setTime(endDay);
                startDay = instance.getTime();
            } else {
                Calendar instance = Calendar.getInstance();
                instance.setTime(startDay);
                endDay = instance.getTime();
            }
        }
        // Both labels are refreshed on every call, even when no adjustment was needed.
        startTimeText.setText(getStringDateShort(startDay));
        endTimeText.setText(getStringDateShort(endDay));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_teacher_baby_sign_in;
    }

    @Override
    protected void initRes() {
        // Both ends start as today, and each getTime call returns a separate Date.
        Calendar nowDay = Calendar.getInstance();
        startDay = nowDay.getTime();
        endDay = nowDay.getTime();
        updateTime(false);
        // Loads right away, so the screen opens with today's summaries without a query tap.
        updateData();
    }

    @Override
    protected void initView() {
        backBtn.setVisibility(View.VISIBLE);
        titleHeader.setText(R.string.str_baby_sign_in);
        // The empty view shows whenever the list has no items, including before the first load.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        emptyTv.setText(getString(R.string.str_no_data_hint));
    }

    /**
     * Back closes the screen, the start and end rows open the picker for that side, and the query
     * button reloads with the current range.
     */
    @OnClick({R.id.tv_left_fun, R.id.query_btn, R.id.start, R.id.end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                this.finish();
                break;
            case R.id.start:
                showCalendarDialog(false);
                break;
            case R.id.end:
                showCalendarDialog(true);
                break;
            case R.id.query_btn:
                updateData();
                break;
        }
    }


    /**
     * Binds one row for each entry in mAttendanceInfo's data list. It reads the field on every
     * call, so replacing mAttendanceInfo and notifying is enough to show new results.
     */
    private class BabySignInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mAttendanceInfo.getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ClassItemViewHolder viewHolder = (ClassItemViewHolder) holder;
            // Declared final so the click listener set below captures this row's item.
            final kindergartenAttendanceBean.DataBean item = mAttendanceInfo.getData().get(position);
            viewHolder.className.setText(item.getClass_name());
            // The counts are inserted through string-resource formats for days, persons and
            // counts.
            viewHolder.totalDays.setText(String.format(getString(R.string.str_days), item.getKq_days()));
            viewHolder.totalPeople.setText(String.format(getString(R.string.str_persons), item.getUser_num()));
            viewHolder.normalAttendance.setText(String.format(getString(R.string.str_count), item.getClock_num()));
            viewHolder.noAttendance.setText(String.format(getString(R.string.str_count), item.getNo_clock_num()));

            // The listener is replaced on every bind, so a recycled row opens the class it now
            // shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherBabySignInActivity.this, ClassSignInfoActivity.class);
                    // class_id is sent as a string, and the dates are the last queried range, not
                    // the labels' current values.
                    intent.putExtra("class_name",item.getClass_name());
                    intent.putExtra("class_id",String.valueOf(item.getClass_id()));
                    intent.putExtra("start_date",startQueryDay);
                    intent.putExtra("end_date",endQueryDay);
                    startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_baby_sign_simple, parent, false);
            return new ClassItemViewHolder(itemView);
        }
    }

    /**
     * Looks up the five row labels once when a row is inflated, so binding only has to set text.
     */
    private class ClassItemViewHolder extends RecyclerView.ViewHolder {

        TextView className;
        TextView totalDays;
        TextView totalPeople;
        TextView normalAttendance;
        TextView noAttendance;

        public ClassItemViewHolder(View itemView) {
            super(itemView);
            className = (TextView) itemView.findViewById(R.id.tv_class_name);
            totalDays = (TextView) itemView.findViewById(R.id.tv_total_days);
            totalPeople = (TextView) itemView.findViewById(R.id.tv_total_people);
            normalAttendance = (TextView) itemView.findViewById(R.id.tv_normal_attendance);
            noAttendance = (TextView) itemView.findViewById(R.id.tv_no_attendance);
        }
    }
}
