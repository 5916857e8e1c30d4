/*
 * Teacher-side growth album screen that shows the album grid for the logged-in user's class and
 * uploads new photos to it. onResume reads the user and kindergarten ids, makes a new adapter over
 * the shared dataBeans list and calls initList to reload the grid. A photo comes either from the
 * camera, written to a file under basePath, or from a multi-select picker of up to 9 images, and
 * both are sent through ImageUploadModel with id and kinId. The path field links initCamera to
 * onActivityResult and is saved across recreation. Storage permission is requested under FILE_CODE
 * and camera permission under CAMERA_REQUEST_CODE.
 */
package com.pelvavik.newapp.view.activity.growthAlbum;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.PhotoTeacherAdater;
import com.pelvavik.newapp.control.bean.ImgTeachBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.AlbumListModel;
import com.pelvavik.newapp.control.model.ImageUploadModel;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumRecordOfTeacherActivity extends BaseActivity {
    @BindView(R.id.gv_content)
    GridView gv;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * Absolute path of the file the camera app is told to write to. initCamera sets it,
     * onActivityResult uploads it, and onSaveInstanceState keeps it in case the activity is
     * recreated while the camera runs.
     */
    String path = "";
    /**
     * Folder on external storage that holds camera captures; createFile makes it on demand.
     */
    String basePath = Environment.getExternalStorageDirectory() + "/boxImage/";
    /**
     * User id and kindergarten id, read from UserManager in onResume and passed with every upload.
     */
    String id = "";
    String kinId = "";
    private String type = "0";
    private static final int CAMERA_CODE = 10;
    private static final int FILE_CODE = 22;
    private static final int TUKU_CODE = 34;
    private static final int CAMERA_REQUEST_CODE = 0x79;
    private static final String TAG = "AlbumRecordOfTeacherActivity";

    /**
     * Shared with the adapter made in onResume. It is cleared and refilled in place so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<ImgTeachBean.DataBean> dataBeans = new ArrayList<>();
    PhotoTeacherAdater adapter;

    /**
     * 创建存图文件夹
     */
    private void createFile() {
        // The folder is made only when external storage is mounted. mkdirs also makes missing
        // parents, and its result is only logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
            //创建文件夹
            File file = new File(basePath);
            if (!file.exists()) {
                boolean b = file.mkdirs();
                Log.e("file", "create:  " + b);
            }
        }
    }

    /**
     * 调用相机
     */
    private void initCamera() {
        // Without storage permission the request is made and the capture waits for a later tap.
        // The answer arrives under FILE_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_CODE);
            return;
        }
        createFile();
        // The file name is the current time in milliseconds plus ".png", so each capture gets a
        // new file unless two happen in the same millisecond.
        String filename = System.currentTimeMillis() + ".png";
        path = basePath + "/" + filename;
        //判断sd是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //创建一个Intent action
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //将拍取的照片保存到指定URI
            Uri uri = null;
            //添加读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(basePath, filename));
            } else {
                uri = Uri.fromFile(new File(basePath, filename));
            }
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The result comes back to onActivityResult under CAMERA_CODE, which uploads the file
            // at path.
            startActivityForResult(intent, CAMERA_CODE);
        } else {
            showToast("SD卡不可用");
        }
    }

    /**
     * Loads the album list with the user's class id (held in realName as a string), role and user
     * id, then shows the grid or the empty text.
     */
    private void initList() {
        //获取图片列表
        AlbumListModel albumListModel = new AlbumListModel();
        UserManager userManager = UserManager.getInstance(this);
        String qx = userManager.getUserData().getDataBean().getRole();
        String registered_no = userManager.getUserData().getDataBean().getUser_id();
        String realName = "" + userManager.getUserData().getDataBean().getUser().getClass_id();
        albumListModel.loadAlbums(AlbumRecordOfTeacherActivity.this, "" + realName, qx, registered_no, new ResultCallback<List<ImgTeachBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImgTeachBean.DataBean> dataBeen) {
                // A null or empty result both hide the grid and show tvNone. The view null checks
                // matter because the callback can arrive after the bindings are cleared.
                if (dataBeen != null) {
                    dataBeans.clear();
                    dataBeans.addAll(dataBeen);
                    adapter.notifyDataSetChanged();
                    if (dataBeans.size() != 0) {
                        if (gv != null) {
                            gv.setVisibility(View.VISIBLE);
                        }
                        if (tvNone != null) {
                            tvNone.setVisibility(View.GONE);
                        }
                    } else {
                        if (gv != null) {
                            gv.setVisibility(View.GONE);
                        }
                        if (tvNone != null) {
                            tvNone.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (gv != null) {
                        gv.setVisibility(View.GONE);
                    }
                    if (tvNone != null) {
                        tvNone.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // On failure, whatever list was already loaded stays visible. The empty text shows
                // only if nothing was ever loaded, and the error is then toasted.
                if (dataBeans.size() == 0) {
                    if (gv != null) {
                        gv.setVisibility(View.GONE);
                    }
                    if (tvNone != null) {
                        tvNone.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (gv != null) {
                        gv.setVisibility(View.VISIBLE);
                    }
                    if (tvNone != null) {
                        tvNone.setVisibility(View.GONE);
                    }
                }
                ToastUtil.showToast(getApplicationContext(), error);
            }

        });
    }

    @OnClick({R.id.tv_photo, R.id.tv_left_fun})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the view binding: tv_photo opens the source chooser
        // and tv_left_fun closes the screen.
        switch (view.getId()) {
            case R.id.tv_photo:
                showImgDialog();
                break;
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }

    /**
     * Shows a chooser dialog with a camera option and a gallery option. Each option dismisses the
     * dialog before it starts its own flow.
     */
    private void showImgDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_choice_img, null);
        dialog.setContentView(view);
        dialog.show();

        TextView tv_camrea = (TextView) view.findViewById(R.id.tv_camrea);
        TextView tvTuku = (TextView) view.findViewById(R.id.tv_tuku);
        tvTuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                // Multi-select with at most 9 images. The chosen paths come back under request
                // code 1000.
                intent.setSelectModel(SelectModel.MULTI);
                intent.setMaxTotal(9);
                startActivityForResult(intent, 1000);
            }
        });
        tv_camrea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //判断 版本是不是安卓6.0 以上
                if (Build.VERSION.SDK_INT >= 23) {
                    //检测是否有权限
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Without camera permission, the capture resumes from
                        // onRequestPermissionsResult once the user grants it. Below API 23 there
                        // is no runtime check here.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                        return;
                    }
                }
                initCamera();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_album_record_teacher;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        // On API 23 and above the storage permission is asked for every time the screen opens.
        titleHeader.setText(getString(R.string.growrecord));
        tvLeftFun.setVisibility(View.VISIBLE);

        // On API 23 and above the folder is made only after storage permission is granted. Older
        // versions make it directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(AlbumRecordOfTeacherActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    FILE_CODE);
        } else {
            createFile();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "camera_path" and read back in onRestoreInstanceState, so an upload after
        // recreation still finds the capture.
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
        Log.e("----path---", path + "-----");
        // Camera result: the single captured file is uploaded. capturePath is fixed now because a
        // later capture could change path before the callback runs. The local file is deleted only
        // on success and stays on disk after an error.
        if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            Log.e("----data---", "----flase---");
            if (path != null) {
                Log.e("----path--", "" + path);
                final String capturePath = path;
                final ImageUploadModel imageUploadModel = new ImageUploadModel();
                List<String> list = new ArrayList<>();
                list.add(path);
                imageUploadModel.uploadImages(getActivity(), id, "" + kinId, list, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        File file = new File(capturePath);
                        if (file.exists()) {
                            Log.e("---delete----", "" + file.delete());
                        }
                        ToastUtil.showToast(getActivity(), s);
                    }

                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }
                });

            }
        }

        // Picker result: every selected path from the "select_result" extra goes up in one upload
        // call, and the picked files are never deleted.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            List<String> paths =
                    data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                ImageUploadModel imageUploadModel = new ImageUploadModel();
                imageUploadModel.uploadImages(getActivity(), id, "" + kinId, paths, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showToast(getActivity(), s);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(getActivity(), error);
                    }
                });
            }
        }
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once camera permission is granted the capture starts at once. initCamera may still ask
        // for storage permission and return, and then the user has to tap again.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (permissions.length > 0
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //相机权限被允许了
                initCamera();
            } else {
                showToast("您未开启相机权限");
            }
        }
        // Granting storage permission only makes the folder; it does not start a pending capture.
        if (requestCode == FILE_CODE) {
            if (permissions.length > 0
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createFile();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the camera or picker also reloads the
        // grid. The adapter is made again each time over the same dataBeans list.
        LoginBean.DataBean dataBean = UserManager.getInstance(this).getUserData().getDataBean();
        id = dataBean.getId();
        kinId = "" + dataBean.getUser().getKindergarten_id();
        //获取图片列表
        adapter = new PhotoTeacherAdater(dataBeans, this);
        gv.setAdapter(adapter);
        initList();
    }
}
