/*
 * Supplies only the activity_operating layout to its base class; both setup hooks are empty.
 */
package com.pelvavik.newapp.view.activity;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;

public class OperatingActivity extends BaseActivity {


    @Override
    protected int getLayout() {
        return R.layout.activity_operating;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {

    }

}
