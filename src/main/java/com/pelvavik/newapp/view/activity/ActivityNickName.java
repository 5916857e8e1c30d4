/*
 * Lets the user edit their nickname, prefilled from the "nick" intent extra, and save it with the
 * right header button. Saving sends the new name to the server through UserInfoUpdateModel. On
 * success the name is also written into the login record stored under "SP_USER_ENTITY" and into
 * the in-memory user held by UserManager, then the screen closes; on failure only a toast is
 * shown.
 */
package com.pelvavik.newapp.view.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.UserInfoUpdateModel;
import com.pelvavik.newapp.control.utils.Shelper;

public class ActivityNickName extends BaseActivity {
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.ed_content)
    EditText edContent;

    /**
     * Both header views share this handler, which tells them apart by view id: left closes, right
     * saves.
     */
    @OnClick({R.id.tv_left_fun, R.id.tv_right_fun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.tv_right_fun:
                setNick();
                break;
        }
    }

    //设置昵称
    private void setNick() {
        String nick = edContent.getText().toString();
        // Empty input is rejected with a prompt before any request is made.
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToast(getActivity(), "请输入昵称");
            return;
        }

        // The user id comes from the in-memory user data in UserManager.
        String userId = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id();
        // TYPE_1 tells the update call which profile attribute nick is meant to replace.
        new UserInfoUpdateModel().updateUserInfo(getActivity(), userId, UserInfoUpdateModel.TYPE_1, nick, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(getActivity(), "" + result);
                //修改本地登录信息中的昵称
                Shelper sp = new Shelper(getActivity());
                // The saved login record is a JSON string of LoginBean.DataBean; it is parsed, its
                // name changed, and written back under the same key.
                String userData = sp.getString("SP_USER_ENTITY");
                Log.e("---logindata----", "" + userData);
                Gson gson = new Gson();
                LoginBean.DataBean loginBean = gson.fromJson(userData, LoginBean.DataBean.class);
                loginBean.getUser_base().setName("" + nick);
                sp.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", gson.toJson(loginBean)));


                //修改内存中的数据
                UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().setName(""+nick);

                // The screen closes only after both copies are updated, so the caller sees the new
                // name.
                finish();
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showToast(getActivity(), "" + result);
            }
        });

    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        tvRightFun.setVisibility(View.VISIBLE);
        tvRightFun.setText(getString(R.string.me_save));
        //获取传递过来的昵称
        String nick = getIntent().getStringExtra("nick");
        // The nickname is placed in the field only when present and non-empty; otherwise the field
        // keeps its layout default.
        if (nick != null && !TextUtils.isEmpty(nick)) {
            edContent.setText("" + nick);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_nickname;
    }
}
