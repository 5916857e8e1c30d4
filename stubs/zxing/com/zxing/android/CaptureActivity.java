// Stand-in for the zxing QR scanner screen: no camera; the code it would read is typed and broadcast as the scanner did.
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    /** Heard by the app's bind service; the scanned text goes under {@link #EXTRA_MSG}. */
    private static final String ACTION_RESULT = "com.rq.result";
    private static final String EXTRA_MSG = "msg";

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeEdit = new EditText(this);
        codeEdit.setHint("输入二维码内容");
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCodeRead(codeEdit.getText().toString().trim());
            }
        });
        root.addView(codeEdit, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(okButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Hands the code to the app and closes, as after a successful scan. */
    private void onCodeRead(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent result = new Intent(ACTION_RESULT);
        result.setPackage(getPackageName());
        result.putExtra(EXTRA_MSG, code);
        sendBroadcast(result);
        finish();
    }
}
