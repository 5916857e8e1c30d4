/*
 * Hosts a ControlMoveFragment in content_layout under a title that initRes sets.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.view.fragment.ControlMoveFragment;

public class ControlMachineActivity extends BaseActivity {
    private static final String TAG = "ControlMachineActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Runs on every creation, so after a recreation any fragment restored into content_layout
        // is replaced by the one getInstance returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, ControlMoveFragment.getInstance())
                .commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_remote_control;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initRes() {
        // The title is set here because initView is left empty.
        tvTitle.setText(R.string.str_control_machine);
    }
}
