package com.pelvavik.newapp.baselib.control.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's details page of this app, where its permissions are granted.
 */
public class GotoSettingUtil {
    private Activity activity;

    public GotoSettingUtil(Activity activity) {
        this.activity = activity;
    }

    public void gotoSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
