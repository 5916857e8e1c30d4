/*
 * Runs the login screen: it checks the typed account and password, calls LoginModel, and on
 * success picks the next screen from the user's check flag. Problems show in tvInfo, which
 * mHandler hides two seconds later, and each new message cancels any pending hide first. initView
 * fills the account from Shelper storage and prepares the password field with masked input, no
 * long-press or insertion menu, and three input filters. The eye checkbox toggles masking, and the
 * forget link passes the typed account to ForgetActivity.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.LoginModel;
import com.pelvavik.newapp.control.utils.Shelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    /**
     * Message 1 hides tvInfo; the null check stops a delayed message from failing when tvInfo is
     * not set.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (tvInfo != null) {
                    tvInfo.setVisibility(View.GONE);
                }
            }
        }
    };
    @BindView(R.id.ed_username)
    EditText edUsername;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.cb_note)
    CheckBox cbNote;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.cb_eye)
    CheckBox checkEye;

    @Override
    protected void initRes() {

    }

    /**
     * Four ids come here; cb_note is accepted but its case does nothing.
     */
    @OnClick({R.id.tv_login, R.id.cb_note, R.id.cb_eye, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.cb_note:
                break;
            case R.id.tv_forget:
                // The account is passed as typed, possibly empty, under the "phone" extra.
                String account = edUsername.getText().toString();
                Intent iForget = new Intent(getActivity(), ForgetActivity.class);
                iForget.putExtra("phone", account);
                startActivity(iForget);
                break;
            case R.id.cb_eye:
                // Checked shows the password as plain text; unchecked restores the masked type
                // that initView sets.
                if (checkEye.isChecked()) {
                    edPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    edPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                break;
        }
    }

    private void login() {
        String account = edUsername.getText().toString();
        String pwd = edPwd.getText().toString();
        // The checks only reject empty text, so an account of a single space passes and goes to
        // LoginModel.
        if (TextUtils.isEmpty(account)) {
            showInfo(getString(R.string.login_input_username));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showInfo(getString(R.string.login_input_password));
            return;
        }
        LoginModel loginModel = new LoginModel();
        loginModel.login(getActivity(), account, pwd, new ResultCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // A null bean does nothing at all: no message and no navigation. Otherwise getData
                // and getUser_base must be non-null for the next line.
                if (loginBean != null) {
                    // The flag is stored under SP_CHECK_PHONE and picks the route. False opens
                    // TestCodeActivity and keeps this screen open; true opens MainActivity, shows
                    // the success toast and finishes this activity.
                    boolean phone = loginBean.getData().getUser_base().isIs_check();
                    Shelper shelper = new Shelper(getActivity());
                    shelper.saveValues(new Shelper.KeyValue("SP_CHECK_PHONE", phone));
                    Log.e("-check_phone-", "" + phone + "");
                    if (!phone) {
                        // The field is read again at callback time, so the phone passed on
                        // reflects any edit made after login was tapped.
                        String phones = edUsername.getText().toString();
                        Intent i = new Intent(getActivity(), TestCodeActivity.class);
                        i.putExtra("phone", phones);
                        startActivity(i);
                    } else {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        ToastUtil.showToast(getActivity(), getString(R.string.login_success));
                        finish();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The error shows twice: inline in tvInfo, which hides after two seconds, and as a
                // toast.
                showInfo(errorMessage);
                ToastUtil.showToast(getActivity(), errorMessage);

            }

        });
    }

    private void showInfo(String msg) {
        tvInfo.setText(msg);
        tvInfo.setVisibility(View.VISIBLE);
        // Removing the pending message 1 restarts the 2000 ms timer. Errors at t=0 and t=1500 keep
        // the text visible until t=3500, not t=2000.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        Shelper shelper = new Shelper(this);
        // The saved account under SP_USER_PHONE pre-fills the field; the default is an empty
        // string.
        String username = shelper.getString("SP_USER_PHONE", "");

        edUsername.setText("" + username);
        edPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPwdFilter();
        editLimitCopy(edPwd);
    }

    private void editLimitCopy(EditText edt) {
        // Turning off long-click removes the selection menu. On API 23 and later, returning false
        // from onCreateActionMode also stops the insertion action mode, so the password cannot be
        // pasted through that menu.
        edt.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            edt.setCustomInsertionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
    }

    private void editPwdFilter() {

        // Returning "" replaces the whole insertion with nothing, and null keeps it as is. One
        // matching character rejects the whole chunk, so pasting two plain characters plus one
        // match inserts nothing.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is compiled on every call and tested against one character at a time
                // from start to end.
                Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5]*$");
                for (int i = start; i < end; i++) {
                    Matcher matcher = pattern.matcher(String.valueOf(source.charAt(i)));
                    if (matcher.find()) {
                        return "";
                    }
                }
                return null;
            }
        };


/**
 * 禁止特殊字符输入限制
 */
        InputFilter emojiFilter = new InputFilter() {
            // The first two alternatives are surrogate-pair ranges that span two chars, so this
            // filter matches across the source instead of testing char by char.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The matcher runs over the whole source, not only the start..end slice, and any
                // match drops the insertion.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

/**
 * 长度限制
 */
        InputFilter.LengthFilter lengthFiliter = new InputFilter.LengthFilter(20);
        // Filters run in array order; the length filter comes last and cuts any insertion that
        // would push the password past 20 characters.
        edPwd.setFilters(new InputFilter[]{inputFilter, emojiFilter, lengthFiliter});
    }
}
