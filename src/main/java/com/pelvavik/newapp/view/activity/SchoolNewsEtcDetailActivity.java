/*
 * Shows one school news item or event invitation. initRes reads the item id and module id from the
 * intent, labels the back button by module, and posts the id to the detail URL. The Gson-parsed
 * reply fills the title and content through ContentFormatter and keeps the attachment list, whose
 * section appears only when it has entries. Tapping that section opens the attachment viewer with
 * the list, id and module id, and onDestroy cancels this activity's requests.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.adapter.ImagePreviewAdapter;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcDetailBean;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchoolNewsEtcDetailActivity extends BaseActivity {
    private int id;
    private String TAG = SchoolNewsEtcDetailActivity.class.getSimpleName();
    private SchoolNewsEtcDetailBean schoolNewsEtcDetailBean;
    private int module_id = 0;
    private Context mContext;
    /**
     * Attachments from the last parsed reply; they decide the attachment section's visibility and
     * are the extra sent to the viewer.
     */
    ArrayList<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments;
    ImagePreviewAdapter adapter;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.tv_school_news_title)
    TextView tv_school_news_title;
    @BindView(R.id.tv_school_news_content)
    TextView tv_school_news_content;
    @BindView(R.id.ll_view_attachment)
    View ll_view_attachment;
    @BindView(R.id.ll_attachment_root)
    View ll_attachment_root;

    @Override
    protected int getLayout() {
        return R.layout.activity_school_news_etc_detail;
    }

    @Override
    protected void initRes() {
        // A missing extra gives 0, which is still sent as the detail id.
        id = getIntent().getIntExtra(PelvavikConstants.extrasIdKey, 0);
        module_id = getIntent().getIntExtra(PelvavikConstants.extraModuleIdKey, 0);
        if (module_id == PelvavikConstants.SchoolNotifyType.SCHOOL_NOTIFY.ordinal()) {
            tvLeftFun.setText(R.string.str_school_news);
        } else if (module_id == PelvavikConstants.SchoolNotifyType.EVENT_INVITATION.ordinal()) {
            tvLeftFun.setText(R.string.str_active_invite);
        }
        tvLeftFun.setVisibility(View.VISIBLE);
        showDetail(id);
    }

    @Override
    protected void initView() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_left_fun, R.id.ll_view_attachment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.ll_view_attachment:
                Intent intent = new Intent(mContext, SchoolNewsEtcViewAttachmentActivity.class);
                // attachments is set only after a detail reply is parsed, so a tap before then
                // passes null; the ArrayList goes in as a Serializable extra.
                intent.putExtra("EXTRAS_ARRAYLIST",attachments);
                intent.putExtra(PelvavikConstants.extrasIdKey, id);
                intent.putExtra(PelvavikConstants.extraModuleIdKey, module_id);
                startActivity(intent);
                break;
        }
    }

    private void showDetail(int detail_id) {
        String url = ApiUrls.nactivityDetailUrl;
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + detail_id);
        // The no-network and failure callbacks do nothing, so the title, content and attachment
        // section stay as the layout left them.
        HttpRequestHelper.postForm(url, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int msgId) {

            }

            @Override
            public void onFailure(int msgId, String msg) {

            }

            @Override
            public void onSuccess2(String resultStr) {
                parseData(resultStr);

            }

            @Override
            public boolean isOfflineAllowed() {
                return true;
            }

        });
    }

    private void parseData(String resultStr) {
        LogUtil.debug(TAG, "parseRefreshData()>>>>resultStr:" + resultStr);
        schoolNewsEtcDetailBean = new Gson().fromJson(resultStr, SchoolNewsEtcDetailBean.class);
        // A null bean keeps the previous attachments; updateView still runs and then only adjusts
        // the attachment section.
        if (schoolNewsEtcDetailBean != null) {
            attachments =schoolNewsEtcDetailBean.data.attachments;
        }
        updateView();
    }

    /**
     * Title and content are set only from a non-null bean. The attachment section is shown for a
     * non-empty list and hidden otherwise.
     */
    private void updateView() {
        if (schoolNewsEtcDetailBean != null) {
            tv_school_news_title.setText(ContentFormatter.format(schoolNewsEtcDetailBean.data.title));
            tv_school_news_content.setText(ContentFormatter.format(schoolNewsEtcDetailBean.data.content));
        }
        if (attachments != null&&attachments.size()>0) {
            ll_attachment_root.setVisibility(View.VISIBLE);
        } else {
            ll_attachment_root.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the activity itself to cancelRequests, whereas the list screen cancels by URL.
        HttpRequestHelper.cancelRequests(SchoolNewsEtcDetailActivity.this);
    }
}
