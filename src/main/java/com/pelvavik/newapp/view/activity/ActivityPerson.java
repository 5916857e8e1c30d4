/*
 * Shows the signed-in user's profile (head image, name, signature, sex, birthday) and lets each
 * field be changed. onResume loads the user record from UserManager into user_base and fills the
 * views, and clicks go through onViewClicked to dialogs or other screens. A new head image comes
 * from the camera (request 10) or the photo picker (request 1000). Either source then passes
 * through CropImageActivity (request 1003), and only the cropped path is uploaded. Successful sex,
 * birthday and head edits are written back into the JSON stored under SP_USER_ENTITY in Shelper,
 * so the saved login copy follows the server. The pending camera file path lives in the field path
 * while the capture runs, and it is kept in the instance state.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.FileUploadModel;
import com.pelvavik.newapp.control.model.UserInfoUpdateModel;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.Shelper;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ActivityPerson extends BaseActivity {


    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_autograph)
    TextView tvAutograph;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    private static final int AUTOCODE = 12;
    private static final int NICKCODE = 14;
    /**
     * Tags storage permission requests; a grant that comes back under this code makes
     * onRequestPermissionsResult create the image folder.
     */
    private static final int FILE_CODE = 22;//文件夹权限
    /**
     * Tags the capture activity itself, as opposed to CAMERA_REQUEST_CODE, which tags the camera
     * permission request.
     */
    private static final int CAMERA_CODE = 10;//拍照
    /**
     * A grant under this code continues straight into initCamera; a denial only shows a toast.
     */
    private static final int CAMERA_REQUEST_CODE = 121;
    private static final int OPENFILE_CODE = 343;
    /**
     * Folder on external storage that receives camera shots; createFile makes it, and initCamera
     * builds each shot's file name under it.
     */
    String basePath = Environment.getExternalStorageDirectory() + "/boxImage/";
    /**
     * Target file of the pending camera shot; initCamera sets it before the capture starts, and
     * onActivityResult reads it when the capture returns. It is empty until a shot has been
     * started.
     */
    String path = "";
    /**
     * The sex chooser, built on the first showSexDialog call and reused afterwards.
     */
    Dialog dialog;
    /**
     * 0 means man and 1 means woman, matching how setInfo and showSexDialog read getSex().
     */
    int sex = 0;
    /**
     * Today's date from getCalendar, with month 1-based (January is 1); showBirthDialog uses it as
     * both the picker's upper bound and its starting selection.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    /**
     * Re-read from UserManager on every onResume; setUserInfo changes its sex or birthday after a
     * successful edit.
     */
    LoginBean.DataBean.UserBaseBean user_base;


    /**
     * Creates basePath and any missing parents, but only while external storage is mounted; the
     * mkdirs result is only logged, so a failure shows nowhere else.
     */
    private void createFile() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(basePath);
            if (!file.exists()) {//如果文件夹不存在
                boolean mkdirs = file.mkdirs();
                Log.e("file", "create:  " + mkdirs);
            }
        }
    }

    /*
   获取当前年月日
    */
    private void getCalendar() {
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);           //获取年份
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; March, for example, gives 2 + 1
        // = 3, the form the date picker takes.
        month = ca.get(Calendar.MONTH) + 1;     //获取月份
        day = ca.get(Calendar.DATE);            //获取日
    }

    /**
     * Starts a camera capture that writes into a new file under basePath and records that file in
     * path, so that onActivityResult can find the shot afterwards.
     */
    private void initCamera() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_CODE);
        // The current time in milliseconds gives each shot its own file name.
        String imgName = System.currentTimeMillis() + ".png";

        //调用相机
        path = basePath + "/" + imgName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

//MediaStore.EXTRA_OUTPUT控制返回的data是否为空
            Uri imgUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(basePath, imgName));
            } else {
                imgUri = Uri.fromFile(new File(basePath, imgName));
            }
            // With EXTRA_OUTPUT set, the camera writes the full image to that file, and the
            // returned Intent may then carry no data; this is why onActivityResult works from path
            // rather than from data.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(intentCamera, CAMERA_CODE);
        } else {
            // When storage is not mounted, no capture starts, although path already holds the new
            // name.
            ToastUtil.showToast(getActivity(), getString(R.string.no_sdcard));
        }
    }

    /*
    个人信息  头像
     */
    private void putPersonImg(final String imagePath) {

        // Uploads the cropped image for the current user id. On success the image is shown, and
        // the new local path is stored as head_img in both the saved JSON and the UserManager
        // record. DynamicMessageEvent 4103 is then posted on EventBus.
        String user_base_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id();
        FileUploadModel fileUploadModel = new FileUploadModel();
        fileUploadModel.uploadFile(getActivity(), "" + user_base_id, imagePath, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {

                ToastUtil.showToast(getActivity(), message);
                setHead(imagePath);
                if (imagePath != null) {
                    Shelper helper = new Shelper(getActivity());
                    String logindata = helper.getString("SP_USER_ENTITY");
                    Log.e("---logindata----", "" + logindata);
                    Gson gson = new Gson();
                    // The whole stored login object is parsed, one field is changed, and the
                    // object is saved back, so every other saved field keeps its value.
                    LoginBean.DataBean dataBean = gson.fromJson(logindata, LoginBean.DataBean.class);
                    dataBean.getUser_base().setHead_img("" + imagePath);
                    String json = gson.toJson(dataBean);
                    helper.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", json));
                    UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().setHead_img(imagePath);
                    EventBus.getDefault().post(new DynamicMessageEvent(4103));
                }

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }


    /**
     * A null path leaves the current image in place. Otherwise Glide loads the image, crops it to
     * a circle, and shows the default head drawable while it loads and if it fails.
     */
    private void setHead(String head_img) {
        if (head_img != null) {
            Glide.with(getActivity()).load(head_img).placeholder(R.drawable.icon_default_head).bitmapTransform(new CropCircleTransformation(getActivity()))
                    .error(R.drawable.icon_default_head).into(ivHead);
        }

    }

    /*
    基本信息
     */
    private void setInfo() {
        // Does nothing while user_base is null. Any sex value other than 0 is shown as woman. The
        // remark goes through ContentFormatter only when it is present, while name and birthday
        // are joined to "" so that a null shows as the text "null".
        if (user_base != null) {
            String name = user_base.getName();
            int sex1 = user_base.getSex();
            if (sex1 == 0) {
                tvSex.setText(getString(R.string.me_man));
            } else {
                tvSex.setText(getString(R.string.me_woman));
            }

            String remark = user_base.getRemark();
            if (remark != null) {
                tvAutograph.setText(ContentFormatter.format(remark));
            }
            String birthday = user_base.getBirthday();
            tvName.setText("" + name);
            tvBirth.setText("" + birthday);
            setHead(user_base.getHead_img());
        }
    }

    /**
     * Sends one field change to the server, with type choosing the field. Callers have already
     * updated the label, and only onSuccess changes the stored data.
     */
    private void setUserInfo(final String type, final String content) {
        String user_base_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id();
        UserInfoUpdateModel updateModel = new UserInfoUpdateModel();
        updateModel.updateUserInfo(getActivity(), user_base_id, type, "" + content, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                ToastUtil.showToast(getActivity(), "" + message);
                Shelper helper = new Shelper(getActivity());
                String logindata = helper.getString("SP_USER_ENTITY");
                Log.e("---logindata----", "" + logindata);
                Gson gson = new Gson();
                LoginBean.DataBean dataBean = gson.fromJson(logindata, LoginBean.DataBean.class);
                // Only TYPE_2 (sex, content "0" or "1") and TYPE_3 (birthday) are mirrored
                // locally, in both the saved JSON and user_base; any other type rewrites the
                // stored JSON with no change.
                if (type.equals(UserInfoUpdateModel.TYPE_2)) {
                    dataBean.getUser_base().setSex(Integer.valueOf(content));
                    user_base.setSex(Integer.valueOf(content));
                } else if (type.equals(UserInfoUpdateModel.TYPE_3)) {
                    dataBean.getUser_base().setBirthday(content);
                    user_base.setBirthday(content);
                }
                String json = gson.toJson(dataBean);
                helper.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", json));

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getActivity(), "" + message);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_person;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.me_person_info));
        // Today's date is captured once per creation, and it caps the birthday picker until the
        // activity is recreated.
        getCalendar();
        // From M on, the folder is created only after the storage grant arrives in
        // onRequestPermissionsResult. Below M it is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_CODE);
        } else {
            createFile();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app runs while this activity is in the background and may be destroyed;
        // saving path lets the shot be found after recreation.
        outState.putString("camera_path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key leaves path as it was.
        String saved = savedInstanceState.getString("camera_path");
        if (saved != null) {
            path = saved;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {//拍照
            Log.e("----data---", "----flase---");
            // Cropping starts from the file that initCamera chose, because EXTRA_OUTPUT sent the
            // capture there.
            if (path != null) {
                Log.e("----path--", "" + path);
                startCropImage(path);
            }
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {//相册
            List<String> paths = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used; a missing or empty list does nothing.
            if (paths != null && paths.size() > 0) {
                startCropImage(paths.get(0));
            }
        }
        if (requestCode == 1003 && resultCode == RESULT_OK) {//裁剪
            // This local variable hides the field path, so the camera path stays as it was while
            // the cropped file from EXTRAS_DES_PATH is uploaded.
            String path = data.getStringExtra("EXTRAS_DES_PATH");
            putPersonImg(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only the first grant result is checked, since each request asks for a single
            // permission.
            if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取到拍照权限
                initCamera();
            } else {
                //拍照权限被拒
                ToastUtil.showToast(getActivity(), getString(R.string.no_open_camrea));
            }
        }
        if (requestCode == FILE_CODE) {
            // A denied storage request is ignored, and the folder is not created.
            if (permissions.length > 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取存储权限
                createFile();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume makes the screen show changes made to the stored user while
        // another screen, such as the nickname or signature editor, was on top.
        user_base = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base();
        setInfo();
    }

    @OnClick({R.id.tv_left_fun, R.id.rl_head, R.id.rl_nickname, R.id.rl_sex, R.id.rl_birth, R.id.tv_autograph})
    public void onViewClicked(View view) {
        // The nickname and signature screens receive the current text, and their results are not
        // read here; onResume shows any change when this screen returns.
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.rl_head:
                showImgDialog();
                break;
            case R.id.rl_nickname:
                Intent intent = new Intent(getActivity(), ActivityNickName.class);
                intent.putExtra("nick", tvName.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_autograph:
                String content = tvAutograph.getText().toString();
                Intent intent1 = new Intent(getActivity(), ActivityAutograph.class);
                intent1.putExtra("content", content);
                startActivity(intent1);
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.rl_birth:
                showBirthDialog();
                break;
        }
    }

    private void showImgDialog() {
        // A new dialog is built on every call, and each of its two choices dismisses it before
        // acting.
        final Dialog imgDialog = new Dialog(getActivity(), R.style.loading_dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_choice_img, null);
        imgDialog.setContentView(view);
        imgDialog.show();
        TextView tvCam = (TextView) view.findViewById(R.id.tv_camrea);
        TextView tvTupian = (TextView) view.findViewById(R.id.tv_tuku);
        tvTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgDialog != null && imgDialog.isShowing()) {
                    imgDialog.dismiss();
                }
                // 开源 选择图片
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                // MULTI mode with a maximum of 1 still returns a list under select_result, which
                // onActivityResult reads under request 1000.
                intent.setSelectModel(SelectModel.MULTI);
                intent.setMaxTotal(1);        // 最多选择照片数量
                startActivityForResult(intent, 1000);
            }
        });
        tvCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgDialog != null && imgDialog.isShowing()) {
                    imgDialog.dismiss();
                }
                //请求打开摄像头权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera permission is checked only from M on. A grant continues in
                    // onRequestPermissionsResult under CAMERA_REQUEST_CODE.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    } else {
                        initCamera();
                    }
                } else {
                    initCamera();
                }
            }
        });

    }

    /*
    裁剪图片
     */
    private void startCropImage(String path) {
        // Camera and picker results both pass through here. The crop result returns under request
        // 1003 with the output file in EXTRAS_DES_PATH.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("EXTRAS_SRC_PATH", path);
        intent.putExtra("EXTRAS_IS_HEAD_IMG", true);
        startActivityForResult(intent, 1003);
    }

    /*
    性别选择
     */
    private void showSexDialog() {
        // The current sex is read and checked only when the dialog is first built; later calls
        // reuse the same dialog and only show or dismiss it.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.loading_dialog);
            View view = View.inflate(getActivity(), R.layout.dialog_sex_choice, null);
            dialog.setContentView(view);
            RadioButton rbMan = (RadioButton) view.findViewById(R.id.rb_man);
            RadioButton rbWoman = (RadioButton) view.findViewById(R.id.rb_woman);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg);
            int currentSex = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().getSex();
            if (currentSex == 0) {
                radioGroup.check(R.id.rb_man);
            } else {
                radioGroup.check(R.id.rb_woman);
            }
            rbMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Tapping a button updates the label and sends the change at once, even when
                    // that sex was already selected.
                    tvSex.setText(getString(R.string.me_man));
                    sex = 0;
                    setUserInfo(UserInfoUpdateModel.TYPE_2, "" + sex);
                }
            });
            rbWoman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    tvSex.setText(getString(R.string.me_woman));
                    sex = 1;
                    setUserInfo(UserInfoUpdateModel.TYPE_2, "" + sex);
                }
            });
            dialog.show();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        }

    }

    /*
    日期选择
     */
    private void showBirthDialog() {
        DatePicker picker = new DatePicker(getActivity());
        // The allowed range runs from 1990-01-01 to the date captured by getCalendar, and the
        // picker opens on that same date.
        picker.setRangeStart(1990, 1, 1);
        picker.setRangeEnd(year, month, day);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String y, String m, String d) {
                // The picked parts are joined with dashes; for example, "1995", "03" and "07"
                // become "1995-03-07", which is shown and then sent as TYPE_3.
                String birth = y + "-" + m + "-" + d;
                Log.e("----", "birth : " + birth);
                tvBirth.setText("" + birth);
                setUserInfo(UserInfoUpdateModel.TYPE_3, birth);
            }
        });
        picker.show();

    }

}
