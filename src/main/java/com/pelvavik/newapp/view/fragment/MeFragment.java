package com.pelvavik.newapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.view.activity.ActivityReplaceRole;
import com.pelvavik.newapp.view.activity.ActivitySchool;
import com.pelvavik.newapp.view.activity.ActivityUndatePwd;
import com.pelvavik.newapp.view.activity.ActivityVersion;
import com.pelvavik.newapp.view.activity.HomePageActivity;
import com.pelvavik.newapp.view.activity.LoginActivity;
import com.pelvavik.newapp.view.activity.MainActivity;
import com.pelvavik.newapp.view.activity.MyFansActivity;
import com.pelvavik.newapp.view.activity.UploadFaceImgActivity;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_input_face)
    TextView tvInputFace;
    @BindView(R.id.title_header)
    TextView titleHeader;

    /**
     * Called from v(), so the profile is re-read each time. Counts and remark skip null, empty and
     * the literal text "null", leaving the view's previous text. The name is shown whenever it is
     * non-null.
     */
    private void refreshUserInfo() {
        LoginBean.DataBean.UserBaseBean baseBean = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base();
        String userName = baseBean.getName();
        if (null != userName) {
            tvName.setText(userName + "");
        }
        String userNum = baseBean.getAttent_total();
        String userFans=baseBean.getFans_total();
        String remark=baseBean.getRemark();
        if (userNum != null&&!TextUtils.isEmpty(userNum)&&!userNum.equals("null")) {
            tvFollowNum.setText(userNum+"");
        }
        if (userFans != null&&!TextUtils.isEmpty(userFans)&&!userFans.equals("null")) {
            tvFansNum.setText(userFans + "");
        }
        if (remark !=null&&!TextUtils.isEmpty(remark)&&!remark.equals("null")) {
            tvInfo.setText(ContentFormatter.format(remark));
        }
        String headImg = baseBean.getHead_img();
        // The head image is cropped to a circle.
        Glide.with(getActivity()).load(headImg).placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head).bitmapTransform(new CropCircleTransformation(getActivity())).into(ivHead);
    }

    /**
     * One screen serves both fans and follows, and the flag selects which. The current user's id
     * and name are passed along.
     */
    private void startMyFansActivity(boolean isFromFans){
        startActivity(new Intent(getActivity(), MyFansActivity.class)
                .putExtra("EXTRAS_IS_FROM_FANSE",isFromFans)
                .putExtra("EXTRAS_USER_ID",UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id())
                .putExtra("EXTRAS_USER_NAME",UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().getName())
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the request code used when opening ActivityReplaceRole. On RESULT_OK the main
        // screen switches to fragment 0. The cast requires the host to be MainActivity.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            ((MainActivity) getActivity()).setCurrentFragment(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initViews() {
        // A role of null or "0" shows the baby-face label. Any other role shows the face-input
        // label.
        String role = UserManager.getInstance(getActivity()).getUserData().getDataBean().getRole();
        if (role != null && !role.equals("0")) {
            tvInputFace.setText(getString(R.string.str_face_input));
        } else {
            tvInputFace.setText(getString(R.string.str_baby_face_enter));
        }


    }

    @Override
    public void initData() {
        titleHeader.setText(R.string.str_mine);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.layout_fans, R.id.layout_interest,R.id.rl_school, R.id.rl_input_face,R.id.rl_head, R.id.rl_role, R.id.rl_undate_pwd, R.id.rl_version, R.id.rl_back_app})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_fans:
            case R.id.layout_interest:
                // Fans and follows share one handler, and the clicked id decides which list opens.
                boolean isFromFans = view.getId() == R.id.layout_fans;
                startMyFansActivity(isFromFans);
                break;
            case R.id.rl_head:
                intent=new Intent(getActivity(), HomePageActivity.class).putExtra("EXTRAS_USER_ID",UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id());
                startActivity(intent);
                break;
            case R.id.rl_school:
                intent = new Intent(getActivity(), ActivitySchool.class);
                startActivity(intent);
                break;
            case R.id.rl_input_face:
                intent = new Intent(getActivity(), UploadFaceImgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_role:
                // Request code 23 must match the check in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ActivityReplaceRole.class), 23);
                break;
            case R.id.rl_undate_pwd:
                intent = new Intent(getActivity(), ActivityUndatePwd.class);
                startActivity(intent);
                break;
            case R.id.rl_version:
                intent = new Intent(getActivity(), ActivityVersion.class);
                startActivity(intent);
                break;
            case R.id.rl_back_app:
                // Logs out, opens login, and finishes the host so back does not return to this
                // screen.
                UserManager.getInstance(getActivity()).logout(getActivity());
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
        }
    }

    /**
     * Delivered on a background thread, so the UI update is posted to the UI thread. The null
     * check covers the case where views have already been unbound.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(DynamicMessageEvent messageEvent) {
        // event type that triggers a refresh of the follow count
        if(messageEvent.getEventType() == 4098){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvFollowNum != null){
                        // A null follow count is shown as "0".
                        tvFollowNum.setText(UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().getAttent_total()==null ? "0":UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().getAttent_total());
                    }

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
