/*
 * Shows a paged, pull-to-refresh list of class activity plans. For users whose role is not "0", it
 * also lets them add photos from the camera or a multi-select gallery and upload them. Plans load
 * through ActionPresenter and arrive in showAction or showError. Photos go through SubmitPresenter
 * and come back in showSuccess, which triggers a delayed refresh so the list shows the upload. A
 * camera shot is written to a file under imageDir whose path is held in photoPath, saved across
 * state restoration and read back in onActivityResult. Permission codes 121 and 22 continue the
 * camera flow and the start-up clearing of imageDir.
 */
package com.pelvavik.newapp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.BreedPlanAdater;
import com.pelvavik.newapp.control.bean.ActionBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.ActionPresenter;
import com.pelvavik.newapp.control.presenter.SubmitPresenter;
import com.pelvavik.newapp.control.utils.ImageCache;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the row click listener, the view for both presenters and the refresh and load-more
 * listener of its own layout.
 */
public class FragmentBreedPlan extends BaseFragment implements AdapterView.OnItemClickListener, SubmitPresenter.SubmitView, ActionPresenter.ActionView, OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.pull)
    SmartRefreshLayout pull;


    /**
     * planPresenter loads plans and photoPresenter uploads photos; both are created in initView
     * before initRefresh can start a load.
     */
    ActionPresenter planPresenter;
    SubmitPresenter photoPresenter;

    /**
     * 1-based page sent with each plan request, with pageSize fixed at 15; showError rolls page
     * back after a failed request past the first page.
     */
    int page = 1;
    int pageSize = 15;

    /**
     * Folder for camera shots, emptied of its top-level entries at view setup once storage access
     * is allowed. photoPath holds the latest camera file and stays empty until takePhoto runs.
     */
    String imageDir = Environment.getExternalStorageDirectory() + "/boxImage/";//缓存图片目录
    String photoPath = "";


    /**
     * Grows by one page per successful load and is cleared only in onRefresh; the adapter and
     * onItemClick both read it by position.
     */
    List<ActionBean.DataBean.RactivityBean> planList = new ArrayList<>();
    BreedPlanAdater planAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_breed_plan;
    }

    @Override
    public void initView() {
        // From API 23 the directory is only cleared after the storage permission (code 22) is
        // granted, in the permission callback. Below 23 it is cleared straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
        } else {
            clearImageDir();
        }
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.breed_class_plan));

        imgFun.setImageResource(R.drawable.ic_breed_camrea);
        // A null role is treated like a teacher's and the camera button shows; only "0" hides it.
        String role = UserManager.getInstance(getActivity()).getUserData().getDataBean().getRole();
        if (role != null && role.equals("0")) {//家长
            imgFun.setVisibility(View.GONE);
        } else {
            imgFun.setVisibility(View.VISIBLE);
        }

        planPresenter = new ActionPresenter(this, getContext());
        photoPresenter = new SubmitPresenter(getActivity(), this);
        planAdapter = new BreedPlanAdater(planList, getActivity());

        lvContent.setAdapter(planAdapter);
        initRefresh();
        lvContent.setOnItemClickListener(this);
    }

    private void initRefresh() {
        pull.setRefreshHeader(new MaterialHeader(getActivity()));
        pull.autoRefresh();
        pull.setOnRefreshListener((OnRefreshListener) this);
        pull.setOnLoadmoreListener((OnLoadmoreListener) this);
        // Lets the layout ask for the next page by itself when the list is scrolled to its end, on
        // top of the manual pull.
        pull.setEnableAutoLoadmore(true);
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.tv_left_fun, R.id.img_fun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                getActivity().finish();
                break;

            case R.id.img_fun:
                showChoiceDialog();
                break;
        }
    }

    /**
     * photoPath must survive if the fragment is rebuilt while the camera app is in front, because
     * onActivityResult needs it to find the shot; onViewStateRestored puts it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", photoPath);
    }

    @Override
    public void onViewStateRestored(Bundle b) {
        super.onViewStateRestored(b);
        // A missing bundle or key leaves the current photoPath as it is.
        if (b != null) {
            String saved = b.getString("camera_path");
            if (saved != null) {
                photoPath = saved;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("----path---", photoPath + "-----");

        // Request 10 is the camera: the single file is run through ImageCache on the calling
        // thread, then uploaded.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {//相机
            if (photoPath != null) {
                Log.e("--相机回调--path--", photoPath + "");
                List<String> mPwallPaths = new ArrayList<>();
                mPwallPaths.add(photoPath);
                List images = ImageCache.cacheImages(mPwallPaths);
                uploadImages(images);
            }
        }

        // Request 1000 is the gallery picker, whose chosen paths come back under "select_result".
        // The images go through ImageCache on a worker thread while a loading dialog shows, and
        // the dialog is closed and the upload started back on the main thread.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            List<String> selectPaths = data.getStringArrayListExtra("select_result");
            if (selectPaths != null && selectPaths.size() > 0) {
                Dialog loadingDialog = LoadingDialog2.createLoadingDialog(getActivity());
                loadingDialog.show();
                // Taken now: the fragment may be detached by the time the worker ends.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List images = ImageCache.cacheImages(selectPaths);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                uploadImages(images);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages(List<String> images) {
        // School, class and entry ids come from the stored login data at call time and go out as
        // strings with the image list.
        LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        String classId = dataBean.getUser().getClass_id() + "";
        String schoolId = dataBean.getUser().getKindergarten_id() + "";
        String babyId = dataBean.getId();

        photoPresenter.submit(schoolId + "", classId + "", babyId + "", "acmebot", images);
    }


    //请求权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked because each request asks for a single permission. If
        // the camera or the storage is denied, a toast is shown and no photo is taken.
        if (requestCode == 121) {//请求相机
            if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On the camera path the first 121 grant is CAMERA. takePhoto may then ask for
                // storage under the same 121, and that grant reaches takePhoto again, which opens
                // the camera. A storage denial at that step shows the no-camera toast.
                takePhoto();
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.no_open_camrea));
            }
        }

        // A denied 22 only skips the clearing.
        if (requestCode == 22) {
            if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clearImageDir();
            }
        }
    }

    private void clearImageDir() {
        // Nothing happens when external storage is not mounted. A missing folder is created and
        // the method stops, as there is nothing to delete. Otherwise each entry directly inside is
        // deleted, and a sub-folder that still holds files remains, because File.delete removes
        // only empty folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(imageDir);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                Log.e("file", "create:  " + mkdirs);
                return;
            }
            Log.e("-file-", file.exists() + "");
            File[] files = file.listFiles();
            for (File file1 : files) {
                file1.delete();
            }
        }
    }

    /**
     * Without the storage permission it is asked for first (121), and takePhoto runs again from
     * the permission callback. The directory is made before the camera starts.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
            return;
        }
        // Makes the folder in case clearImageDir never ran, for example after a denied 22.
        new File(imageDir).mkdirs();
        // A millisecond timestamp names each shot. photoPath is set before the mount check so
        // onActivityResult can find the file.
        String imageName = System.currentTimeMillis() + ".png";
        photoPath = imageDir + "/" + imageName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent recordVideoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            recordVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            recordVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//0 低质量 1 高质量

            // 判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= 24) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                Uri apkUri =
                        FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                                new File(imageDir, imageName));
                // From API 24 a file URI in an intent throws, so the camera app is given the
                // FileProvider content URI built above to write into.
                recordVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, apkUri);
            } else {
                // Below API 24 the camera app gets a plain file URI to the same path.
                Uri uri = Uri.fromFile(new File(imageDir, imageName));
                recordVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // The shot comes back in onActivityResult as request 10.
            startActivityForResult(recordVideoIntent, 10);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.no_sdcard));
        }
    }

    /**
     * 展示活动方案
     */
    @Override
    public void showAction(ActionBean bean) {
        // Appends the page and hides the empty text. tvNone is null-checked in case a response
        // arrives after the views are unbound.
        List<ActionBean.DataBean.RactivityBean> planlist = bean.getData().getRactivity();
        planList.addAll(planlist);
        Log.e("----planList-----", planlist.size() + "");
        planAdapter.notifyDataSetChanged();
        if (tvNone != null)
            tvNone.setVisibility(View.GONE);
    }

    @Override
    public void showError2(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * 没有方案
     */
    @Override
    public void showError(String msg) {
        // Any failure shows the empty text, even with earlier pages on screen, and undoes the page
        // step of a failed load-more.
        if (page > 1) {
            page--;
        }
        if (tvNone != null)
            tvNone.setVisibility(View.VISIBLE);
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * 相册上传成功
     */
    @Override
    public void showSuccess(String msg) {
        ToastUtil.showToast(getContext(), msg);
        // Waits 1000 ms, then reloads from page 1 through onRefresh so the upload shows in the
        // list.
        pull.autoRefresh(1000);
    }


    /**
     * 跳转放大图片
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores a click position past the end of planList.
        if (this.planList == null || i >= this.planList.size()) {
            return;
        }
        Intent intentMul = new Intent(getActivity(), VpImgActivity.class);
        // index is the clicked plan's row position. arr and thum are filled in step from that
        // plan's attachments, so url and thumbnail share positions, and both are empty when the
        // plan has none.
        intentMul.putExtra("index", i);
        ArrayList<String> arr = new ArrayList<String>();
        ArrayList<String> thum = new ArrayList<String>();
        List<ActionBean.DataBean.RactivityBean.AttachmentsBean> childBeans = this.planList.get(i).getAttachments();
        if (childBeans != null && childBeans.size() > 0) {
            for (ActionBean.DataBean.RactivityBean.AttachmentsBean bean : childBeans) {
                String url = bean.getUrl();
                String src = bean.getThumbnail();
                arr.add(url);
                thum.add(src);
            }
        }

        intentMul.putExtra("thum", thum);
        intentMul.putExtra("arr", arr);
        startActivity(intentMul);
    }

    /**
     * 读取方案列表
     */
    private void loadPlans() {
        // Sends the class id, then page size, then page, for the current page.
        UserManager userManager = UserManager.getInstance(getContext());
        LoginBean.DataBean dataBean = userManager.getUserData().getDataBean();
        String classId = dataBean.getUser().getClass_id() + "";
        planPresenter.submitAction(classId + "", pageSize + "", page + "");
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        page++;
        loadPlans();
        if (refreshLayout != null) {
            // The spinner closes as soon as the request is sent, not when the result arrives.
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Clearing and notifying before the request makes old plans vanish at once, even if the
        // request then fails.
        planList.clear();
        planAdapter.notifyDataSetChanged();
        loadPlans();
        if (refreshLayout != null) {
            // Passes false as the success flag of finishRefresh.
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * Gallery allows multi-select of at most 9 (request 1000). For the camera on API 23+ without
     * the CAMERA permission, that permission is requested (121), and takePhoto then runs from the
     * permission callback.
     */
    private void showChoiceDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_choice_img, null);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_camrea = (TextView) view.findViewById(R.id.tv_camrea);
        TextView tv_tuku = (TextView) view.findViewById(R.id.tv_tuku);
        tv_tuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice closes the dialog before starting the picker or the camera.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                intent.setSelectModel(SelectModel.MULTI);
                intent.setMaxTotal(9);
                startActivityForResult(intent, 1000);
            }
        });
        tv_camrea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //申请CAMERA权限
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 121);
                    return;
                }
                takePhoto();
            }
        });
    }

}
