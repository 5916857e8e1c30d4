/*
 * Builds a permission helper for audio recording, once per activity, and lets its two callbacks
 * decide the screen. One callback fills the activity's content area with a message-group fragment
 * for the id passed in the intent, and the other closes the activity.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.dialog.PermissionHelper;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.fragment.MsgGroupFragment;

public class MsgGroupActivity extends BaseActivity {
    private PermissionHelper perHelper;

    @Override
    public PermissionHelper obtainPerHelper() {
        // Created lazily and cached, so repeated calls return the same helper with its callback
        // registered once.
        if (perHelper == null) {
            String[] p = {
                    Manifest.permission.RECORD_AUDIO
            };
            String[] pDes = {
                    getString(R.string.str_record_audio)
            };
            perHelper = PermissionHelper.create(this)
                    .setPermissions(p, pDes)
                    .addCallback(new PermissionHelper.Callback2() {
                        @Override
                        public void onShow() {
                            // The intent's id extra falls back to 0 when it is absent, and replace
                            // swaps out any fragment already in the content area.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, MsgGroupFragment.newInstance(getIntent().getIntExtra(PelvavikConstants.extrasIdKey, 0)))
                                    .commit();
                        }

                        @Override
                        public void onHide() {
                            finish();
                        }
                    });
        }
        return perHelper;
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initRes() {
    }

    @Override
    protected void initView() {

    }
}
