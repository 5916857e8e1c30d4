/*
 * Entry screen for Wi-Fi file sharing: initView fills in the title bar, and onViewClicked either
 * finishes, opens a help dialog, or starts the send, receive or received-file activity. The
 * activity keeps no sharing state of its own; each option is a separate activity started with an
 * explicit intent. showHelpDialogNew reads mContext, which is assigned only in initView, so the
 * dialog depends on initView having run first.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.utils.DisplayUtils;

/**
 * @dec wifi直接进行文件传输界面
 */
public class WifiFileShareActivity extends BaseActivity {

    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.img_fun)
    ImageView img_fun;
    private Context mContext ;

    @Override
    protected int getLayout() {
        return R.layout.activity_wifi_file_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mContext = this;

        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(R.string.str_file_share);
        tvLeftFun.setVisibility(View.VISIBLE);
        img_fun.setImageResource(R.drawable.ic_help);
    }

    @Override
    protected void initRes() {

    }

    @OnClick({R.id.tv_send_file, R.id.tv_receive_file,R.id.img_fun,R.id.tv_left_fun,
        R.id.tv_show_received_file})
    public void onViewClicked(View view) {
        Intent intent;
        // There is no default branch, so a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.img_fun:
                showHelpDialogNew();
                break;
            case R.id.tv_left_fun:
                // Finishing closes this screen and returns to the one beneath it on the back
                // stack.
                this.finish();
                break;
            case R.id.tv_receive_file://接收文件
                intent = new Intent(WifiFileShareActivity.this, WifiFileReceiveActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send_file://发送文件
                intent = new Intent(WifiFileShareActivity.this, WifiFileSendActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_show_received_file://查看收到的文件
                intent = new Intent(WifiFileShareActivity.this, WifiShowReceivedFileActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 帮助
     */
    private void showHelpDialogNew() {
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_wifi_transfer_file_share_help, null);
        final Dialog dialog = new Dialog(mContext, R.style.Theme_MyDialog_Shape_Transparent_Fillet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog width is 19/20 of the first value from DisplayUtils.getScreenSize, in integer
        // arithmetic with the multiply first: 1079 gives 1079*19/20 = 1025, whereas dividing first
        // would give 53*19 = 1007.
        attributes.width = DisplayUtils.getScreenSize(mContext)[0] * 19 / 20;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // alpha applies to the whole dialog window, making it 80% opaque over the activity.
        attributes.alpha = 0.8f;
        attributes.gravity = Gravity.CENTER;
        // The edited attributes take effect only once they are written back with setAttributes.
        window.setAttributes(attributes);

        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        // cancel() also notifies any cancel listener before dismissing; with setCancelable(true)
        // the back key cancels the same way.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
