/*
 * Shows one notice's read or unread list: initView sets up the back button, and initRes sets the
 * title and puts UnReadAndHaveReadFragment into fl_content with the query type and notice id from
 * the intent.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.view.fragment.UnReadAndHaveReadFragment;

/**
 * 语音通知已读/未读人员（QUERY_TYPE 1 已读，0 未读；NOTIFY_ID 通知id）
 */
public class UnReadAndHaveReadActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_unread_and_haveread;
    }

    @Override
    protected void initView() {
        View tvLeftFun = findViewById(R.id.tv_left_fun);
        // Made visible and set to close the screen.
        tvLeftFun.setVisibility(View.VISIBLE);
        tvLeftFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initRes() {
        // Both extras default to 0 when missing, and any type other than 1 is titled as unread.
        int queryType = getIntent().getIntExtra("QUERY_TYPE", 0);
        int notifyId = getIntent().getIntExtra("NOTIFY_ID", 0);
        ((TextView) findViewById(R.id.title_header)).setText(queryType == 1 ? R.string.str_have_read : R.string.str_unread);
        // replace removes any fragment already in fl_content before adding the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, UnReadAndHaveReadFragment.newInstance(queryType, notifyId))
                .commit();
    }
}
