/*
 * Startup screen with no layout or view setup of its own. Its content comes from WelcomeFragment,
 * which is placed only when the permission helper's onShow callback runs, right before the crash
 * handler is initialized. onHide closes the activity. obtainPerHelper builds the storage
 * permission helper on first use and returns that same instance afterwards.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.dialog.PermissionHelper;
import com.pelvavik.newapp.control.handler.CrashHandler;
import com.pelvavik.newapp.control.presenter.VersionPresenter;
import com.pelvavik.newapp.view.fragment.WelcomeFragment;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private VersionPresenter presenter;
    private PermissionHelper perHelper;

    @Override
    protected int getLayout() {
        // Supplies no layout id; the screen is the fragment added in startTra.
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initRes() {

    }

    private void startTra() {
            // Replaces whatever fills the root content container with a new WelcomeFragment.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, WelcomeFragment.newInstance()).commit();
    }

    @Override
    public PermissionHelper obtainPerHelper() {
        if(perHelper == null) {
            // Permissions and labels are paired by index; both storage permissions use the
            // str_storage text.
            perHelper = PermissionHelper.create(this)
                    .setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new String[]{getString(R.string.str_storage), getString(R.string.str_storage)})
                    .addCallback(new PermissionHelper.Callback2() {
                        @Override
                        public void onShow() {
                            startTra();
                            // Runs after the fragment commit has been issued, using the
                            // application context.
                            CrashHandler.getInstance().init(getApplicationContext());
                        }

                        @Override
                        public void onHide() {
                            finish();
                        }
                    });
        }
        return perHelper;
    }
}
