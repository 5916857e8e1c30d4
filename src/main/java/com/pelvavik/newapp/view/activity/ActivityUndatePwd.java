/*
 * Lets the user change their password using three masked fields, each with a checkbox that toggles
 * visibility, plus a confirm button. initView sets the password input type and installs input
 * filters that reject Chinese characters and certain emoji and cap length at 20; it also blocks
 * long-press and tap copy/paste menus. On confirm, setPassword checks the input locally in a fixed
 * order and then calls PasswordModel.changePassword with the session's user_base_id. On success
 * the server message is shown and the screen closes; on failure the error text is shown.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.PasswordModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityUndatePwd extends BaseActivity{

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.ed_old_pwd)
    EditText edOldPwd;
    @BindView(R.id.ed_new_pwd)
    EditText edNewPwd;
    @BindView(R.id.ed_again_pwd)
    EditText edAgainPwd;
    @BindView(R.id.cb_eye1)
    CheckBox cbEye1;
    @BindView(R.id.cb_eye2)
    CheckBox cbEye2;
    @BindView(R.id.cb_eye3)
    CheckBox cbEye3;


    @Override
    protected int getLayout() {
        return R.layout.activity_undate_pwd;
    }

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.me_undate_pwd));

        //设置输入类型为密码
        edOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Each field gets the same masked text type; the checkboxes later switch between this and
        // plain text.
        edNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edAgainPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //设置过滤策略
        editPwdFilter(edOldPwd);
        editPwdFilter(edNewPwd);
        editPwdFilter(edAgainPwd);
    }

    @Override
    protected void initRes() {

    }
    //设置过滤策略,无法输入中文和emoji,长度20位
    private void editPwdFilter(EditText editText) {
        // Filters run in array order; returning "" discards the whole inserted chunk and returning
        // null accepts it unchanged, with LengthFilter capping the field at 20 characters.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is recompiled on every call and tested against one character at a
                // time, so a single Chinese character in the inserted chunk rejects the entire
                // chunk, e.g. "ab中" is dropped as a whole.
                Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]*$");
                for (int i = start; i < end; i++) {
                    Matcher matcher = pattern.matcher(String.valueOf(source.charAt(i)));
                    //匹配中文
                    if (matcher.find()) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter() {
            //限制表情的方法，通过正则匹配,表情不让输入
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // find() scans the whole source sequence rather than only start to end, and any
                // match rejects the insertion.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(20)
        });
        // Copy restrictions are applied to every field that receives these filters.
        editLimitCopy(editText);
    }

    //限制复制
    private void editLimitCopy(EditText editText){
        // Disabling long click stops the selection menu that offers copy and paste on a long
        // press.
        editText.setLongClickable(false);
        //在6.0以上轻触输入框时也会有粘贴选项，所以做以下处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Returning false from onCreateActionMode keeps the insertion menu that appears on a
            // tap from ever showing; this callback exists only from API 23, hence the version
            // check.
            editText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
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

    private void setPassword(){
        // The raw text is used without trimming, so spaces count as password characters.
        String oldpwd = edOldPwd.getText().toString();
        String newpwd = edNewPwd.getText().toString();
        String againpwd = edAgainPwd.getText().toString();

        if(TextUtils.isEmpty(oldpwd)){
            ToastUtil.showToast(getActivity(),"请输入旧密码");
            return;
        }
        if(TextUtils.isEmpty(newpwd)){
            ToastUtil.showToast(getActivity(),"请输入新密码");
            return;
        }
        if(TextUtils.isEmpty(againpwd)){
            ToastUtil.showToast(getActivity(),"请再次输入新密码");
            return;
        }
        // Checks stop at the first failure in this order: old, new and repeat non-empty, repeat
        // equals new, new differs from old; e.g. "abc"/"abd" fails on the mismatch before the old
        // password is compared.
        if(!newpwd.equals(againpwd)){
            ToastUtil.showToast(getActivity(),"前后密码不一致");
            return;
        }
        if(newpwd.equals(oldpwd)){
            ToastUtil.showToast(getActivity(),"新密码和旧密码不能一致");
            return;
        }
        // Requires logged-in user data in the session.
        String user_base_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id();
        PasswordModel model = new PasswordModel();
        model.changePassword(getActivity(), user_base_id, oldpwd, newpwd, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The success text shown comes from the server result rather than a local string.
                ToastUtil.showToast(ActivityUndatePwd.this.getActivity(),result);
                ActivityUndatePwd.this.finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(ActivityUndatePwd.this.getActivity(),errorMsg);
            }
        });
    }

    @OnClick({R.id.tv_left_fun, R.id.cb_eye1, R.id.cb_eye2, R.id.cb_eye3, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.cb_eye1:
                // Plain TYPE_CLASS_TEXT reveals the text; adding the password variation back masks
                // it again.
                if(cbEye1.isChecked()) edOldPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                else edOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.cb_eye2:
                if(cbEye2.isChecked()) edNewPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                else edNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.cb_eye3:
                if(cbEye3.isChecked()) edAgainPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                else edAgainPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.tv_sure:
                // Confirm only runs the local checks and the request; the screen closes only from
                // the success callback.
                setPassword();
                break;
        }
    }


}
