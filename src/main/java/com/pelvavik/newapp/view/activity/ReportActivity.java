/*
 * Lets the user pick one of seven report reasons and submit it for a given user id. initView
 * collects the reason views in a fixed order, select marks the tapped one with a check drawable
 * and remembers its index, and report posts that index and the reason's text. On success it opens
 * ReportResultActivity and closes itself. Failures are logged, and a server failure message is
 * also shown as a toast.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity {
    private static final String TAG = "ReportActivity";

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_suspected_infringement)
    TextView tvSuspectedInfringement;
    @BindView(R.id.tv_erotic_vulgarity)
    TextView tvEroticVulgarity;
    @BindView(R.id.tv_politically_sensitive)
    TextView tvPoliticallySensitive;
    @BindView(R.id.tv_illegal)
    TextView tvIllegal;
    @BindView(R.id.tv_advertising)
    TextView tvAdvertising;
    @BindView(R.id.tv_abusive_life_attack)
    TextView tvAbusiveLifeAttack;
    @BindView(R.id.tv_others)
    TextView tvOthers;
    @BindView(R.id.btn_report)
    Button btnReport;
    private String user_id = "";
    /**
     * The order of this array sets the value that is sent: a view's index in it becomes the report
     * type.
     */
    private View[] views;
    /**
     * Starts at 0, so submitting without a tap reports the first reason.
     */
    private int selectPosition = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_report;
    }

    @Override
    protected void initRes() {
        titleHeader.setText(getString(R.string.text_report));
        tvLeftFun.setText(getString(R.string.back));
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {

        // Example: tvIllegal is fourth in this array, so tapping it sets selectPosition to 3 and
        // report sends type "3".
        views = new View[]{tvSuspectedInfringement, tvEroticVulgarity, tvPoliticallySensitive, tvIllegal, tvAdvertising, tvAbusiveLifeAttack, tvOthers};
        // Id of the user being reported, taken from the intent and sent as user_id.
        user_id = getIntent().getStringExtra("user_id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (views != null) {
            views = null;
        }
    }

    @OnClick({R.id.btn_report, R.id.tv_left_fun, R.id.tv_suspected_infringement, R.id.tv_erotic_vulgarity, R.id.tv_politically_sensitive, R.id.tv_illegal, R.id.tv_advertising, R.id.tv_abusive_life_attack, R.id.tv_others})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_report:
                report();
                break;
            case R.id.tv_left_fun:
                finish();
                break;
            // Every other bound id is a reason option, so this default branch handles all seven.
            default:
                select(view);
                break;
        }
    }

    private void report() {
        TextView view = (TextView) views[selectPosition];
        String content = view.getText().toString();
        LogUtil.debug(TAG, "yison report content = " + content + " selectPosition = " + selectPosition);
        Map params = new HashMap<>();
        // relation_id comes from the signed-in user's data in UserManager, while user_id is the id
        // from the intent.
        params.put("relation_id", UserManager.getInstance(this).getUserData().getDataBean().getId());
        params.put("user_id", user_id);
        // The type is the selected index as a decimal string, from 0 to 6.
        params.put("type", selectPosition + "");
        params.put("content", content);
        HttpRequestHelper.postForm(ApiUrls.addReportUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int networkState) {
                LogUtil.error(TAG, "yison onNetError networkState " + networkState);
            }

            @Override
            public void onFailure(int errCode, String s) {
                LogUtil.error(TAG, "yison onError s " + s + " errCode = " + errCode);
                ToastUtil.showToast(ReportActivity.this, s);
            }

            @Override
            public void onSuccess2(String s) {
                LogUtil.debug(TAG, "yison onSuccess s " + s + " thread " + Thread.currentThread().getName());
                Intent intent = new Intent(ReportActivity.this, ReportResultActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Walks every reason view, giving the tapped one a right-side check drawable and clearing it
     * from the others, so after a tap exactly one reason shows as selected.
     */
    private void select(View view) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == view) {
                // setCompoundDrawables draws with the drawable's own bounds, which are empty on a
                // freshly loaded drawable, so without setBounds the check mark would not appear.
                Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_report_select);
//添加下面的代码，注意这一步很重要，必须要有
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ((TextView) views[i]).setCompoundDrawables(null, null, drawable, null);
                selectPosition = i;
            } else {
                ((TextView) views[i]).setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
