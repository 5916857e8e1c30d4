/*
 * Checks the server for a newer app build, downloads the offered package through the shared
 * OkDownload instance and opens the system installer for it. getVersionCode must run before
 * checkUpdate, because it fills the versionCode and packageName fields that checkUpdate posts.
 * checkUpdate in turn stores the file URL that startDownload and installApk both read. Progress,
 * results and errors go to the VersionPresenter given to the constructor. downloadTag, set by
 * startDownload, is the key cancelDownload uses to find the running task.
 */
package com.pelvavik.newapp.control.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.VersionBean;
import com.pelvavik.newapp.control.presenter.VersionPresenter;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.SpHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class AppUpdateModel implements XExecutor.OnAllTaskEndListener {

    private static final String TAG = "au";

    private VersionPresenter presenter;
    /**
     * Filled by getVersionCode and 0 until it has run; checkUpdate sends whatever value it holds
     * at that moment.
     */
    private int versionCode = 0;
    private String model = "";
    private String packageName = "";
    private Context context;

    private OkDownload downloader = null;
    /**
     * downloadUrl comes from the last successful checkUpdate. fileMd5 is part of the task tag and
     * is compared with the downloaded file in installApk, where an empty value skips the
     * comparison.
     */
    private String downloadDir = "";
    private String downloadTag = "";
    private String downloadUrl = "";
    private String fileMd5 = "";

    public AppUpdateModel(Context context, VersionPresenter presenter) {
        this.context = context;
        this.presenter = presenter;

        // getInstance returns a process-wide downloader, so the folder, pool size and listener set
        // below apply to every task it runs, not only this model's.
        downloader = OkDownload.getInstance();

        // installApk rebuilds the file path from this same directory plus the last URL segment, so
        // both places must agree on it.
        downloadDir = Environment.getExternalStorageDirectory().getPath() + "/download";
        LogUtil.debug(TAG, "jorin download path = " + downloadDir);

        downloader.setFolder(downloadDir);
        // Keeps three core threads in the downloader's pool.
        downloader.getThreadPool().setCorePoolSize(3);
        downloader.addOnAllTaskEndListener(this);
    }

    /**
     * Restarts the task registered under tag, if there is one; the error handler uses it to retry
     * after a socket failure.
     */
    private void restartTask(String tag) {
        if (downloader.hasTask(tag)) {
            DownloadTask task = downloader.getTask(tag);
            task.restart();
        }
    }

    /**
     * Pauses the current task and removes it from the downloader. It does nothing when no task
     * exists under downloadTag, which includes any call before the first startDownload, while the
     * tag is still empty.
     */
    public void cancelDownload() {
        if (downloader.hasTask(downloadTag)) {
            DownloadTask task = downloader.getTask(downloadTag);
            task.pause();
            downloader.removeTask(downloadTag);
        }
    }

    /**
     * Reads the running app's versionCode and packageName from PackageManager and caches them in
     * fields, along with the device model. If the lookup fails it returns 0 and leaves the fields
     * as they were.
     */
    public int getVersionCode() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            packageName = pInfo.packageName;
            model = Build.MODEL;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Posts the cached version and package name as a form. On success the JSON reply is mapped to
     * VersionBean. A non-empty file URL replaces downloadUrl, while an empty one keeps any earlier
     * URL. The data object, which may be null, is passed to the presenter in every success case.
     */
    public void checkUpdate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", Integer.toString(versionCode));
        params.put("dev", "andriod");
        params.put("package_name", packageName);

        HttpRequestHelper.postForm(ApiUrls.compareVersionUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onSuccess2(String response) {
                VersionBean versionBean = new Gson().fromJson(response, VersionBean.class);

                VersionBean.DataBean data = versionBean.getData();
                if (data != null && !TextUtils.isEmpty(data.getFile_url())) {
                    downloadUrl = data.getFile_url();
                }
                presenter.onVersionSuccess(data);
            }

            @Override
            public void onNetworkUnavailable(int errCode) {
                presenter.onNetError(errCode);
            }

            @Override
            public void onFailure(int httpStatusCode, String responseMessage) {
                presenter.onError(httpStatusCode, responseMessage);
            }
        });
    }

    /**
     * Starts downloading downloadUrl. With no URL it cancels any current task and reports error -1
     * with an empty message instead.
     */
    public void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) {
            cancelDownload();
            presenter.onError(-1, "");
            return;
        }

        GetRequest<File> request = OkGo.get(downloadUrl);

        // The tag joins the URL and the expected MD5, so the same URL with a different checksum
        // gets a separate task.
        downloadTag = downloadUrl + fileMd5;

        LogUtil.debug(TAG, "jorin download_tag = " + downloadTag);

        final DownloadTask task = OkDownload.request(downloadTag, request);
        task.register(new DownloadListener(downloadTag) {

            @Override
            public void onStart(Progress progress) {
                LogUtil.debug(TAG, "onStart " + progress.totalSize);
            }

            @Override
            public void onProgress(Progress progress) {
                LogUtil.debug(TAG, "onProgress " + progress);
                // The guard makes an unknown total (0 or less) report 0 instead of dividing by
                // zero. For example, 512 of 2048 bytes gives 0.25, which is sent as 25.
                float process = progress.totalSize > 0 ? (float) progress.currentSize / (float) progress.totalSize : 0f;
                presenter.onDownloadProgress((int) (process * 100));
            }

            @Override
            public void onError(Progress progress) {
                LogUtil.debug(TAG, "onError progress exception " + progress.exception);
                // Socket errors restart the task from the beginning, OkGo errors resume it with
                // start, and any other error cancels the task and reports -1.
                if (progress != null && progress.exception instanceof SocketException) {
                    restartTask(progress.tag);
                    return;
                }
                if (progress != null && progress.exception instanceof OkGoException) {
                    task.start();
                    return;
                }
                cancelDownload();
                presenter.onError(-1, "");
            }

            @Override
            public void onFinish(Object t, Progress progress) {
                finishDownload((File) t, progress);
            }

            @Override
            public void onRemove(Progress progress) {
                LogUtil.debug(TAG, "onRemove");
            }

            // Writes false to the SP_DO_NOT_WARN_UPDATE_AGIN preference before installing.
            public void finishDownload(File t, Progress progress) {
                LogUtil.debug(TAG, "onFinish");
                SpHelper.putBoolean2("SP_DO_NOT_WARN_UPDATE_AGIN", false);
                installApk();
            }
        });
        task.start();
    }

    /**
     * Finds the file as downloadDir plus the last path segment of downloadUrl; a URL ending in
     * /app-2.apk maps to downloadDir/app-2.apk. When fileMd5 is set and differs from the file's
     * MD5, ignoring case, the file is deleted and nothing is installed. Otherwise an ACTION_VIEW
     * intent opens the package.
     */
    public void installApk() {
        String fileNames[] = downloadUrl.split("/");
        String filename = fileNames[fileNames.length - 1];
        String file_path = downloadDir + "/" + filename;
        File apk_file = new File(file_path);
        String localMd5 = FileUtils2.getFileMd5(apk_file);
        LogUtil.debug(TAG, "jorin filePath = " + file_path);
        if (!TextUtils.isEmpty(fileMd5) && !TextUtils.equals(localMd5.toLowerCase(), fileMd5.toLowerCase())) {
            LogUtil.info(TAG, "md5 fail local:" + localMd5 + " service:" + fileMd5);
            if (apk_file.exists()) {
                boolean delete = apk_file.delete();
                LogUtil.info(TAG, "file delete:" + delete);
            }
            return;
        } else {
            LogUtil.info(TAG, "md5 access " + "local:" + localMd5 + " service:" + fileMd5);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed for startActivity whenever the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, plain file URIs cannot be handed to other apps, so the file goes
        // through the app's FileProvider authority with read permission granted. Older versions
        // pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri0 = FileProvider.getUriForFile(context, "com.pelvavik.newapp.fileprovider", apk_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri0, "application/vnd.android.package-archive");
        } else {
            Uri contentUri2 = Uri.fromFile(apk_file);
            intent.setDataAndType(contentUri2, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Removes every task from the shared downloader, not only the update download.
     */
    public void removeAllTasks() {
        downloader.removeAll();
    }

    /**
     * Called by the downloader once all its tasks have ended; it only logs.
     */
    @Override
    public void onAllTaskEnd() {
        LogUtil.debug(TAG, "jorin onAllTaskEnd");
    }
}
