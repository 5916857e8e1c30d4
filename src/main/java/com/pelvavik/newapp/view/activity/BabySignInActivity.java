/*
 * Shows the sign-in records returned by the server for the logged-in user as a list, with a back
 * button and a button that opens SignInHistoryActivity. getLayout, initView and initRes override
 * BaseActivity hooks; initRes starts one form POST through HttpRequestHelper. Every callback path
 * hides the progress overlay that updateData shows, then either toasts an error or parses the JSON
 * into the list. The adapter is created on the first accepted response and refreshed with setData
 * on later ones.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.pelvavik.newapp.control.bean.KidkQByParentsBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * description 幼儿签到
 */

public class BabySignInActivity extends BaseActivity {
    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.img_fun)
    ImageView historyBtn;
    @BindView(R.id.title_header)
    TextView titleHeader;
    /**
     * EmptyRecyclerView is a custom list; empty_view, which contains emptyTv, is registered with
     * it in initView.
     */
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView emptyTv;
    @BindView(R.id.rl_progress)
    RelativeLayout progressBar;

    /**
     * Null until the first response with status 10000, then reused so later responses only replace
     * its data.
     */
    private SignInTraceAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_baby_sign_in;
    }

    @Override
    protected void initRes() {
        // updateData is called only from here, so the list is requested once each time initRes
        // runs.
        updateData();
    }

    @Override
    protected void initView() {
        backBtn.setVisibility(View.VISIBLE);
        historyBtn.setImageResource(R.drawable.icon_check_history);
        titleHeader.setText(R.string.str_baby_sign_in);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registers empty_view with the list; the text it shows is set on the next line.
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        emptyTv.setText(getString(R.string.str_no_data_hint));
    }

    /**
     * Both ids reach this one method through the view binding, and any other id falls through the
     * switch with no effect.
     */
    @OnClick({R.id.tv_left_fun, R.id.img_fun})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.img_fun:
                gotoHistoryActivity();
                break;
        }
    }

    private void gotoHistoryActivity() {
        Intent intent = new Intent(this, SignInHistoryActivity.class);
        startActivity(intent);
    }

    private void updateData() {
        progressBar.setVisibility(View.VISIBLE);
        // The calls are chained with no null checks, so the logged-in user's stored data must be
        // present before this screen loads.
        LoginBean.DataBean userData = UserManager.getInstance(this).getUserData().getDataBean();
        Map<String, String> paraMap = new HashMap<>();
        // The form takes only strings, so the numeric kindergarten id is converted; role_id is the
        // user id as stored.
        paraMap.put("kind_id", String.valueOf(userData.getUser().getKindergarten_id()));
        paraMap.put("role_id", userData.getUser_id());

        HttpRequestHelper.postForm(ApiUrls.kidKqByParentsUrl, paraMap, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int code) {
                progressBar.setVisibility(View.GONE);
                // The code is passed to the format string as text, so an error code of 0 appears
                // as "0".
                ToastUtil.showToast(BabySignInActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToast(BabySignInActivity.this, errorMsg);
            }

            @Override
            public void onSuccess2(String str) {
                LogUtil.info("dev_tag", "URL_GET_KID_KQ_BY_PARENTS str:" + str);
                progressBar.setVisibility(View.GONE);
                // Any parse failure is shown as a toast. The progress bar was already hidden above, so
                // the screen still leaves its loading state.
                try {
                    Gson gson = new Gson();
                    KidkQByParentsBean bean = gson.fromJson(str, KidkQByParentsBean.class);
                    // Only a status of 10000 updates the list; any other status leaves the old
                    // list in place with no message. An empty body makes Gson return null, so
                    // getStatus throws and the catch below shows the retry toast.
                    if (10000 == bean.getStatus()) {
                        if (null == adapter) {
                            adapter = new SignInTraceAdapter(BabySignInActivity.this, bean.getData());
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setData(bean.getData());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.info("dev_tag", "URL_GET_KID_KQ_BY_PARENTS parse error:" + e);
                    ToastUtil.showToast(BabySignInActivity.this, getString(R.string.str_server_gap_try_again));
                }
            }
        });
    }
}
