/*
 * Checks a set of runtime permissions against an activity and tells registered callbacks whether
 * they are all held. requestPermissions walks the permissions in order and stops at the first one
 * not granted. If the system says a rationale should be shown, a reusable dialog listing the
 * permission names appears; otherwise the whole set is requested from the system. Only when every
 * permission is already granted do the callbacks hear onShow and notified become true. The
 * dialog's confirm button opens the settings screen, and its cancel button sends onHide and clears
 * notified; setPermissions must come before requestPermissions.
 */
package com.pelvavik.newapp.baselib.control.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.pelvavik.newapp.baselib.R;
import com.pelvavik.newapp.baselib.control.util.GotoSettingUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;

import java.util.ArrayList;

/**
 * PermissionHelper.java
 *权限帮助类，处理
 */
@SuppressWarnings("unused")
public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();
    private Activity activity;
    private DialogBuilder dialog;
    /**
     * 系统设置
     */
    private View.OnClickListener settingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens system settings and closes the dialog, leaving callbacks and notified
            // unchanged.
            new GotoSettingUtil(activity).gotoSetting();
            dialog.dismiss();
        }
    };
    /**
     *权限回调接口
     */
    private ArrayList<Callback2> callbacks;
    /**
     *是否通知
     */
    private boolean notified = false;
    /**
     *需要的权限
     */
    private String[] permissions;
    /**
     * 需要权限的名字
     */
    private String[] permissionNames;
    /**
     * 弹框取消按钮点击事件
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Callbacks hear onHide before the dialog closes.
            notifyHidden();
            dialog.dismiss();
        }
    };
    private PermissionHelper() {
    }

    /**
     *创建PermissionHelper
     * @param activity 需要传递过来的activity
     * @return 返回PermissionHelpe
     */
    public static PermissionHelper create(Activity activity) {
        // The constructor is private, so every instance comes from here with a non-null callback
        // list.
        PermissionHelper ret = new PermissionHelper();
        ret.activity = activity;
        ret.callbacks = new ArrayList<Callback2>();
        return ret;
    }

    /**
     * 连接权限名
     * @return 返回连接好的permissionNames
     */
    private String joinPermissionNames() {
        // Each name is followed by "、" and the final separator is cut off: {"相机","存储"} builds
        // "相机、存储、" and returns "相机、存储". An empty array builds "" and returns early, before
        // substring could get a negative end.
        StringBuilder sb = new StringBuilder();
        for (String permissionName : permissionNames) {
            sb.append(permissionName);
            sb.append("、");
        }
        String ret = sb.toString();
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        return ret.substring(0, ret.length() - 1);
    }
    /**
     * 设置回调方法
     * @param index 回调方法的位置
     * @param callback 回调接口
     * @return 返回本身的PermissionHelper
     */
    public PermissionHelper insertCallback(int index, Callback2 callback) {
        // ArrayList.add throws IndexOutOfBoundsException for an index below 0 or above the current
        // size; callbacks later run in list order.
        callbacks.add(index, callback);
        return this;
    }
    /**
     * 设置回调方法(默认的为最后)
     * @param callback 回调接口
     * @return 返回本身的PermissionHelper
     */
    public PermissionHelper addCallback(Callback2 callback) {
        return insertCallback(callbacks.size(), callback);
    }

    /**
     * 设置权限
     * @param permissions 权限
     * @param permissionNames 权限名
     * @return 返回本Permission
     */
    public PermissionHelper setPermissions(String[] permissions, String[] permissionNames) {
        // The names are used only for the dialog text, so they need not match the permissions one
        // to one.
        this.permissions = permissions;
        this.permissionNames = permissionNames;
        return this;
    }

    /**
     * 判断是否已经获权
     * @return
     */
    public boolean isNotified() {
        return notified;
    }

    /**
     *尝试获得权限
     */
    synchronized public void requestPermissions() {
        // An empty permissions array skips the loop and leaves this true, so callbacks hear onShow
        // at once.
        boolean shouldNotify = true;
        //在这里循环遍历权限
        for (String permission : permissions) {
            //判断是不是有权限
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.info(TAG, "checkSelfPermission");
            } else {
                //需要解释时显示提示框，否则请求对应权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    LogUtil.info(TAG, "shouldShowRequestPermissionRationale");
                    // The rationale dialog and the system request are alternatives; after either
                    // one, no callback runs from this method.
                    showRationaleDialog();
                    shouldNotify = false;
                    break;
                } else {
                    LogUtil.info(TAG, "requestPermissions");
                    // The whole array is asked for once. The result arrives in the activity under
                    // request code 10086.
                    ActivityCompat.requestPermissions(activity, permissions, 10086);
                    shouldNotify = false;
                    break;
                }
            }
        }
        //结束循环并判断是否已经获权
        if (shouldNotify) {
            this.notifyShown();
        }
    }

    /**
     * 显示权限说明弹框
     */
    public void showRationaleDialog() {
        //如果DialogBuilder为空，则创建rationaleDialog
        if (dialog == null) {
            // Built on first use and then reused; only the content text is refreshed on each call.
            dialog = DialogBuilder.create(activity)
                    .setLayout(R.layout.dialog_white_bg)
                    .setClickListener(R.id.btn_sure, settingsListener)
                    .setClickListener(R.id.btn_cancel, cancelListener)
                    .setVisibility2(R.id.btn_cancel, View.VISIBLE);
        }
        //设置展示的内容
        dialog.setText2(R.id.tv_content, activity.getString(R.string.str_hide_perssion, this.joinPermissionNames()));
        //展示
        dialog.show();
    }

    /**
     * 通知设置
     */
    public void notifyShown() {
        if (callbacks != null) {
            for (Callback2 callback : callbacks) {
                callback.onShow();
            }
            // notified is set only after every callback has returned.
            notified = true;
        }
    }

    /**
     * 通知设置
     */
    public void notifyHidden() {
        if (callbacks != null) {
            for (Callback2 callback : callbacks) {
                callback.onHide();
            }
            notified = false;
        }
    }

    public interface Callback2 {
        /**
         * 展示
         */
        void onShow();

        /**
         * 不展示
         */
        void onHide();
    }
}
