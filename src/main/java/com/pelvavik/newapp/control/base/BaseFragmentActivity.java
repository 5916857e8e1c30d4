/*
 * Base activity that stores itself in context on creation, builds one shared ScreenHelper and
 * reads the back animation code from the launching intent. loading posts to the main thread either
 * a show or a dismiss of a popup registered once under the key "loading". onBackPressed dismisses
 * that popup, runs the normal back handling, then saves the animation code for the transition.
 */
package com.pelvavik.newapp.control.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.Helper.ActivityTransition;
import com.pelvavik.newapp.control.utils.DebugUtils;
import com.pelvavik.newapp.control.utils.LoadingHelper;
import com.pelvavik.newapp.control.utils.MainHandler;
import com.pelvavik.newapp.control.utils.ScreenHelper;

public class BaseFragmentActivity extends FragmentActivity {

    protected static final Object loginLock = new Object();
    protected static boolean loginInProgress = false;
    public Activity context = null;
    /**
     * Static, so the first activity to start builds it and every later activity reuses the same
     * instance.
     */
    public static ScreenHelper displayUtil;
    private int backAnimCode = 0;

    private void init() {
        if (displayUtil == null) {
            displayUtil = ScreenHelper.getInstance(this);
        }
        // Falls back to 2 when the launching intent carries no backAnimCode extra.
        backAnimCode = this.getIntent().getIntExtra("backAnimCode", 2);
    }

    public void loading(boolean loading) {
        loading(loading, true);
    }

    public void loading(final boolean loading, final boolean disAllowBack) {
        // Posted to the main handler so it can be called from any thread. The posted code reads
        // displayUtil and context, so onCreate must have run first.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Registered only once per key, so repeated calls reuse the same dialog style.
                if (!LoadingHelper.isRegistered("loading")) {
                    LoadingHelper.registerDialogStyle("loading",
                            R.layout.view_pop_win_loading, R.layout.view_pop_win_loading, R
                                    .id.loading_tv, 0, displayUtil
                                    .dp2px(50), displayUtil.getScreenWidth(), displayUtil
                                    .getScreenHeight() - displayUtil.dp2px(120), context.getString(R
                                    .string.loading_with_point));
                }
                if (loading)
                    LoadingHelper.showPopup(context, "loading");
                else LoadingHelper.dismissPopup(context);
            }
        });
    }

    @Override
    public void onBackPressed() {
        loading(false);
        // Exceptions from the framework's back handling are logged instead of thrown, so the
        // animation code below is still saved.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            DebugUtils.logException(e);
        }
        ActivityTransition.saveAnimCode(context, backAnimCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init and before any loading call, since the posted loading code reads it.
        context = this;
        init();
    }
}
