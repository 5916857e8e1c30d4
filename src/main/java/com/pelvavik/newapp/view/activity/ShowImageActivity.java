/*
 * Displays one image attachment at screen width in a zoomable view, with a back button. initRes
 * reads the attachment from the intent and, when it is present, hands its url to Glide. initView
 * sets the back label and stores the context that loadImage uses.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcDetailBean;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.customview.ZoomImageView;

/**
 * Shows one attachment image in a ZoomImageView. The screen is opened with a
 * SchoolNewsEtcDetailBean attachment passed as a Serializable extra under
 * PelvavikConstants.extrasBeanKey.
 */
public class ShowImageActivity extends BaseActivity {
    private String TAG = ShowImageActivity.class.getSimpleName();

    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.zoomImageView)
    ZoomImageView zoomImageView;

    /**
     * Null when the intent has no extra under the key, and in that case no image is loaded.
     */
    SchoolNewsEtcDetailBean.DataBean.Attachment attachment;
    /**
     * Assigned in initView and read by loadImage, so loadImage needs initView to have run first.
     */
    private Context mContext;

    /**
     * Only the back view is handled, and it closes the screen.
     */
    @OnClick({R.id.tv_left_fun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void initRes() {
        attachment = (SchoolNewsEtcDetailBean.DataBean.Attachment) getIntent().getSerializableExtra(PelvavikConstants.extrasBeanKey);
        if (attachment != null) {
            loadImage();
        }
    }

    @Override
    protected void initView() {
        mContext = ShowImageActivity.this;
        tvLeftFun.setText(R.string.back);
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    private void updateView() {

    }

    /**
     * The request is a square, screenW by screenW, and centerCrop fills that square and trims the
     * overflow. For example, on a 1080-pixel-wide screen a 1080 by 1920 source stays at scale 1
     * and is cut down to its middle 1080 by 1080.
     */
    private void loadImage() {
        int[] screenSize = DisplayUtils.getScreenSize(mContext);
        int screenW = screenSize[0];
        // Load the attachment image sized to the screen width
        Glide.with(mContext).load(attachment.url).override(screenW, screenW).centerCrop().into(zoomImageView);
    }
}
