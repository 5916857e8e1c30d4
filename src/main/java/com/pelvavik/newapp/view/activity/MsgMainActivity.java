/*
 * getLayout returns 0, and initRes places a MsgMainFragment in the activity's content area; both
 * view hooks are left empty.
 */
package com.pelvavik.newapp.view.activity;

import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.view.fragment.MsgMainFragment;

public class MsgMainActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initRes() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MsgMainFragment())
                .commit();
    }

    @Override
    protected void initView() {

    }
}
