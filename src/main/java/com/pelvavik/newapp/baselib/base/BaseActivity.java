/*
 * Two entry points drive the permission flow. onCreate starts the request once set-up is done.
 * onRequestPermissionsResult handles only results carrying its own request code: it shows the
 * helper's rationale dialog when anything was refused and otherwise asks again. obtainPerHelper()
 * is called anew in each, so both read whatever helper it returns at that moment. The ButterKnife
 * binding made in onCreate is held until onDestroy releases it.
 */
package com.pelvavik.newapp.baselib.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.pelvavik.newapp.baselib.control.dialog.PermissionHelper;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout that getLayout() names (0 for none), binds the views,
 * then calls initView() and initRes(). A screen whose obtainPerHelper() gives a PermissionHelper has
 * its permissions asked for here; the helper's callbacks then run onShow or onHide.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; any other code
     * goes to the superclass alone.
     */
    private static final int PERMISSION_REQUEST_CODE = 10086;
    /**
     * Stays null when getLayout() returns 0, which is why onDestroy checks it.
     */
    private Unbinder unbinder;

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initRes();

    public PermissionHelper obtainPerHelper() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero layout skips both setContentView and binding, so a subclass that builds its views
        // in code gets no bound fields.
        if (getLayout() != 0) {
            setContentView(getLayout());
            unbinder = ButterKnife.bind(this);
        }
        // Runs after binding, so bound fields are already set; the permission request comes last,
        // after both hooks.
        initView();
        initRes();
        PermissionHelper helper = obtainPerHelper();
        if (helper != null) {
            helper.requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper helper = obtainPerHelper();
        // Stops when the code is foreign, when no helper is given, or when the helper reports
        // isNotified().
        if (requestCode != PERMISSION_REQUEST_CODE || helper == null || helper.isNotified()) {
            return;
        }
        // One refused entry is enough: for {GRANTED, DENIED} the rationale dialog shows and the
        // loop stops.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                helper.showRationaleDialog();
                return;
            }
        }
        // Reached only when nothing was refused. An empty result array carries no answer and asks
        // nothing, while {GRANTED, GRANTED} calls requestPermissions() again.
        if (grantResults.length > 0) {
            helper.requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy(); skipped when no layout was bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Gives screens the same getActivity() call that fragments have.
     */
    public Activity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }
}
