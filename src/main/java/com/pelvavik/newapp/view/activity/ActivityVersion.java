/*
 * Shows VersionFragment only after storage permissions are handled. The activity supplies no
 * layout, and initView and initRes do nothing. obtainPerHelper lazily builds one PermissionHelper
 * for external-storage read and write, labelled with the same storage string for both. Its onShow
 * callback places VersionFragment into the window's content root, and its onHide callback finishes
 * the activity.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.dialog.PermissionHelper;
import com.pelvavik.newapp.view.fragment.VersionFragment;

public class ActivityVersion extends BaseActivity {

    private static final String TAG = "ActivityVersion";
    private PermissionHelper perHelper;

    @Override
    protected int getLayout() {
        // No layout resource is given; visible content comes only from the fragment added in
        // onShow.
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initRes() {

    }

    @Override
    public PermissionHelper obtainPerHelper() {
        // Created once and then reused, so repeated calls share the same permissions and callback.
        if (perHelper == null)
            perHelper = PermissionHelper.create(this).setPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new String[]{
                    getString(R.string.str_storage),
                    getString(R.string.str_storage)
            }).addCallback(new PermissionHelper.Callback2() {
                @Override
                public void onShow() {
                    // Replaces whatever is in android.R.id.content, the window's root content
                    // container, with a new VersionFragment.
                    ActivityVersion.this.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, VersionFragment.newInstance()
                            ).commit();
                }

                @Override
                public void onHide() {
                    ActivityVersion.this.finish();
                }
            });
        return perHelper;
    }

}
