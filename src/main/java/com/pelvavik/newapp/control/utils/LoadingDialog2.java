/*
 * Builds a styled dialog whose content is an inflated layout with a spinning image, but does not
 * show it, so the caller must call show() and later dismiss it.
 */
package com.pelvavik.newapp.control.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pelvavik.newapp.R;

/**
 * 动画加载效果
 */
public class LoadingDialog2 {

    public static Dialog createLoadingDialog(Context context) {
        // 得到加载view
        View mView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        // 加载布局
        ImageView spaceshipImage = (ImageView) mView.findViewById(R.id.img);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.load_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);
        Dialog mDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        mDialog.setContentView(mView);// 设置布局
        return mDialog;
    }
}
