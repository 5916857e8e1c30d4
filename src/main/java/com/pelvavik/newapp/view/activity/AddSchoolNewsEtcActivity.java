/*
 * Builds and publishes a school news item from a form: a title, body text, a recipient type,
 * target classes and attachments. Attachments come from three sources: a multi-photo picker, the
 * camera writing into a prepared file, and a system file chooser. Each source returns through
 * onActivityResult and appends an absolute path to multiFileTypePaths, the list the grid adapter
 * shows. Publishing checks the form in a fixed order, prepares the upload files on an IO thread
 * and posts a multipart form. On success it deletes the cached files off the main thread and then
 * closes the screen.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.SchoolNewsAttachmentAdapter;
import com.pelvavik.newapp.control.bean.KindergartenAllClass;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.DialogUtils;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.ImageCache;
import com.pelvavik.newapp.control.utils.SdCardUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AddSchoolNewsEtcActivity extends BaseActivity {
    /**
     * Log tag used by every LogUtil.debug call in this class.
     */
    private String TAG = AddSchoolNewsEtcActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Read from the launching intent in initView, defaulting to 0, and sent unchanged as the
     * module_id form field.
     */
    private int module_id = 0;
    /**
     * Filled in initRes; the value "2" enables class picking and makes publish send selectClassIds
     * instead of the user's own class id.
     */
    private String role = null;
    /**
     * Counter appended to camera file names so each capture in this activity gets a new name, e.g.
     * school_news_take_photo0.jpg, then school_news_take_photo1.jpg.
     */
    private AtomicInteger aiTakePhotoCount = new AtomicInteger(0);
    //选择类型：0 全部人员，1老师，2 家长
    private int selectPersonality = -1;
    /**
     * Paths of every attachment, in the order they were added; the same list is handed to the
     * adapter and read again by getUploadFiles when publishing.
     */
    private ArrayList<String> multiFileTypePaths = new ArrayList<>();
    private ArrayList<String> tempSelectPhotos = new ArrayList<>();
    private SchoolNewsAttachmentAdapter adapter;
    /**
     * Comma-joined ids of the classes ticked in the class picker, with no trailing comma, e.g.
     * "3,7"; empty until a selection is made.
     */
    private String selectClassIds = "";
    private String selectClassNames = "";
    /**
     * Loading dialog shown by publish; it is dismissed on every upload failure path and after
     * cached files are deleted on success.
     */
    private Dialog publisDialog;
    private Uri imageUri;
    /**
     * File the camera is told to write into; onActivityResult checks it still exists before adding
     * its path.
     */
    private File tempFile;
    /**
     * Written on an IO thread by dealSelectFile and read back on the main thread by its consumer.
     */
    String filePath;
    private String takePhotoFileName;

    /**
     * Request codes are the enum ordinals (SELECT_PHOTO 0 through TAKE_PHOTO_CAREMA 4); sending
     * and matching both use ordinal(), so reordering the constants changes the numbers on both
     * sides together.
     */
    private enum REQUEST_CODE {
        REQUEST_CODE_SELECT_PHOTO,
        REQUEST_CODE_SELECT_CLASSES,
        REQUEST_CODE_SELECT_FILE,
        REQUEST_CODE_PERMISSION,
        REQUEST_CODE_TAKE_PHOTO_CAREMA
    }

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.iv_select_class)
    ImageView iv_select_class;
    @BindView(R.id.tv_person_type)
    TextView tv_person_type;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_input_content)
    EditText et_input_content;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_school_news;
    }

    @Override
    protected void initView() {
        // Stored so anonymous listeners and Rx callbacks below can reach the activity as a
        // Context.
        mContext = this;
        module_id = getIntent().getIntExtra(PelvavikConstants.extraModuleIdKey, 0);
        tvLeftFun.setVisibility(View.VISIBLE);
        tvRightFun.setText(R.string.str_publish);
        tvRightFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initRes() {
        // Only role "2" sees the class picker icon; other roles are locked to their own class,
        // whose name is shown directly.
        role = UserManager.getInstance(this).getUserData().getDataBean().getRole();
        String className = UserManager.getInstance(this).getUserData().getDataBean().getUser().getClassX().getName();
        if (TextUtils.equals(role, "2")) {
            iv_select_class.setVisibility(View.VISIBLE);
        } else {
            iv_select_class.setVisibility(View.GONE);
            tv_class_name.setText(className);
        }
        // Builds the adapter only once, over the shared multiFileTypePaths list, so later
        // additions to that list are what the grid displays.
        if (adapter == null) {
            adapter = new SchoolNewsAttachmentAdapter(mContext, multiFileTypePaths);
        }
        // Two columns; the item decoration relies on this count through its position % 2 test.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        addItemDecorationCustom();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void addItemDecorationCustom() {
        // One offset value serves both the horizontal gap between columns and, minus 5 pixels, the
        // vertical gap between rows.
        final int offset = DisplayUtil.dp2px(mContext, 10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                //第二列设置左边的offset
                outRect.left = position % 2 == 0 ? 0 : offset;
                // The first row (positions 0 and 1) gets no top gap; every later row gets offset -
                // 5.
                if (position >= 2) {
                    outRect.top = offset - 5;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so a cancelled capture leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE.REQUEST_CODE_SELECT_PHOTO.ordinal()) {
                // The photo picker returns its chosen paths under "select_result"; an empty or
                // missing list returns before the grid refresh.
                tempSelectPhotos = data.getStringArrayListExtra("select_result");
                LogUtil.debug(TAG, "onActivityResult>>" + (multiFileTypePaths == null ? null : multiFileTypePaths.size()));
                if (tempSelectPhotos != null && tempSelectPhotos.size() > 0) {
                    multiFileTypePaths.addAll(tempSelectPhotos);
                } else {
                    return;
                }
            } else if (requestCode == REQUEST_CODE.REQUEST_CODE_SELECT_CLASSES.ordinal()) {
                // Class results update the label and return early, because they do not touch the
                // attachment grid.
                dealSelectedClass(data);
                updateClassView();
                return;
            } else if (requestCode == REQUEST_CODE.REQUEST_CODE_TAKE_PHOTO_CAREMA.ordinal()) {
                // The camera returns no data for EXTRA_OUTPUT captures, so the result is judged by
                // whether the prepared file now exists as a regular file.
                if (tempFile != null && tempFile.isFile()) {
                    multiFileTypePaths.add(tempFile.getAbsolutePath());
                } else {
                    return;
                }
            } else if (requestCode == REQUEST_CODE.REQUEST_CODE_SELECT_FILE.ordinal()) {
                // File selection resolves its path asynchronously and refreshes the adapter itself
                // when done, so it returns before updateRecyclerView.
                dealSelectFile(data);
                return;
            } else {
                return;
            }

            // Reached only after the photo and camera branches have added a path.
            updateRecyclerView();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any publish request still in flight for this URL when the screen goes away.
        HttpRequestHelper.cancelRequests(ApiUrls.addNactivityUrl);
    }

    @OnClick({
            R.id.tv_left_fun, R.id.tv_right_fun,
            R.id.ll_add_attachment, R.id.iv_select_personality, R.id.iv_select_class
    })
    public void onViewClicked(View view) {
        // A single Butter Knife handler dispatches the five bound views by id.
        switch (view.getId()) {
            case R.id.iv_select_class:
                selectClass();
                break;
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.tv_right_fun:
                publish();
                break;
            case R.id.ll_add_attachment:
                showAttachmentDialog();
                break;
            case R.id.iv_select_personality:
                selectPersonalityDialog();
                break;
        }
    }

    private void dealSelectFile(final Intent data) {
        if (data == null) {
            return;
        }
        // Cleared first so a path from an earlier selection cannot be added again if this
        // resolution fails.
        filePath = null;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                try {
                    Uri uri = data.getData();
                    // Devices at API 19 or above resolve the Uri with getPathFromUri; older
                    // devices use the legacy helper.
                    if (Build.VERSION.SDK_INT >= 19) {
                        filePath = FileUtils2.getPathFromUri(mContext, uri);
                    } else {    //4.4以下下系统调用方法
                        filePath = FileUtils2.getPathFromUriLegacy(mContext, uri);
                    }
                    LogUtil.debug(TAG, "dealSelectFile>>filePath:" + filePath);
                } catch (Exception e2) {
                    LogUtil.debug(TAG, "dealSelectFile>>e:" + e2.getMessage());
                }
                e.onNext("ok");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Adds the path only when it is non-empty, exists and is readable; otherwise the
                // pick is silently dropped.
                if (!TextUtils.isEmpty(filePath) && FileUtils2.exists(filePath)) {
                    if (FileUtils2.isReadableFile(filePath)) {
                        multiFileTypePaths.add(filePath);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    private void updateRecyclerView() {
        // Passes the same list instance back to the adapter after photo or camera additions.
        adapter.setFiles(multiFileTypePaths);
    }

    private void updateClassView() {
        tv_class_name.setText(selectClassNames);
    }

    private void dealSelectedClass(Intent data) {
        // The class picker returns its whole class list, each entry flagged by select; only
        // flagged entries are kept.
        ArrayList<KindergartenAllClass.KindergartenClass> classesList = (ArrayList<KindergartenAllClass.KindergartenClass>) data.getSerializableExtra(PelvavikConstants.extrasClassesListIdKey);
        if (classesList != null) {
            // Both strings are rebuilt from scratch, so a new pick replaces the old one; when the
            // extra is missing the previous selection stays.
            selectClassIds = "";
            selectClassNames = "";
            for (KindergartenAllClass.KindergartenClass kc : classesList) {
                // 挑选
                if (kc.select) {
                    selectClassIds += kc.id + ",";
                    selectClassNames += kc.class_name + ",";
                }
            }
            // check class ids
            if (selectClassIds != null) {
                // Removes the trailing separator left by the loop: ids 3 and 7 give "3,7,",
                // lastIndexOf(",") is 3, and the result is "3,7". With nothing selected the string
                // is "" and lastIndex is -1.
                int lastIndex = selectClassIds.lastIndexOf(",");
                if (lastIndex != -1) {
                    selectClassIds = selectClassIds.substring(0, lastIndex);
                }
            }
            // check classnames
            if (selectClassNames != null) {
                int lastIndex = selectClassNames.lastIndexOf(",");
                if (lastIndex != -1) {
                    selectClassNames = selectClassNames.substring(0, lastIndex);
                }
            }
        }
    }

    private void selectClass() {
        LogUtil.debug(TAG, ">>selectClass()>>");
        // The kindergarten id is passed to the picker activity, whose result is handled by
        // dealSelectedClass.
        int kindergartenId = UserManager.getInstance(this).getUserData().getDataBean().getUser().getKindergarten_id();
        Intent intent = new Intent(mContext, SchoolNewsEtcSelectClassActivity.class);
        intent.putExtra(PelvavikConstants.kindergartenIdKey, kindergartenId);
        startActivityForResult(intent, REQUEST_CODE.REQUEST_CODE_SELECT_CLASSES.ordinal());
    }

    private void selectPersonalityDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View dialogView = inflater.inflate(R.layout.dialog_school_news_select_personality, null);
        final Dialog dialog = new Dialog(mContext, R.style.Theme_MyDialog_Shape_Transparent_Fillet);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dialog width is 19/20 of the first value from getScreenSize; with 1080 that is 1080 * 19
        // / 20 = 1026. Multiplying before dividing keeps the integer division from dropping the
        // 19.
        layoutParams.width = DisplayUtils.getScreenSize(mContext)[0] * 19 / 20;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 0.8f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        final RadioGroup rgSelectPersonality = (RadioGroup) dialogView.findViewById(R.id.rg_select_personality);
        // Starts each dialog with no radio button checked, so a choice always fires the listener,
        // even when it repeats the current value.
        rgSelectPersonality.clearCheck();
        rgSelectPersonality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                LogUtil.debug(TAG, ">>onCheckedChanged()>>checkedId:" + id);
                if (id == R.id.rb_all_person) {
                    tv_person_type.setText(R.string.str_all_person);
                    // The values 0, 1 and 2 are the to_type codes sent by publish: everyone,
                    // teachers and parents.
                    selectPersonality = 0;
                } else if (id == R.id.rb_teacher) {
                    tv_person_type.setText(R.string.str_teacher);
                    selectPersonality = 1;
                } else if (id == R.id.rb_parent) {
                    tv_person_type.setText(R.string.str_parent);
                    selectPersonality = 2;
                }
                // The dialog closes 100 ms after the choice, so the new check mark is drawn before
                // it goes.
                rgSelectPersonality.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 100);

            }
        });


        dialog.show();
    }

    private void showAttachmentDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View dialogView = inflater.inflate(R.layout.dialog_school_news_select_attachment, null);
        final Dialog dialog = new Dialog(mContext, R.style.Theme_MyDialog_Shape_Transparent_Fillet);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.getScreenSize(mContext)[0] * 19 / 20;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 0.8f;
        // Same sizing as the recipient dialog, but anchored to the bottom of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);


        final View takePhotoView = dialogView.findViewById(R.id.iv_take_photo);
        final View selectPhotoView = dialogView.findViewById(R.id.iv_select_photo);
        final View selectFileView = dialogView.findViewById(R.id.iv_select_file);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the chooser before starting the chosen action, so it is gone when the
                // user returns from the camera, picker or file chooser.
                dialog.cancel();
                if (view == takePhotoView) {
                    takePhoto();
                } else if (view == selectPhotoView) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                    intent.setSelectModel(SelectModel.MULTI);
                    // Caps one picker session at five photos; repeated sessions append, so the
                    // total list can grow past five.
                    intent.setMaxTotal(5);
                    startActivityForResult(intent, REQUEST_CODE.REQUEST_CODE_SELECT_PHOTO.ordinal());
                } else if (view == selectFileView) {
                    // 选择文件
                    selectFile();
                }

            }
        };
        takePhotoView.setOnClickListener(clickListener);
        selectPhotoView.setOnClickListener(clickListener);
        selectFileView.setOnClickListener(clickListener);

        dialog.show();
    }

    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Any MIME type is accepted; openable restricts results to content that can be opened as a
        // stream.
        intent.setType("*/*");//设置类型 ，我这里是任意类型 ，可按照需求更改
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE.REQUEST_CODE_SELECT_FILE.ordinal());
    }

    private void takePhoto() {
        // The camera opens only when both permissions are already held. After a permission prompt,
        // the user has to tap again, because onRequestPermissionsResult only reports denials.
        if (checkAndRequestPermissions()) {
            openCamera();
        }
    }

    public void openCamera() {
        int currentAndroidVersion = Build.VERSION.SDK_INT;
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With external storage unmounted, nothing is started and tempFile keeps its previous
        // value.
        if (SdCardUtils.isSdCardMounted()) {
            //设置保存路径
            String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + PelvavikConstants.DirConstants.schoolNotifyPhotoDir;
            takePhotoFileName = "school_news_take_photo" + aiTakePhotoCount.getAndIncrement() + ".jpg";
            tempFile = new File(imageFilePath, takePhotoFileName);
            // Prepares the target file before the camera writes into it.
            FileUtils2.resetFile(tempFile);
            Uri uri = null;
            // 搞定7.0内部拍照
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", tempFile);
            } else {
                uri = Uri.fromFile(tempFile);
            }

            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentFromCapture, REQUEST_CODE.REQUEST_CODE_TAKE_PHOTO_CAREMA.ordinal());
        }
    }

    /**
     * 检查权限
     *
     * @return true 已拥有全部权限，无需申请
     */
    private boolean checkAndRequestPermissions() {
        // android 6.0以下不需要校验如下
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Camera opens the capture app and storage write covers the external file it saves
            // into.
            String[] permisionArr = new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> needPermissions = null;
            // Only permissions not yet granted are collected, so the prompt asks only for what is
            // missing.
            int permissionResult = PackageManager.PERMISSION_GRANTED;
            for (String permission : permisionArr) {
                permissionResult = ContextCompat.checkSelfPermission(this, permission);
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    if (needPermissions == null) {
                        needPermissions = new ArrayList<>();
                    }
                    needPermissions.add(permission);
                }
            }
            if (needPermissions != null && !needPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[0]),
                        REQUEST_CODE.REQUEST_CODE_PERMISSION.ordinal());
                // False means a request was just made and the caller must not open the camera yet.
                return false;
            }
        }
        // Below API 23 (Android 6.0) permissions are granted at install time, so this returns true
        // without checking.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE.REQUEST_CODE_PERMISSION.ordinal()) {
            for (int i = 0; i < permissions.length; i++) {
                // The length check keeps grantResults[i] in range; if the arrays differ in length
                // no toast is shown. Each denied permission gets its own toast.
                if (permissions.length == grantResults.length && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])) {
                        ToastUtil.showToast(mContext, "请开启存储权限");
                    } else if (TextUtils.equals(Manifest.permission.CAMERA, permissions[i])) {
                        ToastUtil.showToast(mContext, "请开启相机权限");
                    }
                }
            }
        }
    }

    private void publish() {
        // The same URL is used as the cancel key in onDestroy.
        final String url = ApiUrls.addNactivityUrl;
        LogUtil.debug(TAG, ">>publish()>>");
        // Checks run in a fixed order (recipients, classes, title, content), and the first failure
        // shows one toast and stops.
        if (selectPersonality == -1) {
            // = 请选择人员 =//
            ToastUtil.showToast(mContext, getString(R.string.str_place_hold_2,
                    getString(R.string.str_please_select), getString(R.string.str_person)));
            return;
        }
        final Map<String, String> params = new HashMap<>();
        String kindId = UserManager.getInstance(this).getUserData().getDataBean().getUser().getKindergarten_id() + "";
        String classId = UserManager.getInstance(this).getUserData().getDataBean().getUser().getClass_id() + "";
        // Role "2" sends the classes picked in the dialog; any other role sends its own class id.
        // Only the picked ids can be empty here.
        String selected_class_ids = TextUtils.equals(role, "2") ? selectClassIds : (UserManager.getInstance(this).getUserData().getDataBean().getUser().getClass_id() + "");
        if (TextUtils.isEmpty(selected_class_ids)) {
// = 请选择班级 =//
            ToastUtil.showToast(mContext, getString(R.string.str_place_hold_2,
                    getString(R.string.str_please_select), getString(R.string.str_class)));
            return;
        }
        String relation_id = UserManager.getInstance(this).getUserData().getDataBean().getId();
        String content = et_input_content.getText().toString().trim();
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
// = 请输入标题 =//
            ToastUtil.showToast(mContext, getString(R.string.str_place_hold_2,
                    getString(R.string.str_please_input), getString(R.string.str_title)));
            return;
        } else if (title.length() > PelvavikConstants.SizeLimits.delayShort) {
            ToastUtil.showToast(mContext, getString(R.string.str_text_length_limit_placehold,
                    getString(R.string.str_title), PelvavikConstants.SizeLimits.delayShort));
            return;
        }
        if (TextUtils.isEmpty(content)) {
// = 请输入内容 =//
            ToastUtil.showToast(mContext, getString(R.string.str_place_hold_2,
                    getString(R.string.str_please_input), getString(R.string.str_content)));
            return;
        } else if (content.length() > PelvavikConstants.SizeLimits.delayLong) {
            ToastUtil.showToast(mContext, getString(R.string.str_text_length_limit_placehold,
                    getString(R.string.str_content), PelvavikConstants.SizeLimits.delayLong));
            return;
        }
        // Formatting runs only after validation, so the length limits apply to the text as typed.
        title = ContentFormatter.format(title);
        content = ContentFormatter.format(content);

        params.put("kind_id", kindId);
        params.put("class_id", classId);
        params.put("relation_id", relation_id);
        params.put("content", content);
        // to_type 接收人类型,0多人,1给教师发,2给家长发
        params.put("to_type", selectPersonality + "");
        params.put("to_class_id", selected_class_ids);
        params.put("module_id", module_id + "");
        params.put("title", title);
        publisDialog = DialogUtils.showLoadingDialog(mContext, null, false);


        // Stays empty when there are no attachments, and the upload is still made with just the
        // text fields.
        final Map<String, ArrayList<File>> files = new HashMap<>();
        Observable.create(new ObservableOnSubscribe<Map<String, ArrayList<File>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, ArrayList<File>>> e) {
                // Builds the File list and runs ImageCache on the IO thread, off the main thread.
                ArrayList<File> files2 = getUploadFiles();
                if (files2 != null && files2.size() > 0) {
                    files.put("file", files2);
                }
                e.onNext(ImageCache.cacheImageMapWithQuality(files, 10));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, ArrayList<File>>>() {
            @Override
            public void accept(Map<String, ArrayList<File>> fileMap2) {
                LogUtil.debug(TAG, ">>accept()>>fileMap:" + fileMap2);
                // Runs on the main thread with the map returned by ImageCache, which is the map
                // the upload sends.
                rebuildUploadListFiles(url, fileMap2, params);
            }
        });
    }

    private void rebuildUploadListFiles(String url, final Map<String, ArrayList<File>> fileMap2, Map<String, String> params) {
        // Both failure callbacks dismiss the loading dialog and keep the form open, so the user
        // can publish again with the same content.
        HttpRequestHelper.postFilesSilently(url, fileMap2, params, new HttpRequestHelper.FileDownloadCallback() {

            @Override
            public void onProgress(float ratio) {

            }

            @Override
            public void onNetworkUnavailable(int errorCode) {
                DialogUtils.dismissDialog(publisDialog);
                ToastUtil.showToast(mContext, getString(R.string.str_publish_fail));
            }

            @Override
            public void onErrorResult(String s, int errorCode, File file) {
                DialogUtils.dismissDialog(publisDialog);
                ToastUtil.showToast(mContext, getString(R.string.str_publish_fail));
            }

            @Override
            public void onFileResult(String result, File mReturnedImgFile) {
                // On success, cleanup of the files sent is handed to dealOnSuccess, which closes
                // the screen.
                dealOnSuccess(fileMap2);
            }

            @Override
            public boolean isOfflineAllowed() {
                // Returned to HttpRequestHelper through the callback.
                return true;
            }
        });
    }

    /**
     * Adds each existing attachment to a form builder under the field name "file", skipping empty
     * paths and anything that is not a regular file.
     */
    private PostFormBuilder buildMultipleFiles(PostFormBuilder builder) {
        if (multiFileTypePaths == null) {
            return builder;
        }
        File file = null;
        for (String path : multiFileTypePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            file = new File(path);
            if (file != null && file.isFile()) {
                builder.addFile("file", file.getName(), file);
            }
        }
        return builder;
    }

    /**
     * Never returns null. For example, the paths "", "/a.jpg" (existing) and "/gone.pdf" (missing)
     * yield a list holding only a.jpg.
     */
    private ArrayList<File> getUploadFiles() {
        ArrayList<File> list = new ArrayList<>();
        if (multiFileTypePaths == null) {
            return list;
        }
        File file = null;
        for (String path : multiFileTypePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            file = new File(path);
            if (file != null && file.isFile()) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Deletes the files in the sent map on the IO thread, then on the main thread dismisses the
     * dialog, shows the success toast and finishes the activity.
     */
    private void dealOnSuccess(final Map<String, ArrayList<File>> fileMap) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                ImageCache.deleteCachedFiles(fileMap);
                e.onNext("ok");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                DialogUtils.dismissDialog(publisDialog);
                ToastUtil.showToast(mContext, getString(R.string.str_publish_success));
                finish();
            }
        });

    }

    /**
     * Get a file path from a Uri. File Uris return their path, content Uris
     * return the _data column of the queried row.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A null cursor leaves data null; a non-null cursor is closed whether or not a row was
            // found.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
