/*
 * Shows the installed version and whether an update exists, and lets the user download it inside a
 * progress dialog. onResume asks the presenter for the current version and for an update check.
 * The presenter answers through showCurrentVersion and showVersion, and later reports a download
 * through onProgress or onError. Tapping the update row opens the update dialog, and backing out
 * of it opens a confirmation dialog that can cancel the download. The presenter is created lazily
 * and set to null after release, so several places recreate it before use.
 */
package com.pelvavik.newapp.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.presenter.VersionPresenter;
import com.pelvavik.newapp.control.utils.NetworkUtils2;
import com.pelvavik.newapp.view.customview.CustomDialog;

public class VersionFragment  extends BaseFragment implements VersionPresenter.VersionView{
    private static final String TAG = "VersionFragment";
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_undate)
    TextView tvUndate;
    @BindView(R.id.rl_undate)
    RelativeLayout rl_undate;
    /**
     * Can be null after onError or onDestroy release it. onResume and the download button recreate
     * it when needed.
     */
    private VersionPresenter presenter;
    private Dialog updateDialog;
    private CustomDialog cancelDialog = null;
    /**
     * Points into the current update dialog, and becomes null when that dialog is cancelled, so
     * onProgress checks it before use.
     */
    private TextView countText;
    private ProgressBar progressBar;
    /**
     * Takes no arguments. All the data comes from the presenter.
     */
    public static VersionFragment newInstance() {
        VersionFragment versionFragment = new VersionFragment();
        return versionFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.me_version));
        presenter = new VersionPresenter(getActivity().getApplicationContext(),this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetError(int debugCode) {
        ToastUtil.showToast(getActivity().getApplicationContext(), getString(R.string.str_pl_check_net));
    }

    @Override
    public void showVersion(String versionCode) {
        tvUndate.setText(versionCode);
        // When the server text equals the "latest version" string, the row is disabled, so tapping
        // it cannot open the update dialog.
        if (TextUtils.equals(versionCode,getString(R.string.str_lastest_version))){
            rl_undate.setEnabled(false);
        }else{
            rl_undate.setEnabled(true);
        }
    }

    @Override
    public void onProgress(int progress) {
        // The null checks let progress updates arrive after the dialog's views have been released.
        if (countText != null)countText.setText(progress + "%");
        if (progressBar != null)progressBar.setProgress(progress);
        // A value of 100 means the download is complete, so the progress dialog closes.
        if (progress == 100)updateDialog.dismiss();
    }

    @Override
    public void showCurrentVersion(String name) {
        tvVersion.setText(name);
    }


    private void showCancelDialog() {

        // Built once and reused, so repeated back presses show the same confirmation dialog.
        if (cancelDialog == null) {
            cancelDialog = new CustomDialog(getActivity());
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.setMessage(getString(R.string.str_sure_cancel_download));
            cancelDialog.setNegativeButton(getString(R.string.str_cancel), new CustomDialog.ClickCallback() {
                @Override
                public void onClick() {
                    cancelDialog.dismiss();
                }
            });
            // Confirming closes both dialogs and tells the presenter to stop the download.
            cancelDialog.setPositiveButton(getString(R.string.str_sure), new CustomDialog.ClickCallback() {
                @Override
                public void onClick() {
                    cancelDialog.dismiss();
                    if (updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
                    presenter.cancelDownload();

                }
            });
        }

        cancelDialog.show();
    }
    private void showUpdateDialog() {
        // With no network connection, the user only sees a toast and no dialog is built.
        if (!NetworkUtils2.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getActivity().getApplicationContext(), getString(R.string.str_pl_check_net));
            return;
        }

        // Each call builds a new dialog and replaces the reference the other methods use.
        updateDialog = new Dialog(getActivity(), R.style.default_dialog_style);
        updateDialog.setContentView(R.layout.dialog_update_app);
        updateDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, so Back never closes the dialog directly. Acting only
        // on ACTION_DOWN opens the confirmation once per press, not once for the press and again
        // for the release.
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                LogUtil.debug(TAG, "dana onKey " + keyEvent.getAction());
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//only fire on one action
                    showCancelDialog();
                }
                return true;
            }
        });

        // Both layouts are final so the "sure" listener can swap them.
        final LinearLayout progressLayout = (LinearLayout) updateDialog.findViewById(R.id.ll_progress);
        ImageView cancelBtn = (ImageView) updateDialog.findViewById(R.id.img_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
        countText = (TextView) updateDialog.findViewById(R.id.tv_count);
        progressBar =
                (ProgressBar) updateDialog.findViewById(R.id.progress);
        final LinearLayout choiceLayout =
                (LinearLayout) updateDialog.findViewById(R.id.ll_choice);
        // Before a download starts, cancelling just closes the dialog.
        TextView cancel = (TextView) updateDialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        TextView sure = (TextView) updateDialog.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the choice buttons with the progress row, then starts the download. The
                // presenter is rebuilt first if an earlier error released it.
                choiceLayout.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                if (presenter == null) {
                    presenter = new VersionPresenter(getActivity().getApplicationContext(), VersionFragment.this);
                }
                presenter.startDownload();
            }
        });
        // Clears the progress views so that later onProgress calls ignore them.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                countText = null;
                progressBar = null;
            }
        });
        updateDialog.show();
    }



    @Override
    public void onError(int debugCode, String extraInfo) {
        // Shows the extra error text inside the HTTP error string.
        ToastUtil.showToast(getActivity(), getString(R.string.err_http_ex, extraInfo));
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // An error closes both dialogs and releases the presenter. Setting it to null keeps onDestroy()
        // from releasing it a second time.
        if (presenter != null){
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Back finishes the host activity. The update row opens the download dialog.
     */
    @OnClick({R.id.tv_left_fun, R.id.rl_undate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                getActivity().finish();
                break;
            case R.id.rl_undate:
                showUpdateDialog();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the version and the update state are refreshed each time the
        // screen returns.
        if (presenter == null) {
            presenter = new VersionPresenter(getActivity().getApplicationContext(), this);
        }
        presenter.loadCurrentVersion();
        presenter.checkUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open dialogs before the presenter is released.
        if (cancelDialog != null){
            cancelDialog.dismiss();
        }
        if (updateDialog != null){
            updateDialog.dismiss();
        }
        if (presenter != null){
            presenter.release();
            presenter = null;
        }

    }

}
