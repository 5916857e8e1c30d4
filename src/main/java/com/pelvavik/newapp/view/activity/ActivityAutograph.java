/*
 * Screen for editing the user's personal signature. It prefills the editor from the "content"
 * intent extra, shows a live character count, and on save sends the formatted text to
 * UserInfoUpdateModel. When the update succeeds, it writes the new remark into both the cached
 * user JSON in Shelper and the in-memory user held by UserManager, posts an EventBus event and
 * closes. On failure it only shows the message.
 */
package com.pelvavik.newapp.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.UserInfoUpdateModel;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.Shelper;

import org.greenrobot.eventbus.EventBus;

public class ActivityAutograph extends BaseActivity implements TextWatcher {


    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    int num = 30;

    @Override
    protected int getLayout() {
        return R.layout.activity_autograph;
    }

    @Override
    protected void initView() {

        tvLeftFun.setVisibility(View.VISIBLE);
        tvRightFun.setVisibility(View.VISIBLE);
        tvRightFun.setText(getString(R.string.me_save));
        titleHeader.setText(getString(R.string.me_autograph));
        String content = getIntent().getStringExtra("content");
        if (content != null && !TextUtils.isEmpty(content)) {
            edContent.setText(content);
            afterTextChanged(edContent.getText());
        }
        // Registered after the prefill, so setText does not trigger afterTextChanged; the
        // counter is updated directly for the initial text.
        edContent.addTextChangedListener(this);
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
                setRemark();

                break;
        }
    }

    private void setRemark() {
        String content = edContent.getText().toString();
        // Blank input is refused with a toast asking for a signature, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), "请输入个性签名");
            return;
        }
        // Declared final so the success callback can store the same formatted text that was sent.
        final String remark = ContentFormatter.format(content);
        // The user id comes from the logged-in user in UserManager, so this screen needs user data
        // to be loaded already.
        String user_base_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id();
        UserInfoUpdateModel userInfoUpdateModel = new UserInfoUpdateModel();
        userInfoUpdateModel.updateUserInfo(getActivity(), user_base_id, UserInfoUpdateModel.TYPE_0, remark, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.showToast(getActivity(), "" + data);
                Shelper shelper = new Shelper(getActivity());
                // Reads the saved user JSON, parses it into LoginBean.DataBean, sets the remark
                // and writes it back under the same key, so the cached copy matches what was sent.
                String logindata = shelper.getString("SP_USER_ENTITY");
                Log.e("---logindata----", "" + logindata);
                Gson gson = new Gson();
                LoginBean.DataBean dataBean = gson.fromJson(logindata, LoginBean.DataBean.class);
                dataBean.getUser_base().setRemark("" + remark);
                shelper.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", gson.toJson(dataBean)));
                // The in-memory user is a separate object from the one just parsed, so it gets the
                // new remark as well.
                UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().setRemark("" + remark);
                // Notifies EventBus subscribers with a DynamicMessageEvent before the activity
                // closes.
                EventBus.getDefault().post(new DynamicMessageEvent(4104));
                ActivityAutograph.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open with the edited text, so the user can try
                // again.
                ToastUtil.showToast(getActivity(), "" + msg);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the length against 30; for example, 12 characters gives "12/30". It only displays
        // the count.
        int length = s.length();
        tvNum.setText(length + "/30");

    }
}
