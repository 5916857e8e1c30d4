/*
 * Collects free-text feedback and hands it to an email app through the system chooser. onCreate
 * sets and binds the layout, then calls setTitle, which sets the title and attaches a watcher that
 * strips a fixed set of characters from the text as it is typed. The send button rejects empty
 * text; otherwise it builds the email intent from the current text and then clears the field.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicklingActivity extends BaseActivity {


    @BindView(R.id.et_tickling)
    EditText et_tickling;
    @BindView(R.id.title_header)
    TextView title_header;
    @BindView(R.id.btn_send)
    Button btnSend;
    int mMaxLenth = 50;


    /**
     * Sets the layout and binds the views itself instead of going through getLayout, which returns
     * 0 here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticlink);
        ButterKnife.bind(this);
        setTitle();
        initRes();
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    protected void initRes() {

    }

    @Override
    public void initView() {

    }


    public void setTitle() {
        title_header.setText(getString(R.string.tickling));
        et_tickling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = et_tickling.getText().toString();
                editable = et_tickling.getText().toString();
                String str = stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    // The cursor is then moved to the end, because replacing the text resets it.
                    et_tickling.setText(str);
                    //设置新的光标所在位置
                    et_tickling.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Removes / : * ? < > | " as well as newline and tab. The doubled backslash before the colon
     * only escapes the colon inside the class, so a backslash itself is kept. For example,
     * "a:b/c?" becomes "abc".
     */
    public static String stringFilter(String str) {
        String regEx = "[/\\:*?<>|\"\n\t]"; //要过滤掉的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str); //要过滤的字符串
        return m.replaceAll("");    //将要过滤的字符串替换成空
    }


    @OnClick(R.id.btn_send)
    public void onViewClicked() {

        // Only a completely empty field is rejected; text made of spaces passes.
        if (et_tickling.getText().toString().equalsIgnoreCase("")) {
            ToastUtil.showToast(this, getString(R.string.input_your_propose));
        } else {
            sendEmail();
            et_tickling.setText("");
        }
    }




    /**
     * Puts the recipient, the subject resource and the current text into an ACTION_SEND intent,
     * and the chooser lets the user pick the app. The caller clears the field only after this
     * returns.
     */
    private void sendEmail() {
        String email = "feedback@mail.example";
        String subject = getString(R.string.email_title);
        String content = et_tickling.getText().toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent, getString(R.string.select_type_operation_send)));
    }

}
