/*
 * Lists the attachments of one school news item and opens or downloads each one on tap. initRes
 * takes a starting attachment list from the intent and, when an id was passed, refetches the
 * item's details and replaces the list with the server's. It then ensures storage permission,
 * after which getPath builds a per-user download folder in downloadDestDir. A tap resolves the
 * attachment's file name inside that folder and rejects names that would land outside it; it opens
 * a file already there, and otherwise downloads it behind a cancellable dialog and opens it when
 * done. Taps do nothing while downloadDestDir is empty.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.AttachmentAdapter;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcDetailBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.exception.SDCartException;
import com.pelvavik.newapp.control.utils.DialogUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.SdCardUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolNewsEtcViewAttachmentActivity extends BaseActivity {

    private String TAG = SchoolNewsEtcViewAttachmentActivity.class.getSimpleName();

    private SchoolNewsEtcDetailBean schoolNewsEtcDetailBean;

    private Context mContext;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AttachmentAdapter adapter;
    /**
     * Current attachment list; taps index into it by adapter position, so it must be replaced
     * together with the adapter's data, as updateView does.
     */
    private ArrayList<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments;
    /**
     * Item id from the intent, -1 when missing; it is also the last folder segment of the download
     * path.
     */
    private int id;
    private int moduleId;
    private String role;
    private String phone;
    /**
     * Dialog of the running download; it is reassigned on each download, and the listeners dismiss
     * whatever it holds at that moment.
     */
    private Dialog downLoadDialog;
    /**
     * Root folder for downloads, ending in a separator; null until getPath succeeds, which first
     * needs storage permission.
     */
    private String downloadDestDir = null;

    @Override
    protected int getLayout() {
        return R.layout.activity_school_news_etc_view_attachment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mContext = this;
        tvLeftFun.setText(R.string.str_view_attachment);
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initRes() {
        id = getIntent().getIntExtra(PelvavikConstants.extrasIdKey, -1);
        moduleId = getIntent().getIntExtra(PelvavikConstants.extraModuleIdKey, 0);
        // The extra is cast unchecked, and a missing key gives a null list; the intent's list
        // shows until a detail reply replaces it.
        attachments = (ArrayList<SchoolNewsEtcDetailBean.DataBean.Attachment>)
                getIntent().getSerializableExtra("EXTRAS_ARRAYLIST");

        if (adapter == null) {
            adapter = new AttachmentAdapter(mContext, attachments);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Without an id no detail request is made, and only the intent's attachments are shown.
        if (id != -1) {
            showDetail(id);
        }
        // When permission must be requested this returns false, and getPath runs later from
        // onRequestPermissionsResult instead.
        boolean ok = checkAndRequestPermissions();
        if (ok) {
            getPath();
        }

        registerListener();
    }


    @OnClick(R.id.tv_left_fun)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }

    /**
     * 显示详情
     */
    private void showDetail(int id) {
        // Failures and a missing network are ignored here, which leaves the current list on
        // screen.
        String url = ApiUrls.nactivityDetailUrl;
        Map<String, String> form = new HashMap<>();
        form.put("id", String.valueOf(id));
        HttpRequestHelper.postForm(url, form, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int requestId) {

            }

            @Override
            public void onFailure(int requestId, String message) {

            }

            @Override
            public void onSuccess2(String resultStr) {
                parseData(resultStr);
            }

            @Override
            public boolean isOfflineAllowed() {
                return true;
            }
        });

    }


    private void parseData(String resultStr) {
        LogUtil.debug(TAG, "parseRefreshData()>>>>resultStr:" + resultStr);
        schoolNewsEtcDetailBean = new Gson().fromJson(resultStr, SchoolNewsEtcDetailBean.class);
        updateView();
    }

    /**
     * 更新视图
     */
    private void updateView() {
        // A null parse result keeps the list already shown.
        if (schoolNewsEtcDetailBean != null) {
            attachments = schoolNewsEtcDetailBean.data.attachments;
            adapter.setAttachments(attachments);
        }
    }


    private void registerListener() {
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is read from the attachments field at tap time, so after updateView
                // it points into the fetched list.
                SchoolNewsEtcDetailBean.DataBean.Attachment attachment = attachments.get(position);
                // 检查SDCARD
                if (!TextUtils.isEmpty(downloadDestDir)) {
                    File file = new File(downloadDestDir, attachment.file_name);
                    // Example: with downloadDestDir /sd/app/x/, a file_name of ../y resolves to
                    // /sd/app/y, which does not start with /sd/app/x/, so the tap is ignored.
                    if (!isInsideDir(new File(downloadDestDir), file)) {
                        return;
                    }
                    if (file.exists()) {
                        FileUtils2.openFile(mContext, file);
                    } else {
                        downloadFile(attachment.url, attachment.file_name);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator
     * appended to the base stops a sibling such as dir2 from matching dir, and a file equal to dir
     * itself fails as well. Any IOException counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks the folder and containment again on its own, and returns silently when either check
     * fails.
     */
    private void downloadFile(final String url, String filename) {
        if (TextUtils.isEmpty(downloadDestDir)) {
            return;
        }
        if (!isInsideDir(new File(downloadDestDir), new File(downloadDestDir, filename))) {
            return;
        }
        // 下载文件
        downLoadDialog = DialogUtils.showLoadingDialogWithAction(
                mContext,
                getString(R.string.str_file_downloading),
                false,
                R.id.tv_bottom_event,
                getString(R.string.str_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the bottom action cancels the HTTP request for this url, but every
                        // click in the dialog closes it.
                        if (v.getId() == R.id.tv_bottom_event) {
                            HttpRequestHelper.cancelRequests(url);
                        }
                        DialogUtils.dismissDialog(downLoadDialog);
                    }
                });

        // Progress is ignored; errors and a missing network only close the dialog, while success
        // also shows a toast and opens the saved file.
        HttpRequestHelper.downloadFile(url, downloadDestDir, filename, new HttpRequestHelper.FileDownloadCallback() {
            @Override
            public void onProgress(final float progress) {
            }

            @Override
            public void onNetworkUnavailable(int requestId) {
                DialogUtils.dismissDialog(downLoadDialog);
            }

            @Override
            public void onErrorResult(String s, int i, File file) {
                DialogUtils.dismissDialog(downLoadDialog);
            }

            @Override
            public void onFileResult(final String url, File file) {
                DialogUtils.dismissDialog(downLoadDialog);
                ToastUtil.showToast(mContext, "下载完成");
                FileUtils2.openFile(mContext, file);
            }

            @Override
            public boolean isOfflineAllowed() {
                return true;
            }
        });
    }


    private boolean checkAndRequestPermissions() {
        List<String> denied = null;
        // Before Android 6.0 permissions are granted at install, so this returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String permission : permissions) {
                int permissionCheck = ActivityCompat.checkSelfPermission(this, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (denied == null) {
                        denied = new ArrayList<>();
                    }
                    denied.add(permission);
                }
            }
            // Any ungranted permission triggers a single request, whose code is the enum ordinal
            // that onRequestPermissionsResult matches.
            if (denied != null && false == denied.isEmpty()) {
                ActivityCompat.requestPermissions(this, denied.toArray(new String[]{}), PelvavikConstants.RequestCode.REQUEST_CODE_PERMISSION.ordinal());
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PelvavikConstants.RequestCode.REQUEST_CODE_PERMISSION.ordinal()) {
            for (int i = 0; i < permissions.length; i++) {
                // When the result arrays differ in length, for instance when grantResults is
                // empty, nothing is handled and no path is built.
                if (permissions.length == grantResults.length) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // 申请失败
                        if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])) {
                            // 文件存储
                            ToastUtil.showToast(mContext, "请开启存储权限");
                        }

                        // Any denial closes the screen; the toast is shown only for the storage
                        // permission.
                        finish();
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 申请成功
                        if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])) {
                            // 文件存储
                            getPath();
                        }
                    }
                }
            }
        }

    }

    private void getPath() {
        try {
            // The path segments are phone, role, moduleId and id under the attachment folder, so
            // for moduleId 3 and id 42 the path ends in .../<phone>/<role>/3/42/, and each user,
            // module and item gets its own folder.
            role = UserManager.getInstance(mContext).getUserData().getDataBean().getRole();
            phone = UserManager.getInstance(mContext).getUserData().getDataBean().getUser_base().getPhone();
            downloadDestDir = SdCardUtils.getSdCardPath(true) + PelvavikConstants.DirConstants.schoolNotifyAttachmentDir
                    + File.separator + phone + File.separator + role + File.separator + moduleId +
                    File.separator + id + File.separator;
        } catch (SDCartException e) {
            // On SDCartException downloadDestDir is not assigned, so taps keep doing nothing.
            e.printStackTrace();
        }
    }
}
