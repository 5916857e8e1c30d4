/*
 * Shows how many days each child in one class attended over a date range. initView reads the class
 * name, class id and start and end dates from the launching Intent and sets up the list. initRes
 * then calls updateData, which posts a form request and parses the JSON reply with Gson into
 * ClassAttendanceBean. Each row shows the child's name, total days, clocked days and not-clocked
 * days. Tapping a row opens SignDetailInfoActivity with that child's role id and the same two
 * dates. The progress overlay is shown when a request starts and hidden in each of its three
 * callbacks.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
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
import com.pelvavik.newapp.control.bean.ClassAttendanceBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class ClassSignInfoActivity extends BaseActivity {
    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.title_header)
    TextView titleHeader;

    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView emptyTv;

    @BindView(R.id.rl_progress)
    RelativeLayout progressBar;

    /**
     * Stays null until the first accepted response. It is created then, not in initView, so
     * getItemCount never reads mClassAttendanceInfo before a response has been stored.
     */
    private ClassAttendanceAdapter mAdapter;
    /**
     * The last response whose status was accepted; the adapter reads its rows from getData() by
     * position.
     */
    private ClassAttendanceBean mClassAttendanceInfo;

    /**
     * Filled from Intent extras in initView, then sent in the request and passed on to the detail
     * screen.
     */
    private String classId;
    private String startDay;
    private String endDay;
    @Override
    protected int getLayout() {
        return R.layout.activity_class_sign_in;
    }

    @Override
    protected void initView() {
        backBtn.setVisibility(View.VISIBLE);
        // The extra keys class_name, class_id, start_date and end_date must match what the caller
        // puts into the Intent; a missing key gives null.
        titleHeader.setText(getIntent().getStringExtra("class_name"));
        classId = getIntent().getStringExtra("class_id");
        startDay = getIntent().getStringExtra("start_date");
        endDay = getIntent().getStringExtra("end_date");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_listview));
        recyclerView.addItemDecoration(itemDecoration);
        // Handed the empty_view layout so EmptyRecyclerView can use it when the list has no rows.
        recyclerView.setEmptyView(findViewById(R.id.empty_view));

        emptyTv.setText(getString(R.string.str_no_data_hint));
    }

    @Override
    protected void initRes() {
        // The only call to updateData. It expects initView to have filled classId, startDay and
        // endDay already.
        updateData();
    }

    @OnClick({R.id.tv_left_fun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }

    /**
     * Builds four form fields from the logged-in user and the stored extras and posts them. The UI
     * changes only inside the callbacks.
     */
    private void updateData(){
        progressBar.setVisibility(View.VISIBLE);
        // Assumes UserManager already holds the logged-in user's data, since the kindergarten id
        // comes from it.
        LoginBean.DataBean mUserData = UserManager.getInstance(this).getUserData().getDataBean();
        Map<String, String> cmdParamsHashMap = new HashMap<>();
        cmdParamsHashMap.put("kind_id", String.valueOf(mUserData.getUser().getKindergarten_id()));
        cmdParamsHashMap.put("class_id", classId);
        cmdParamsHashMap.put("start_date", startDay);
        cmdParamsHashMap.put("end_date", endDay);
        HttpRequestHelper.postForm(ApiUrls.collectKidKqByTeacherUrl, cmdParamsHashMap, new HttpRequestHelper.StringResponseCallback() {

            @Override
            public void onSuccess2(String str) {
                LogUtil.info("rlee","URL_GET_KQ_BY_TEACHER class str:"+str);
                // Hidden before parsing so the overlay also goes away when parsing throws.
                progressBar.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    ClassAttendanceBean data = gson.fromJson(str, ClassAttendanceBean.class);
                    // Only status 10000 is accepted. Any other status leaves the old data and
                    // adapter as they were, and only the overlay disappears.
                    if(10000 == data.getStatus()){
                        mClassAttendanceInfo = data;
                        // On the first success the adapter is attached, which makes the list read
                        // the new data. Later successes keep the adapter and call
                        // notifyDataSetChanged to refresh the rows.
                        if(mAdapter == null){
                            mAdapter = new ClassAttendanceAdapter();
                            recyclerView.setAdapter(mAdapter);
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the try block ends here, such as malformed JSON or data
                    // being null when Gson gets a null body. The user sees a retry toast.
                    LogUtil.info("rlee","URL_GET_KQ_BY_TEACHER class parse error:"+e);
                    ToastUtil.showToast(ClassSignInfoActivity.this,getString(R.string.str_server_gap_try_again));
                }
            }

            @Override
            public void onNetworkUnavailable(int code) {
                progressBar.setVisibility(View.GONE);
               // The network code goes into the err_http_net_ex format string as text.
               ToastUtil.showToast(ClassSignInfoActivity.this,String.format(getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int errCode, String reason) {
                progressBar.setVisibility(View.GONE);
                // The failure reason from HttpRequestHelper is shown as it is.
                ToastUtil.showToast(ClassSignInfoActivity.this,reason);
            }
        });
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder must cast the holder to
     * AttendanceViewHolder.
     */
    private class ClassAttendanceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_sign_simple, parent, false);
            return new AttendanceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AttendanceViewHolder attendanceViewHolder = (AttendanceViewHolder)holder;
            // Declared final so the click listener below can capture the row's bean.
            final ClassAttendanceBean.DataBean item = mClassAttendanceInfo.getData().get(position);
            attendanceViewHolder.nameTv.setText(item.getKid_name());
            // String.valueOf turns the counts into text, so setText treats them as text and not as
            // resource ids.
            attendanceViewHolder.totalTv.setText(String.valueOf(item.getKq_days()));
            attendanceViewHolder.attendanceDayTv.setText(String.valueOf(item.getClock_num()));
            attendanceViewHolder.lostFromWorkTv.setText(String.valueOf(item.getNo_clock_num()));
            // The listener is set again on every bind, so a recycled holder opens the child it is
            // showing now.
            attendanceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(ClassSignInfoActivity.this, SignDetailInfoActivity.class);
                    // role_id is sent as a string. Start and end dates are passed unchanged, so
                    // the detail screen covers the same range.
                    intent.putExtra("role_id", String.valueOf(item.getRole_id()));
                    intent.putExtra("start_date", startDay);
                    intent.putExtra("end_date", endDay);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mClassAttendanceInfo.getData().size();
        }
    }

    /**
     * Looks up the four TextViews once per inflated row so binding does not repeat the
     * findViewById calls.
     */
    private class AttendanceViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView totalTv;
        TextView attendanceDayTv;
        TextView lostFromWorkTv;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            this.nameTv = (TextView)itemView.findViewById(R.id.tv_name);
            this.totalTv = (TextView)itemView.findViewById(R.id.tv_total);
            this.attendanceDayTv = (TextView)itemView.findViewById(R.id.tv_attendance_day);
            this.lostFromWorkTv = (TextView)itemView.findViewById(R.id.tv_lost_from_work);
        }
    }
}
