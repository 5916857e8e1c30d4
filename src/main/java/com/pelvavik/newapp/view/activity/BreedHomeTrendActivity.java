/*
 * Lets the signed-in user write a post with text and attached images or files, then send it
 * through a parent or teacher publish presenter. The attachment grid is driven by the shared list,
 * which starts with a type-0 entry whose add callback opens a dialog offering gallery, camera or
 * file chooser. Each source reports back through onActivityResult, which either hands paths to the
 * adapter or appends to the list directly. The publish button runs putData, and the isPut flag
 * blocks a second submit until validation fails or a presenter callback clears it.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.TrendAdater;
import com.pelvavik.newapp.control.bean.FileBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.ParentPublishPresenter;
import com.pelvavik.newapp.control.presenter.TeacherPublishPresenter;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BreedHomeTrendActivity extends BaseActivity implements ParentPublishPresenter.ParentPublishView, TeacherPublishPresenter.TeacherPublishView {

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.gv_content)
    GridView gvContent;

    /**
     * Request codes: CAMERA_CODE and OPENFILE_CODE come back in onActivityResult, while FILE_CODE
     * and CAMERA_REQUEST_CODE come back in onRequestPermissionsResult.
     */
    public final static int CAMERA_CODE = 10;//拍照
    public final static int FILE_CODE = 22;//存储权限请求码
    public final static int CAMERA_REQUEST_CODE = 121;//相机请求码
    public final static int OPENFILE_CODE = 343;//文件请求码

    /**
     * Folder on external storage for camera captures; createFile makes it and initCamera writes
     * each new photo into it.
     */
    public String basePath = Environment.getExternalStorageDirectory() + "/boxImage/";
    /**
     * Path of the latest camera capture target, set in initCamera and read when the CAMERA_CODE
     * result arrives; it is kept in instance state because the activity can be recreated while the
     * camera app is in front.
     */
    public String path = "";
    TrendAdater trendAdater;
    /**
     * Backing list shared with TrendAdater: the type-0 entry from initGV is the add tile, the file
     * chooser appends type 1 entries, and picked or captured images are handed to the adapter with
     * type 2.
     */
    List<FileBean> list = new ArrayList<FileBean>();
    TeacherPublishPresenter teacherPresenter;
    ParentPublishPresenter parentPresenter;
    /**
     * Set while a publish is in flight so repeated taps on the publish button are ignored.
     */
    boolean isPut;


    /**
     * Creates basePath only when external storage is mounted; a failed mkdirs is just logged, so
     * later writes to the folder can still fail.
     */
    private void createFile() {
        //创建文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(basePath);
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                Log.e("file", "create:  " + mkdirs);
            }
        }
    }

    /**
     * Names the capture with the current millisecond timestamp plus .png, remembers it in path,
     * then asks the camera app to write the full-size image to that file.
     */
    private void initCamera() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_CODE);
        String filename = System.currentTimeMillis() + ".png";
        path = basePath + "/" + filename;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断内存卡是否可用
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(basePath, filename));
            } else {
                uri = Uri.fromFile(new File(basePath, filename));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Started through getActivity() with CAMERA_CODE, so the result arrives in
            // onActivityResult, which reads the path set above.
            getActivity().startActivityForResult(intent, CAMERA_CODE);
        } else {
            ToastUtil.showToast(getActivity(), "SD卡不可用");
        }
    }

    /**
     * 初始化界面
     */
    private void initGV() {
        // Resets the list to a single type-0 entry, which is skipped by putData and counted by the
        // size limits in showImgDialog.
        list.clear();
        list.add(new FileBean("", "", 0));
        trendAdater = new TrendAdater(list, getActivity());
        gvContent.setAdapter(trendAdater);

        // The adapter calls onAdd when the user asks to add; every call opens the source chooser
        // dialog regardless of the flag.
        trendAdater.setOnAddListener(new TrendAdater.OnAddListener() {
            @Override
            public void onAdd(boolean isAdd) {
                //去添加动态
                Log.e("----isAdd---", isAdd + "");
                showImgDialog();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_breed_trend;
    }

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 22 is FILE_CODE, so a granted result reaches createFile through
        // onRequestPermissionsResult. Below API 23 the folder is created straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission request whose answer is handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
        } else {
            createFile();
        }
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.breed_home) + getString(R.string.breed_trend));
        tvRightFun.setVisibility(View.VISIBLE);
        tvRightFun.setText(getString(R.string.breed_publish));
        teacherPresenter = new TeacherPublishPresenter(this, this);
        parentPresenter = new ParentPublishPresenter(this, this);
        initGV();
    }

    @Override
    protected void initRes() {

    }


    /**
     * Left title button closes the screen; right title button publishes.
     */
    @OnClick({R.id.tv_left_fun, R.id.tv_right_fun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun://返回
                finish();
                break;
            case R.id.tv_right_fun://发布
                putData();
                break;
        }
    }

    /**
     * Gathers user ids from UserManager, formats the text and collects attachment files, then
     * calls the presenter matching the user's role; the flag is reset only on empty input or in a
     * presenter callback.
     */
    private void putData() {
        if (isPut) {
            Log.e("----isput---", isPut + "");
            return;
        }
        isPut = true;
        Log.e("----isput---", isPut + "");
        LoginBean.DataBean dataBean = UserManager.getInstance(getActivity()).getUserData().getDataBean();
        String classID = dataBean.getUser().getClass_id() + "";
        String kindergartenID = dataBean.getUser().getKindergarten_id() + "";
        String uid = dataBean.getId();
        String role = dataBean.getRole();
        String contenttxt = ContentFormatter.format(edContent.getText().toString()+"");
        ArrayList<File> files = new ArrayList<File>();
        // Skips the type-0 add tile and any entry with a null or empty url, so only real
        // attachments become File objects.
        for (FileBean bean : list) {
            if (bean.getType() != 0) {
                String url = bean.getUrl();
                Log.e("----url---", url + "");
                if (url != null) {
                    if (!TextUtils.isEmpty(url)) {
                        files.add(new File(url));
                    }
                }
            }
        }
        // Spaces are stripped before the emptiness test, so text of "   " with no files counts as
        // empty and publishing is refused.
        if (files.size() == 0 && (TextUtils.isEmpty(contenttxt.replace(" ", "")))) {
            ToastUtil.showToast(getActivity(), "请您先添加文字或图片再发布");
            isPut = false;
            return;
        }
        // Role "0" is sent through the parent presenter together with the "pic" extra from the
        // launching intent; any other role uses the teacher presenter.
        if (role.equals("0")) {//家长
            String baby = getIntent().getStringExtra("pic");
            parentPresenter.publish(kindergartenID + "", classID + "", uid + "", baby, contenttxt + "", files);
        } else {//老师
            teacherPresenter.publish(kindergartenID + "", classID + "", uid + "", contenttxt + "", files);
        }
    }

    /**
     * 上传图片选择框
     */

    private void showImgDialog() {
        // Choice dialog whose three rows start the gallery picker, the camera or the system file
        // chooser; each row dismisses the dialog first.
        final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_choice_img, null);
        dialog.setContentView(view);
        dialog.show();

        View line2 = view.findViewById(R.id.line3);
        TextView tv_camrea = (TextView) view.findViewById(R.id.tv_camrea);
        TextView tv_tuku = (TextView) view.findViewById(R.id.tv_tuku);
        TextView tv_file = (TextView) view.findViewById(R.id.tv_file);
        line2.setVisibility(View.VISIBLE);
        tv_file.setVisibility(View.VISIBLE);
        //图库
        tv_tuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The add tile counts as one entry, so at most nine attachments fit: with the tile
                // plus three files the size is 4 and the picker allows 10 - 4 = 6 more.
                if (list.size() < 10) {
                    int maxNum = 10 - list.size();
                    PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setMaxTotal(maxNum);
                    startActivityForResult(intent, 1000);
                } else {
                    ToastUtil.showToast(getActivity(), "您最多能同时上传9张图片");
                }
            }
        });
        //照相
        tv_camrea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A full list of ten entries means nine attachments plus the add tile, so no more
                // captures are started.
                if (list.size() == 10) {
                    ToastUtil.showToast(getActivity(), "您最多能同时上传9张图片");
                    return;
                }
                //权限判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission the request is made here and a grant continues to
                    // initCamera from onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                } else {
                    initCamera();
                }
            }
        });
        //文件夹
        tv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (list.size() == 10) {
                    ToastUtil.showToast(getActivity(), "您最多能同时上传9个附件");
                    return;
                }

                //系统文件
                Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                target.setType("*/*");
                target.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(target, "选择文件"), OPENFILE_CODE);
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), "亲，木有文件管理器啊-_-!!");
                }

            }
        });

    }

    /**
     * Camera grant starts the capture and a refusal shows a toast; a storage grant creates the
     * capture folder, checking array lengths because a cancelled request can return empty arrays.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] grandResults) {
        super.onRequestPermissionsResult(i, strings, grandResults);
        if (i == CAMERA_REQUEST_CODE) {
            if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            } else {
                ToastUtil.showToast(getActivity(), "您未开启相机权限");
            }
        }
        if (i == FILE_CODE) {
            if (strings.length > 0 && grandResults.length > 0) {
                if (grandResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createFile();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "camera_path" and read back in onRestoreInstanceState; a missing value
        // leaves the current path as it is.
        outState.putString("camera_path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String saved = savedInstanceState.getString("camera_path");
        if (saved != null) {
            path = saved;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("----requestCode---", requestCode + "-----");
        // -1 is Activity.RESULT_OK, so a cancelled capture adds nothing.
        if (requestCode == CAMERA_CODE && resultCode == -1) {
            Log.e("----data---", "----flase---");
            if (path != null) {
                List<String> images = new ArrayList<>();
                images.add(path);
                trendAdater.addFiles(images, 2);
            }

        }
        if (requestCode == 1000 && resultCode == -1) {
            //选择图片之后回调
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            if (list != null && list.size() > 0) {
                trendAdater.addFiles(list, 2);
            }
        }
        // The content Uri is resolved to a file path by FileUtils2; when that yields null nothing
        // is added.
        if (requestCode == OPENFILE_CODE && resultCode == RESULT_OK) {
            //选择文件之后回调
            Uri uri = data.getData();
            String file_path = FileUtils2.getPathFromUri(getActivity(), uri);
            Log.e("--file_path---", file_path + "---");
            if (file_path != null) {
                // Takes the text after the last slash as the display name, for example
                // "/sdcard/docs/plan.pdf" gives "plan.pdf".
                String fileName = file_path.substring(file_path.lastIndexOf("/") + 1, file_path.length());
                if (fileName.contains("")) {
                    list.add(new FileBean(file_path, fileName, 1));
                }
                trendAdater.notifyDataSetChanged();
            }
        }
    }

    /**
     * Success callbacks clear isPut, show the server message and close the screen; error callbacks
     * clear isPut and stay open so the user can retry.
     */
    @Override
    public void onTeacherPublishSuccess(String message) {
        isPut = false;
        ToastUtil.showToast(getActivity(), message);
        finish();
    }

    @Override
    public void onTeacherPublishError(String message) {
        ToastUtil.showToast(getActivity(), message);
        isPut = false;
    }

    @Override
    public void onParentPublishSuccess(String message) {
        isPut = false;
        ToastUtil.showToast(getActivity(), message);
        finish();
    }

    @Override
    public void onParentPublishError(String message) {
        ToastUtil.showToast(getActivity(), message);
        isPut = false;
    }
}
