/*
 * Lets a user compose a post of text plus images and send it through UploadPresenter. A grid
 * backed by list starts with one type-0 entry; the adapter's add callback opens a dialog offering
 * camera or gallery, and their results come back in onActivityResult and go to the adapter. The
 * publish button runs putFoodData, which turns every non-zero-type entry that has a path into a
 * File, and isPut blocks repeat sends until the presenter calls onAddSuccess or onAddError.
 * Permission results route back to createFile for the storage folder or initCamera for capture.
 */
package com.pelvavik.newapp.view.activity;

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
import android.support.annotation.NonNull;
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
import com.pelvavik.newapp.control.presenter.UploadPresenter;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BreedFoodTrendActivity extends BaseActivity implements UploadPresenter.UploadView {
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
    TrendAdater trendAdater;
    UploadPresenter presenter;

    /**
     * Folder for camera captures; createFile creates it and initCamera builds both the saved path
     * and the shared Uri from it.
     */
    String basePath = Environment.getExternalStorageDirectory() + "/boxImage/";
    /**
     * Absolute path of the latest camera capture, set in initCamera before the camera starts and
     * read back in onActivityResult once the camera returns.
     */
    String path = "";
    /**
     * CAMERA_CODE tags the camera activity result and CAMERA_REQUEST_CODE the camera permission
     * request; FILE_CODE tags the storage permission and OPENFILE_CODE the file chooser, while the
     * gallery picker uses the literal 1000.
     */
    public static final int CAMERA_CODE = 10;
    public static final int CAMERA_REQUEST_CODE = 121;
    public static final int FILE_CODE = 22;
    public static final int OPENFILE_CODE = 343;

    /**
     * Backing items of the grid; initGV puts a type-0 entry first, and putFoodData skips type-0
     * entries, so it is never uploaded.
     */
    List<FileBean> list = new ArrayList<>();

    /**
     * True while an upload is in flight; reset when validation fails and in both presenter
     * callbacks.
     */
    boolean isPut;

    /**
     * 创建文件指定路径的文件夹
     */
    private void createFile() {
        // Does nothing unless external storage is mounted; the mkdirs result is only logged, not
        // acted on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(basePath);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                Log.e("file", "create:  " + mkdirs);
            }
        }
    }

    private void initCamera() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_CODE);
        // A millisecond timestamp keeps successive captures from overwriting each other in the
        // same folder.
        String name = System.currentTimeMillis() + ".png";
        path = basePath + "/" + name;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(basePath, name));
            } else {
                imageUri = Uri.fromFile(new File(basePath, name));
            }
            // With EXTRA_OUTPUT the camera writes the image to this file instead of returning it,
            // which is why onActivityResult adds path rather than reading the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_CODE);
        } else {
            showToast("SD卡不可用");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_breed_trend;
    }

    @Override
    protected void initView() {
        // 关闭软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // On API 23+ the folder is created only after the write permission is granted, in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_CODE);
        } else {
            createFile();
        }
        tvLeftFun.setVisibility(View.VISIBLE);
        // The title is the concatenation of two string resources.
        titleHeader.setText(getString(R.string.breed_baby_food) + getString(R.string.breed_trend));
        tvRightFun.setVisibility(View.VISIBLE);
        tvRightFun.setText(getString(R.string.breed_publish));

        // The activity is passed as the UploadView, so upload results arrive in onAddSuccess and
        // onAddError.
        presenter = new UploadPresenter(this, this);

        initGV();

    }

    @Override
    protected void initRes() {

    }

    @OnClick({R.id.tv_left_fun, R.id.tv_right_fun})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.tv_right_fun:
                putFoodData();
                break;
        }
    }

    private void initGV() {
        // Clearing first means a repeat call rebuilds the grid with exactly one type-0 entry.
        list.clear();
        list.add(new FileBean("", "", 0));
        trendAdater = new TrendAdater(list, getActivity());
        gvContent.setAdapter(trendAdater);
        trendAdater.setOnAddListener(new TrendAdater.OnAddListener() {
            @Override
            public void onAdd(boolean isGo) {
                // The isGo flag is ignored; every add tap opens the same dialog.
                showImgDialog();
            }
        });
    }

    private void putFoodData() {
        // A second publish tap while an upload is pending returns here without sending again.
        if (isPut) {
            Log.e("----isput---", isPut + "");
            return;
        } else {
            isPut = true;
            Log.e("----isput---", isPut + "");
        }
        // Assumes a logged-in user is stored; class and kindergarten ids are turned into strings
        // by concatenating with "".
        LoginBean.DataBean dataBean = UserManager.getInstance(getActivity()).getUserData().getDataBean();

        String classId = dataBean.getUser().getClass_id() + "";
        String kindergartenId = dataBean.getUser().getKindergarten_id() + "";
        String userId = dataBean.getId();
        String content = ContentFormatter.format(edContent.getText().toString() + "");

        ArrayList<File> lists = new ArrayList<>();
        // 要提交的文件
        for (FileBean sf : list) {
            // Only non-zero types are files; entries with a null or empty url are dropped rather
            // than sent.
            if (sf.getType() != 0) {
                String url = sf.getUrl();
                Log.e("----url---", url + "");
                if (url != null && !TextUtils.isEmpty(url)) {
                    File file = new File(url);
                    lists.add(file);
                }
            }
        }

        // Spaces are stripped before the emptiness test, so content of "   " with no files counts
        // as empty and is refused.
        if (lists.size() == 0 && TextUtils.isEmpty(content.replace(" ", ""))) {
            ToastUtil.showToast(getActivity(), "请您先添加文字或图片再发布");
            isPut = false;
            return;
        }
        presenter.upload(kindergartenId + "", classId + "", userId, content, lists);
    }

    @Override
    public void onAddSuccess(String text) {
        isPut = false;
        ToastUtil.showToast(getActivity(), text);
        finish();
    }

    @Override
    public void onAddError(String error) {
        isPut = false;
        ToastUtil.showToast(getActivity(), error);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path if the activity is recreated while the camera app is in front;
        // otherwise path would be back to "" when the result arrives.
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
        // Adds the file at path even though nothing here checks that the camera actually wrote it.
        if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            if (path != null) {
                List<String> lists = new ArrayList<>();
                lists.add(path);
                trendAdater.addFiles(lists, 2);
            }
        }
        // Result code -1 equals Activity.RESULT_OK; the picker returns its chosen paths under
        // "select_result".
        if (requestCode == 1000 && resultCode == -1) {
            List<String> photos = data.getStringArrayListExtra("select_result");
            if (photos != null && photos.size() > 0) {
                trendAdater.addFiles(photos, 2);
            }
        }

        if (requestCode == OPENFILE_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String file_path = FileUtils2.getPathFromUri(getActivity(), uri);
            Log.e("--file_path---", file_path + "---");
            if (file_path != null) {
                // Takes the text after the last slash as the display name, e.g.
                // "/sdcard/docs/a.pdf" gives "a.pdf".
                String ff_name = file_path.substring(file_path.lastIndexOf("/") + 1, file_path.length());
                list.add(new FileBean(file_path, ff_name, 1));
                trendAdater.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getActivity(), "获取图片路径失败");
            }
        }

    }

    private void showImgDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        View v = View.inflate(getActivity(), R.layout.dialog_choice_img, null);
        dialog.setContentView(v);
        dialog.show();
        View line3 = v.findViewById(R.id.line3);
        TextView case_one = (TextView) v.findViewById(R.id.tv_camrea);
        TextView case_two = (TextView) v.findViewById(R.id.tv_tuku);
        TextView other = (TextView) v.findViewById(R.id.tv_file);

        // The file option is hidden, so this dialog offers only camera and gallery.
        line3.setVisibility(View.VISIBLE);
        other.setVisibility(View.GONE);

        case_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The picker's limit is what remains of ten entries: with only the type-0 entry,
                // size 1 gives a maximum of 9.
                if (list.size() < 10) {
                    int total=10-list.size();
                    PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setMaxTotal(total);
                    startActivityForResult(intent, 1000);
                } else {
                    ToastUtil.showToast(getActivity(), "您最多能同时上传9张图片");
                }

            }
        });
        case_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Camera capture is refused only when list holds exactly ten entries.
                if (list.size() == 10) {
                    ToastUtil.showToast(getActivity(), "您最多能同时上传9张图片");
                } else {
                    // On API 23+ a missing camera permission is requested first; the capture then
                    // starts from onRequestPermissionsResult if granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                            return;
                        } else {
                            initCamera();
                        }
                    } else {
                        initCamera();
                    }

                }
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (list.size() == 10) {
                    ToastUtil.showToast(getActivity(), "您最多能同时上传9个附件");
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型，在这里是任意类型，任意后缀的可以这样写。

                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(Intent.createChooser(intent, "选择文件"), OPENFILE_CODE);
                    } catch (Exception ex) {
                        ToastUtil.showToast(getActivity(), "亲，木有文件管理器啊-_-!!");
                    }
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission resumes the capture that showImgDialog deferred.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            } else {
                ToastUtil.showToast(getActivity(), "您未开启相机权限");
            }
        }

        // A granted storage permission creates the capture folder that initView deferred on API
        // 23+.
        if (requestCode == FILE_CODE) {
            if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createFile();
            }
        }
    }
}
