/*
 * Shows the report confirmation screen: it sets the back text and the report title, and the back
 * view closes the activity.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;

public class ReportResultActivity extends BaseActivity {

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the back-click handler to this activity after the base
        // class's onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_report_result;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        tvLeftFun.setText(getString(R.string.back));
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.text_report));
    }

    /**
     * Takes no View parameter because the back view is the only id bound to it.
     */
    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        finish();
    }
}
