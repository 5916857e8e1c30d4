/*
 * Asks a logged-in user to confirm, by entering an SMS code, the phone number passed in the
 * "phone" extra. Tapping tv_code starts a 120-step countdown on mHandler and requests a code
 * through VerifyCodeModel; tapping tv_sure sends the phone, the code and the user's ids to
 * RelationVerifyModel. A successful check stores SP_CHECK_PHONE as true through Shelper, opens
 * MainActivity and closes this screen. mHandler runs two timers: message 2 drives the countdown
 * and message 1 hides the tvInfo banner.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.VerifyCodeModel;
import com.pelvavik.newapp.control.model.RelationVerifyModel;
import com.pelvavik.newapp.control.utils.Shelper;
import com.pelvavik.newapp.model.entity.PelvavikUserData;

//登录后验证手机
public class TestCodeActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_left_fun)
    TextView tvBack;
    @BindView(R.id.title_header)
    TextView tvHeader;

    /**
     * Seconds left on the countdown; reset to 120 when it reaches zero.
     */
    int index = 120;
    /**
     * Message 1 hides the info banner. Message 2 is one countdown tick: it decrements index, shows
     * it on the disabled code button and queues the next tick one second later.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The null checks stop late messages from touching view fields that have been
                // cleared.
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.GONE);
                }
                return;
            }
            if (msg.what == 2) {
                index--;
                if (tvCode != null) {
                    tvCode.setEnabled(false);
                    tvCode.setText("" + index + "秒");
                }
                // The next tick is queued before the zero check; at zero, the removeMessages call
                // below cancels it and ends the loop.
                sendEmptyMessageDelayed(2, 1000);
                // Starting from 120, the first tick shows 119 and each second shows one less. The
                // tick that reaches 0 re-enables the button, restores its label and resets index,
                // about 119 seconds after the tap.
                if (index == 0) {
                    removeMessages(2);
                    if (tvCode != null) {
                        tvCode.setEnabled(true);
                        tvCode.setText("获取验证码");
                    }
                    index = 120;
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_testcode;
    }

    @Override
    protected void initRes() {

    }

    @Override
    public void initView() {
        tvBack.setVisibility(View.VISIBLE);
        tvHeader.setText("验证手机号");
        String phone = getIntent().getStringExtra("phone");
        if (phone != null && !TextUtils.isEmpty(phone)) {
            tvPhone.setText("" + phone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop; a pending message 1 can still arrive and is handled by the
        // null check.
        mHandler.removeMessages(2);
    }

    @OnClick({R.id.tv_code, R.id.tv_sure, R.id.tv_left_fun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.tv_code: //倒计时
                sendCode();
                break;
            case R.id.tv_sure: //检查code
                checkCode();
                break;
        }
    }

    /**
     * Checks the phone and then the code for emptiness and toasts the first one missing. Only then
     * does it send both, with user_base_id, user_id and the login record's id.
     */
    private void checkCode() {
        String code = edCode.getText().toString();
        String phone = tvPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        Shelper shelper=new Shelper(getActivity());
        PelvavikUserData loginBean = UserManager.getInstance(this).getUserData();
        LoginBean.DataBean dataBean = loginBean.getDataBean();
        String user_base_id = dataBean.getUser_base_id();
        String id = dataBean.getId();
        String user_id = dataBean.getUser_id();
        // The flag is stored and MainActivity opened only on success; a failure just shows the
        // message and leaves the user here to retry.
        new RelationVerifyModel().verifyCode(phone, code, user_base_id, user_id, id, new ResultCallback<String>() {
            @Override
            public void onSuccess(String string) {
                shelper.saveValues(new Shelper.KeyValue("SP_CHECK_PHONE",true));
                ToastUtil.showToast(getActivity(), string);
                Intent intent = new Intent(TestCodeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(getActivity(), errorMessage);
            }
        });
    }

    /**
     * The countdown starts before the request and runs whether or not the send succeeds.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(tvPhone.getText().toString())) {
            showInfo("请输入号码");
            return;
        }
        startCountTime();
        send();
    }

    private void send() {
        String phone = tvPhone.getText().toString();
        // Repeats sendCode's empty check, so send also stops on its own if called directly.
        if (phone == null || TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getActivity(), "请输入号码");
            return;
        }
        new VerifyCodeModel().sendVerifyCode(getActivity(), phone, new ResultCallback<String>() {
            @Override
            public void onSuccess(String string) {
                // The success text is both shown in the banner and toasted.
                showInfo(string);
                ToastUtil.showToast(getActivity(),string);
            }
            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * Clearing any pending hide first gives each new message its full two seconds on screen.
     */
    private void showInfo(String info) {
        tvInfo.setText(info);
        tvInfo.setVisibility(View.VISIBLE);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    private void startCountTime() {
        mHandler.sendEmptyMessage(2);
    }
}
