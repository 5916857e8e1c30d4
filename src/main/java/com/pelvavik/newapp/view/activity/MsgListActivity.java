/*
 * Reads a notify type and a title id from the launching intent and shows a MsgListFragment built
 * from them in the activity's content area.
 */
package com.pelvavik.newapp.view.activity;

import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.view.fragment.MsgListFragment;

public class MsgListActivity extends BaseActivity {
    /**
     * Intent extra keys read in initView; callers put int values under these names.
     */
    public static final String ACT_NOTIFY_TYPE = "ACT_NOTIFY_TYPE";
    public static final String ACT_NOTIFY_TITLE_ID = "ACT_NOTIFY_TITLE_ID";

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initRes() {
    }

    @Override
    protected void initView() {
        // Without the extras, the type falls back to 4 and the title id to 0.
        int type = getIntent().getIntExtra(ACT_NOTIFY_TYPE, 4);
        int titleId = getIntent().getIntExtra(ACT_NOTIFY_TITLE_ID, 0);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, MsgListFragment.newInstance(type, titleId))
                .commit();
    }
}
