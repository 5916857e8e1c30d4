/*
 * Two-tab screen that pages between a video list and an audio list for the user's default device,
 * each shown by an EcPelvavikPlayFileFragment. The device account, normalized by ProtocolStrings,
 * names each fragment's file and account, so it is read before the pager is built. The RadioGroup
 * and the pager mirror each other: tapping a button moves the pager, and each settled page checks
 * its button. An underline view slides under the tabs as the pages scroll.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.FragmentListAdapter;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.model.entity.AppDeviceBean;
import com.pelvavik.newapp.view.fragment.EcPelvavikPlayFileFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityBabyRead extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    public static final String VIDEO_FILE_XML = "_VIDEO.xml";
    public static final String AUDIO_FILE_XML = "_AUDIO.xml";
    /**
     * Stays empty when there is no default device, which leaves file names of just "_VIDEO.xml"
     * and "_AUDIO.xml".
     */
    String deviceId = "";

    FragmentListAdapter fragmentAdater;
    EcPelvavikPlayFileFragment videoFragment;
    EcPelvavikPlayFileFragment musicFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_baby_read;
    }

    @Override
    protected void initView() {
        AppDeviceBean deviceBean = UserManager.getInstance(getActivity()).getUserData().getDefaultDevice();
        if (deviceBean != null) {
            deviceId = ProtocolStrings.normalizeLeadingF(deviceBean.getAccount());
        }
        Log.e("---deviceId---", "" + deviceId);
        // Must follow the device lookup, because setVp copies deviceId into the fragments when it
        // creates them.
        setVp();
        addData();

    }

    private void addData() {
    }

    @Override
    protected void initRes() {

    }

    @OnClick({R.id.tv_back, R.id.rb_video, R.id.rb_music})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rb_video:
                // Page 0 is video and page 1 is audio, the order in which setVp adds the
                // fragments.
                vpContent.setCurrentItem(0);
                break;

            case R.id.rb_music:
                vpContent.setCurrentItem(1);
                break;
        }
    }

    private void setVp() {
        List<Fragment> list = new ArrayList<>();
        videoFragment = new EcPelvavikPlayFileFragment();
        // For a deviceId of "abc", this asks for "abc_VIDEO.xml" with folder type VIDEO_XML.
        videoFragment.setDestFileName(deviceId + (VIDEO_FILE_XML));
        videoFragment.setReqFolderType("VIDEO_XML");
        videoFragment.setAccount(deviceId);
        musicFragment = new EcPelvavikPlayFileFragment();
        musicFragment.setDestFileName(deviceId + (AUDIO_FILE_XML));
        musicFragment.setReqFolderType("AUDIO_XML");
        musicFragment.setAccount(deviceId);
        list.add(videoFragment);
        list.add(musicFragment);
        fragmentAdater = new FragmentListAdapter(getSupportFragmentManager(), list);
        vpContent.setAdapter(fragmentAdater);
        vpContent.setCurrentItem(0);
        rg.check(R.id.rb_video);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        vpContent.setOffscreenPageLimit(2);// 保留两个fragment
        vpContent.addOnPageChangeListener(ActivityBabyRead.this);
        // Runs last, so width is set before the user can scroll; while width is 0, the line would
        // not move.
        setLine();
    }

    /**
     * 重新设置viewpager底下线的宽度
     */
    int width = 0;

    private void setLine() {
        // The line is one tab wide. If dp2px returns 186 here, a scroll halfway from page 0 sets
        // its left margin to 186 * 0.5 = 93, and page 1 puts it at 186.
        width = DisplayUtils.dp2px(getActivity(), 62.0F);
        Log.e("--width---", "" + width);
        // 指示器就是一个View
        // 获取指示器的布局参数
        // 如果指示器父控件是什么布局,就要声明成什么布局的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These new params start with a left margin of 0, which places the line under the first
        // tab; onPageScrolled later reads them back as LinearLayout.LayoutParams.
        line.setLayoutParams(params);
    }


    /**
     * 移动过程中不断被调用
     *
     * @param position             当前的位置
     * @param positionOffset       当前的偏移百分比
     * @param positionOffsetPixels 当前的偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当前的左边距 =当前的位置*宽度+当前偏移的位置*宽度
        int currentLetfMargin = (int) (width * (position + positionOffset));
        // 1.获取当前指示器的布局参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
        // 2.修改指示器布局参数的左边距
        params.leftMargin = currentLetfMargin;
        // 3.为指示器设置上布局参数
        line.setLayoutParams(params);
    }

    /**
     * 页面定位完成的时候调用
     *
     * @param position 被定位页面的索引值
     */
    @Override
    public void onPageSelected(int position) {
        // Assumes the RadioGroup's child order matches the page order: child 0 for video and child
        // 1 for audio.
        rg.check(rg.getChildAt(position).getId());
    }

    /**
     * 当页面滚动的装转变化的时候会调用
     *
     * @param state 页面滚动变化以后的装态
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
