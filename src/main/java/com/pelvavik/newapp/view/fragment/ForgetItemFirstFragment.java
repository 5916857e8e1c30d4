/*
 * Runs the first step of a password reset: the user enters a phone number, requests a verification
 * code, and types the new password twice before submitting. One main-thread Handler drives two
 * timers that several methods share: the code-button countdown (message 2), started by
 * requestVerifyCode, and a 2-second auto-hide for the inline info text (message 1), armed by
 * showInfo. submitReset checks the fields in order and, on success, asks the host ForgetActivity
 * to show its next page. Both password fields also have their long-press menu disabled.
 */
package com.pelvavik.newapp.view.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.PasswordModel2;
import com.pelvavik.newapp.control.model.VerifyCodeModel;
import com.pelvavik.newapp.view.activity.ForgetActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetItemFirstFragment extends BaseFragment {
    @BindView( R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.cb_eye1)
    CheckBox cbEye;
    @BindView(R.id.cb_eye2)
    CheckBox cbEye2;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_pwd2)
    EditText edPwd2;
    /**
     * Seconds left before the code button is enabled again; the handler counts it down from 120 to
     * 0 and then resets it to 120 for the next request.
     */
    int countdown=120;
    @Override
    public int getLayoutId() {
        return R.layout.forget_item_first;
    }

    @Override
    public void init() {
        // Pre-fills the phone number when the host activity's intent carries a "phone" extra.
        String phone=getActivity().getIntent().getStringExtra("phone");
        if (phone!=null && !TextUtils.isEmpty(phone)) {
            edPhone.setText(""+phone);
        }
        // Combining the password variation with the text class masks both fields until their eye
        // checkbox is checked.
        edPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD |EditorInfo.TYPE_CLASS_TEXT);
        edPwd2.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD |EditorInfo.TYPE_CLASS_TEXT);
        initPasswordField(edPwd);
        initPasswordField(edPwd2);

    }
    // Message 1 hides the info text, message 2 ticks the verification code countdown once per second
    Handler countdownHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                if (tvInfo!=null) {
                    tvInfo.setVisibility(View.GONE);
                }
            }
            else if (msg.what==2) {
                // Each tick decrements before displaying, so starting from 120 the button first
                // shows 119; at 0 the reset below immediately replaces the text, so the last
                // visible count is 1.
                countdown--;
                if (tvCode!=null) {
                    tvCode.setEnabled(false);
                    tvCode.setText(countdown + "秒");
                }
                // Schedules the next tick one second later; on the tick that reaches zero, the
                // removeMessages below cancels this pending tick and ends the loop.
                sendEmptyMessageDelayed(2,1000);

                if (countdown==0) {
                    removeMessages(2);
                    if (tvCode!=null) {
                        tvCode.setEnabled(true);
                        tvCode.setText("获取验证码");
                    }
                    // The next tap then starts a fresh 120-second count.
                    countdown=120;
                }
            }
        }
    };
    @Override
    public void lazyLoad() {

    }


    @OnClick({R.id.tv_code, R.id.cb_eye1, R.id.cb_eye2,  R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                requestVerifyCode();
                break;
            case R.id.cb_eye1:
                if (cbEye.isChecked()) {
                    // The plain text class without the password variation shows the characters;
                    // unchecking restores masking.
                    edPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                }
                else {
                    edPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD |EditorInfo.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.cb_eye2:
                if (cbEye2.isChecked()) {
                    edPwd2.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                }
                else {
                    edPwd2.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD |EditorInfo.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tv_next:
                submitReset();
                break;
        }
    }
    /**
     * Checks phone, code, password and confirmation in that order, then that the two passwords
     * match, and stops at the first problem. For example, matching non-empty passwords with an
     * empty code report only the missing code. The change is sent only when every check passes.
     */
    private void submitReset() {
        String phone = edPhone.getText().toString();
        String code = edCode.getText().toString();
        String pwd = edPwd.getText().toString();
        String pwd2 = edPwd2.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            showMessage("请再次输入密码");
            return;
        }
        if (!pwd.equals(pwd2)) {
            showMessage("前后密码不一致");
            return;
        }

        PasswordModel2 ipwd=new PasswordModel2();
        ipwd.changePassword(getActivity(), phone, pwd, code, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The cast requires the host to be ForgetActivity; any other host throws
                // ClassCastException.
                ForgetActivity activity=((ForgetActivity)getActivity());
                activity.showFragment(1);
            }

            @Override
            public void onError(String error) {
                // Errors appear both in the auto-hiding info line and as a message.
                showInfo(error);
                showMessage(error);
            }
        });
    }
    // Rejects Chinese characters and limits the password to 20 characters
    private void initPasswordField(EditText editText) {

        // The character filter runs first and LengthFilter second. Returning null from the first
        // filter keeps the inserted text, and the length filter then truncates it to fit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted character is tested on its own against the range U+4E00 to U+9FA5.
                // One match returns an empty string, which drops the whole insertion: typing or
                // pasting "ab中" inserts nothing, not "ab".
                Pattern patternInclude= Pattern.compile("^[\\u4e00-\\u9fa5]*$");
                for (int iLoop = start; iLoop < end; iLoop++) {
                    Matcher mInclude = patternInclude.matcher(String.valueOf(source.charAt(iLoop)));
                    if (mInclude.find()) {
                        return "";
                    }
                }
                return null;
            }
        },new InputFilter.LengthFilter(20)});
        disableLongClickMenu(editText);
    }
    /**
     * Sends the code request for the current phone number. On success the server's result is shown
     * inline and as a message; a failure is shown only as a message.
     */
    private void sendVerifyCode() {
        String phone = edPhone.getText().toString();
        if (phone==null||TextUtils.isEmpty(phone)) {
            showMessage("请输入号码");
            return;
        }
        VerifyCodeModel model=new VerifyCodeModel();
        model.sendVerifyCode(getActivity(), phone, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showInfo(result);
                showMessage(result);
            }

            @Override
            public void onFailure(String error) {
                showMessage(error);
            }
        });
    }
    private void requestVerifyCode() {
        String phone=edPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showInfo("请输入号码");
            return;
        }

        // The countdown starts before the request is sent and runs whatever its outcome. The first
        // tick disables the code button, so it cannot be tapped again until the count ends.
        startCountdown();
        sendVerifyCode();
    }
    private void disableLongClickMenu(EditText editText) {
        editText.setLongClickable(false);
        // The custom insertion action mode callback needs API 23. Returning false from
        // onCreateActionMode keeps the insertion handle's paste menu from opening, while
        // setLongClickable(false) covers long-press on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {

                }
            });
        }
    }
    private void startCountdown() {
        countdownHandler.sendEmptyMessage(2);
    }
    /**
     * Removing any pending hide before scheduling a new one gives each message a full 2 seconds;
     * otherwise a hide queued for an older message could clear the newer text early.
     */
    private void showInfo(String info) {
        tvInfo.setText(info);
        tvInfo.setVisibility(View.VISIBLE);
        countdownHandler.removeMessages(1);
        countdownHandler.sendEmptyMessageDelayed(1,2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling countdown so the handler no longer ticks after the fragment
        // is destroyed. The null checks on tvCode and tvInfo cover messages that arrive after the
        // views are unbound.
        countdownHandler.removeMessages(2);
    }
}
