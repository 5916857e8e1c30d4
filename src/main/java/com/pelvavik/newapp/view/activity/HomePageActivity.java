/*
 * Shows a user's profile page. It reads the user id from the intent and compares it with the
 * logged-in user to decide whether the page is the viewer's own. It then fetches the profile over
 * HTTP to fill the header, and hosts a dynamic tab and an album tab in a ViewPager. Follow and
 * unfollow requests flip the buttons, adjust the logged-in user's cached follow count and post an
 * EventBus event, which this activity also receives. On the owner's page the cover can be changed:
 * a camera or picker result goes to the crop screen, and the cropped image is loaded into the
 * cover.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.HomePageDetailBean;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.CustomDialog;
import com.pelvavik.newapp.view.fragment.DynamicFragment;
import com.pelvavik.newapp.view.fragment.HomePageAlbumFragment;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity {
    @BindView(R.id.img_head)
    CircleImageView headImg;
    @BindView(R.id.tv_name)
    TextView nameText;
    @BindView(R.id.tv_signature)
    TextView signatureText;
    @BindView(R.id.tv_attention_num)
    TextView attentionNumText;
    @BindView(R.id.tv_fans_num)
    TextView fansNumText;
    @BindView(R.id.tv_cancel_attention_btn)
    TextView cancelAttentionBtn;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.stl)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R.id.tv_attention_btn)
    TextView attentionBtn;
    @BindView(R.id.iv_menu)
    ImageView menuBtn;
    @BindView(R.id.edit_self_info)
    TextView editSelfInfo;

    /**
     * Pages for the ViewPager in tab order, index 0 the dynamic feed and index 1 the album; the
     * adapter and the tab titles both rely on this order.
     */
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private String userId;
    private String userName;

    /**
     * Absolute path of the photo the camera is asked to write; set in initCamera before the camera
     * starts, read back for result code 1002, and kept across recreation through the saved
     * instance state.
     */
    String path = "";
    /**
     * Folder named dynamic directly under the external storage root, with a trailing slash so file
     * names can simply be appended; computed when the activity object is constructed.
     */
    String basePath = Environment.getExternalStorageDirectory() + "/dynamic/";
    /**
     * Starts true and only initView can set it false; it gates editing, cover changes and whether
     * follow buttons appear at all.
     */
    private boolean isSelf = true;
    /**
     * Whether the viewer follows this user; written only inside updateUI's UI-thread runnable and
     * read by the menu button to choose between follow and unfollow.
     */
    private boolean isAttention = false;

    /**
     * Codes for runtime permission prompts, matched in onRequestPermissionsResult; they are
     * separate from the 1000, 1002 and 1003 activity-result codes.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 0x1001;
    private static final int REQUEST_CODE_CAMERA = 0x1002;

    /**
     * Posts the logged-in user's id and the viewed user's id as a form; on success the JSON is
     * parsed into HomePageDetailBean and passed to updateData, while network or server failures
     * only toast and leave the header as laid out.
     */
    private void getHomePageDetail(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base_id());
        params.put("view_user_id", userId);
        HttpRequestHelper.postForm(ApiUrls.userDetailUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                ToastUtil.showToast(HomePageActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(errCode)));
            }

            @Override
            public void onFailure(int statusCode, String description) {
                ToastUtil.showToast(HomePageActivity.this, description);
            }

            @Override
            public void onSuccess2(String response) {
                HomePageDetailBean bean = new Gson().fromJson(response, HomePageDetailBean.class);
                updateData(bean);
            }
        });
    }

    /**
     * 编辑个人主页
     */
    private void gotoEditPersonInfo() {
        // Head, signature and edit clicks on another user's page end here without effect.
        if (!isSelf) {
            return;
        }
        startActivity(new Intent(this, ActivityPerson.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initView() {
        // 接收userId
        Intent intent = getIntent();
        // May be null if the caller sent no extra; the equality check below then treats the page
        // as someone else's.
        userId = intent.getStringExtra("EXTRAS_USER_ID");

        // Registered before the request goes out so follow, head and signature events are not
        // missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        getHomePageDetail(userId);

        // equals is called on the logged-in id, so a null userId just compares unequal; for
        // example own id "42" against extra "42" keeps isSelf true, against "57" sets it false.
        if (!UserManager.getInstance(HomePageActivity.this)
                .getUserData().getDataBean()
                .getUser_base_id().equals(userId)) {
            isSelf = false;
        }

        if (isSelf) {
            cancelAttentionBtn.setVisibility(View.GONE);
            attentionBtn.setVisibility(View.GONE);
            editSelfInfo.setVisibility(View.VISIBLE);
            menuBtn.setVisibility(View.GONE);
        }
        else {
            // isAttention still holds its default false here because the detail request has not
            // answered, so another user's page first shows the follow button until updateData
            // corrects it through updateUI.
            if (isAttention) {
                cancelAttentionBtn.setVisibility(View.VISIBLE);
                attentionBtn.setVisibility(View.GONE);
            } else {
                cancelAttentionBtn.setVisibility(View.GONE);
                attentionBtn.setVisibility(View.VISIBLE);
            }

            editSelfInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initRes() {
        fragments = new ArrayList<Fragment>();
        //动态
        DynamicFragment dynamicFragment = DynamicFragment.newInstance(1, userId, true);
        fragments.add(dynamicFragment);
        //相册
        HomePageAlbumFragment albumFragment = HomePageAlbumFragment.newInstance(userId);
        fragments.add(albumFragment);
        //适配器
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Titles are positional: the first labels DynamicFragment and the second the album
        // fragment.
        slidingTabLayout.setViewPager(viewPager, new String[]{getString(R.string.str_dynamic), getString(R.string.str_album)});
        // Opens on index 1, the album tab, instead of the first tab.
        viewPager.setCurrentItem(1);
    }

    /**
     * 显示取消关注确认对话框
     */
    private void showWarnDialog() {
        // Confirming runs cancelAttention and then closes the dialog; the message names the user
        // through userName.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(String.format(getString(R.string.str_no_longer_paying_attention_to_the_person), userName));
        dialog.setPositiveButton(getString(R.string.str_ok),
                new CustomDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        cancelAttention();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 显示“更换封面”对话框
     */
    private void showSwitchCoverDialog() {
        // Cover changes are allowed only on the owner's page.
        if (!isSelf) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_switch_cover, null);
        final TextView openCameraText = (TextView) view.findViewById(R.id.open_camera);
        final TextView openGalleryText = (TextView) view.findViewById(R.id.open_gallery);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        openCameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCamera();
            }
        });
        openGalleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The picker runs in multi-select mode but is capped at one photo, and
                // onActivityResult reads only the first entry of select_result for code 1000.
                PhotoPickerIntent intent = new PhotoPickerIntent(HomePageActivity.this);
                intent.setSelectModel(SelectModel.MULTI);
                intent.setMaxTotal(1);
                startActivityForResult(intent, 1000);
            }
        });
        dialog.show();
        // Color 0 is fully transparent, so only the inflated layout's own background shows around
        // the two options.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Creates only the last folder level with mkdir, and only while external storage is mounted;
     * otherwise nothing happens and initCamera's mounted check shows the storage error.
     */
    private void createFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(basePath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }

    /**
     * On API 23+ storage permission is needed first. If it is missing, the request goes out and
     * onRequestPermissionsResult calls back here once it is granted.
     */
    private void initCamera() {
        // Both branches build the same capture intent; on API 23 and above that intent is reached
        // only once storage permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomePageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
            } else {
                createFile();
                // The name is the current time in milliseconds plus ".png", so each capture gets a
                // new file, and path points at it before the camera writes there.
                String fileName = System.currentTimeMillis() + ".png";
                path = basePath + fileName;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    Uri uri;
                    // From API 24 a file URI handed to another app throws, so a content URI from
                    // FileProvider is used; its authority is the package name plus ".fileprovider"
                    // and must match a provider declared with that authority.
                    if (android.os.Build.VERSION.SDK_INT >= 24)
                        uri = FileProvider.getUriForFile(this, getActivity().getPackageName() + ".fileprovider", new File(basePath, fileName));
                    else
                        uri = Uri.fromFile(new File(basePath, fileName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The result comes back with code 1002, where the file is taken from path
                    // rather than from the returned intent.
                    startActivityForResult(intent, 1002);
                } else {
                    showToast(getString(R.string.str_sdcard_error));
                }
            }
        } else {

            createFile();
            String fileName = System.currentTimeMillis() + ".png";
            path = basePath + fileName;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= 24)
                    uri = FileProvider.getUriForFile(this, getActivity().getPackageName() + ".fileprovider", new File(basePath, fileName));
                else
                    uri = Uri.fromFile(new File(basePath, fileName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1002);
            } else {
                showToast(getString(R.string.str_sdcard_error));
            }
        }
    }

    /**
     * Camera permission is checked here and storage permission in initCamera, so on API 23 and
     * above the user may see two prompts in turn, each answered through
     * onRequestPermissionsResult.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            } else {
                initCamera();
            }
        }
        else {
            initCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission re-enters initCamera, which may now ask for storage; a
        // denial toasts and stops there.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            } else {
                showToast(getString(R.string.str_not_camera_permissions));
            }
        }
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
            // grantResults can be empty when the prompt is interrupted, hence the length check; a
            // storage denial ends the flow without any message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                createFile();
                initCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;
        // Code 1003 is the crop screen's answer: its output path goes straight into the cover
        // image, and the early return keeps the crop from starting again.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            if (data != null) {
                String cropImgPath = data.getStringExtra("EXTRAS_DES_PATH");
                Glide.with(this)
                        .load(cropImgPath)
                        .placeholder(R.drawable.icon_default_cover)
                        .error(R.drawable.icon_default_cover)
                        .into(coverImg);
            }
            return;
        }
        //相册选择
        else if (requestCode == 1000 && resultCode == -1) {
            // resultCode -1 is RESULT_OK; only the first selected photo is used, matching the
            // one-photo cap set in showSwitchCoverDialog.
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");

            filePath = photos.get(0);
        }
        //相机拍照
        else if (requestCode == 1002 && resultCode == -1) {
            // The camera wrote to the file chosen in initCamera, restored from saved state if the
            // activity was recreated meanwhile.
            filePath = path;
        } else {
            return;
        }

        // Picker and camera results both end here, so either source is cropped before it reaches
        // the cover.
        startCropImage(filePath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the activity can be destroyed while the camera app is in front; without it
        // a 1002 result would find path empty.
        outState.putString("path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current value when the key is absent.
        path = savedInstanceState.getString("path", path);
    }

    private void startCropImage(String filePath) {
        // EXTRAS_IS_HEAD_IMG false marks the crop as a cover image, and the result returns with
        // code 1003.
        Intent cropIntent = new Intent(this, CropImageActivity.class)
                .putExtra("EXTRAS_SRC_PATH", filePath)
                .putExtra("EXTRAS_IS_HEAD_IMG", false);
        startActivityForResult(cropIntent, 1003);
    }

    /**
     * Follows the viewed user; on success the buttons flip, a type 4098 event carrying true is
     * posted, and the logged-in user's cached attention total rises by one, for example "12"
     * becomes "13".
     */
    private void attention() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base_id());
        params.put("follow_user_id", userId);
        HttpRequestHelper.postForm(ApiUrls.addUserAttentionUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                ToastUtil.showToast(HomePageActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(errCode)));
            }

            @Override
            public void onFailure(int statusCode, String description) {
                ToastUtil.showToast(HomePageActivity.this, getString(R.string.str_attention) + getString(R.string.str_failed));
            }

            @Override
            public void onSuccess2(String response) {
                //更新关注状态
                updateUI(true);

                //发送消息通知动态页面更新
                EventBus.getDefault().post(new DynamicMessageEvent(4098, userId, true));

                //本地更新，关注 +1
                int num = Integer.valueOf(UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base().getAttent_total()) + 1;
                // The parsed count plus one is stored back as a string; a count that is not a
                // decimal integer makes Integer.valueOf throw NumberFormatException inside this
                // callback.
                UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base().setAttent_total(String.valueOf(num));

                ToastUtil.showToast(HomePageActivity.this, getString(R.string.str_attention) + getString(R.string.str_success));
            }
        });
    }

    /**
     * Same flow as attention against the remove endpoint: posts a 4098 event with false, lowers
     * the cached attention total by one and shows the follow button again; a failure toasts the
     * server's description instead of a fixed text.
     */
    private void cancelAttention() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base_id());
        params.put("follow_user_id", userId);
        HttpRequestHelper.postForm(ApiUrls.removeUserAttentionUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                ToastUtil.showToast(HomePageActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(errCode)));
            }

            @Override
            public void onFailure(int statusCode, String description) {
                ToastUtil.showToast(HomePageActivity.this, description);
            }

            @Override
            public void onSuccess2(String response) {
                //发送消息通知动态页面更新
                EventBus.getDefault().post(new DynamicMessageEvent(4098, userId, false));

                //本地更新，关注 -1
                UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base().setAttent_total(String.valueOf(Integer.valueOf(UserManager.getInstance(HomePageActivity.this).getUserData().getDataBean().getUser_base().getAttent_total()) - 1));
                //更新关注状态
                updateUI(false);
            }
        });
    }

    /**
     * Fills the header from the detail response by setting views directly, while the follow
     * buttons go through updateUI, which leaves the owner's page untouched.
     */
    private void updateData(HomePageDetailBean bean) {
        //姓名
        userName = bean.getData().getName();
        // The hint differs between one's own page and another's and shows only while the text is
        // empty, so a null remark below keeps the hint visible.
        signatureText.setHint(isSelf ? getString(R.string.str_have_a_personality_signature) : String.format(getString(R.string.str_who_have_a_personality_signature), userName));
        nameText.setText(userName);
        //签名
        if(bean.getData().getRemark() != null){
            signatureText.setText(ContentFormatter.format(bean.getData().getRemark()));
        }
        //关注数
        attentionNumText.setText(String.valueOf(bean.getData().getAttent_total()));
        //粉丝数
        fansNumText.setText(String.valueOf(bean.getData().getFans_total()));
        //头像
        String headImgUri = (String) bean.getData().getHead_img();
        // The default head shows while loading and also when the load fails.
        Glide.with(this)
                .load(headImgUri)
                .placeholder(R.drawable.icon_default_head)
                .error(R.drawable.icon_default_head)
                .centerCrop()
                .dontAnimate()
                .into(headImg);
        //封面
        String coverImgUri = bean.getData().getBackground_img();
        Glide.with(this)
                .load(coverImgUri)
                .placeholder(R.drawable.icon_default_cover)
                .error(R.drawable.icon_default_cover)
                .into(coverImg);
        //是否关注
        updateUI(bean.getData().isIs_attented());
    }

    /**
     *
     * @param isAttention 是否关注
     */
    private void updateUI(boolean isAttention) {
        // The owner's page never shows follow buttons, so it returns before touching them.
        if (isSelf) {
            return;
        }
        // Run on the UI thread because callers include the EventBus handler, which is not on the
        // main thread; the field and the buttons change together inside the runnable so they stay
        // in step.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomePageActivity.this.isAttention = isAttention;
                if (isAttention) {
                    cancelAttentionBtn.setVisibility(View.VISIBLE);
                    attentionBtn.setVisibility(View.GONE);
                } else {
                    cancelAttentionBtn.setVisibility(View.GONE);
                    attentionBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示相关选项对话框
     * @param hasAttention 是否关注
     */
    private void showMenuDialog(boolean hasAttention) {
        // Builds a popup under the menu button whose first entry follows or unfollows depending on
        // hasAttention and whose second opens the report screen for this user.
        View contentView = LayoutInflater.from(this).inflate(R.layout.menu_popwindow, null);
        //通过popupWindow绑定布局实现弹框效果
        final TextView attentionTxt = (TextView) contentView.findViewById(R.id.attention);
        final TextView informationTxt = (TextView) contentView.findViewById(R.id.information);

        Drawable drawable;
        int strResource;
        if (hasAttention) {
            drawable = ContextCompat.getDrawable(this, R.drawable.ic_unsubscribe);
            strResource = R.string.str_cancel_attention;
        }
        else {
            drawable = ContextCompat.getDrawable(this, R.drawable.ic_attention);
            strResource = R.string.str_attention;
        }

        // setCompoundDrawables draws the icon at its current bounds, so they are set to the
        // intrinsic size; with empty bounds nothing would show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        attentionTxt.setCompoundDrawables(drawable, null, null, null);
        attentionTxt.setText(getString(strResource));
        // Size is fixed at 139 by 90 dp through DisplayUtils.dp2px, and the last argument makes
        // the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DisplayUtils.dp2px(this, 139.0F), DisplayUtils.dp2px(this, 90.0F), true);

        // 关注或取消关注事件
        attentionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing asks for confirmation first, while following is sent at once.
                if (hasAttention) {
                    showWarnDialog();
                }
                else {
                    attention();
                }
                popupWindow.dismiss();
            }
        });

        // 举报事件
        informationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePageActivity.this, ReportActivity.class).putExtra("user_id", userId));
                popupWindow.dismiss();
            }
        });

        // 控制popupwindow消失，屏幕半透明，消失后屏幕背景恢复透明
        popupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
        });

        // 点击空白区域使得popupwindow消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 动画效果
        popupWindow.setAnimationStyle(R.style.sizeDialogAnimation);
        // Dimmed just before showing; the dismiss listener restores 1, so every way the popup
        // closes also undims the window.
        setBackgroundAlpha(0.5f);
        // x is button width minus popup width minus 10 dp, which puts the popup's right edge 10 dp
        // left of the button's right edge; for example a 96 px button, a 278 px popup and 20 px
        // for 10 dp give x = -202, and y lifts the popup 5 dp onto the button.
        popupWindow.showAsDropDown(menuBtn,
                //偏移使得PopupWindow的位置在锚的左下方
                menuBtn.getWidth() - popupWindow.getWidth() +
                        DisplayUtils.dp2px(this, -10.0F),
                DisplayUtils.dp2px(this, -5.0F));
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, so 0.5 dims everything behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @OnClick({R.id.tv_signature, R.id.tv_attention_btn, R.id.tv_cancel_attention_btn, R.id.cover_img,
            R.id.img_head, R.id.layout_interest, R.id.layout_fans, R.id.edit_self_info,
            R.id.iv_back, R.id.iv_menu})
    public void onClick(View view) {
            // Every id listed in OnClick arrives here; head, signature and edit button share one
            // branch, which does nothing on other users' pages.
            switch (view.getId()) {
            case R.id.iv_menu:
                showMenuDialog(isAttention);
                break;
            case R.id.iv_back:
                finish();
                break;
                case R.id.cover_img:
                    showSwitchCoverDialog();
                    break;
                case R.id.tv_attention_btn:
                    attention();
                    break;
                case R.id.tv_cancel_attention_btn:
                    showWarnDialog();
                    break;
                case R.id.img_head:
                case R.id.tv_signature:
                case R.id.edit_self_info:
                    gotoEditPersonInfo();
                    break;
                case R.id.layout_interest:
                    // The interest layout passes false and the fans layout true, choosing which
                    // list MyFansActivity opens.
                    gotoFansActivity(false);
                    break;
                case R.id.layout_fans:
                    gotoFansActivity(true);
                    break;
            }
    }

    /**
     * 跳转到“我的粉丝”或“我的关注”页面
     * @param isFromFans 是否来自“我的粉丝”
     */
    private void gotoFansActivity(boolean isFromFans) {
        // The list belongs to the viewed user, since userId and userName are this page's and not
        // necessarily the logged-in user's.
        Intent intent = new Intent(this, MyFansActivity.class);
        intent.putExtra("EXTRAS_IS_FROM_FANSE", isFromFans);
        intent.putExtra("EXTRAS_USER_ID", userId);
        //当前用户名称传递
        intent.putExtra("EXTRAS_USER_NAME", userName);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; until this runs EventBus keeps a reference to the
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // 接收关注状态、头像、个性签名的变化事件并更新本页面
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(DynamicMessageEvent dynamicMessageEvent) {
        // BACKGROUND mode delivers off the main thread when the event is posted from it, so each
        // branch below reaches views only through runOnUiThread or updateUI.
        LogUtil.info("homepage", "eventbus update");
        // 关注状态变化
        if (dynamicMessageEvent.getEventType() == 4098) {
            // attention and cancelAttention on this page post this same event, so their own
            // updates come back here and set the same state again.
            updateAttentionStatus(dynamicMessageEvent.getUserId(), dynamicMessageEvent.isAttention());
        }
        // 头像变化
        else if (dynamicMessageEvent.getEventType() == 4103) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loads from the logged-in user's cached data, not from the viewed user's
                    // response, so the change shows the owner's new head image.
                    Glide.with(HomePageActivity.this)
                            .load(UserManager.getInstance(HomePageActivity.this)
                                    .getUserData().getDataBean().getUser_base()
                                    .getHead_img())
                            .placeholder(R.drawable.icon_default_head)
                            .error(R.drawable.icon_default_head)
                            .centerCrop()
                            .dontAnimate()
                            .into(headImg);
                }
            });
        }
        // 个性签名变化
        else if (dynamicMessageEvent.getEventType() == 4104) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   // Reads the cached logged-in user's remark as well; a null remark leaves the
                   // current text in place.
                   if(UserManager.getInstance(HomePageActivity.this)
                            .getUserData().getDataBean().getUser_base().getRemark() != null){
                       signatureText.setText(ContentFormatter.format((UserManager.getInstance(HomePageActivity.this)
                               .getUserData().getDataBean()
                               .getUser_base().getRemark())));
                   }

                }
            });
        }
    }

    private void updateAttentionStatus(String uid, boolean isAttention) {
        // A null uid or another user's id is ignored, and a null userId never matches because
        // equals is called on uid.
        if (uid != null && uid.equals(userId)) {
            updateUI(isAttention);
        }
    }
}
