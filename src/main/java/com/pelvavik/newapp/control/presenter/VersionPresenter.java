/*
 * Shows the installed version code and the result of an update check, and drives an update
 * download through AppUpdateModel. The model receives this presenter and reports through
 * onVersionSuccess, onError, onNetError and onDownloadProgress, each of which forwards to
 * VersionView. checkUpdate, startDownload and cancelDownload delegate to the model. release clears
 * both references, so no other method may be called afterwards.
 */
package com.pelvavik.newapp.control.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.VersionBean;
import com.pelvavik.newapp.control.model.AppUpdateModel;

public class VersionPresenter {
    private static final String TAG = "z";
    private VersionView view;
    private AppUpdateModel model;
    private Context context;

    public VersionPresenter(Context context, VersionView view) {
        this.context = context;
        this.view = view;
        model = new AppUpdateModel(context, this);
    }

    public void loadCurrentVersion() {
        // The integer version code is shown as its decimal string, so a code of 12 is displayed as
        // "12".
        String version = Integer.toString(model.getVersionCode());
        view.showCurrentVersion(version);
    }

    public void onNetError(int errStr) {
        LogUtil.error(TAG,"onNetError = "+errStr);
        view.onNetError(errStr);
    }

    public void onError(int errCode, String errStr) {
        LogUtil.error(TAG,"errCode = "+errCode+" errStr = "+errStr);
        view.onError(errCode, errStr);
    }

    public void onVersionSuccess(VersionBean.DataBean bean) {
        LogUtil.error(TAG,"onParentSuccess");
        // A non-empty download URL counts as a new version, and the "has new version" text is
        // joined with the version string. A null bean or an empty URL shows the "latest version"
        // text instead.
        if(bean != null && !TextUtils.isEmpty(bean.getFile_url())) {
            view.showVersion(context.getResources().getString(R.string.str_has_new_version)+bean.getVersion());
        } else {
            view.showVersion(context.getResources().getString(R.string.str_lastest_version));
        }
    }

    public void checkUpdate() {
        model.checkUpdate();
    }

    public void onDownloadProgress(int progress) {
        view.onProgress(progress);
    }

    public void startDownload() {
        model.startDownload();
    }
    public void cancelDownload(){
        model.cancelDownload();
    }

    /**
     * Pending model tasks are removed before the references are nulled. Any later call on this
     * presenter then throws NullPointerException.
     */
    public void release() {
        model.removeAllTasks();
        view = null;
        model = null;
    }

    public interface VersionView {
        void onProgress(int progress);

        void onError(int errCode, String errStr);

        void onNetError(int errStr);

        void showVersion(String version);

        void showCurrentVersion(String version);
    }
}
