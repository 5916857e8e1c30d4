/*
 * Shows received files on two tabbed pages. initRes creates an image fragment and a video
 * fragment, then builds a pager adapter whose page titles come from the array_file_type string
 * array. It links the TabLayout to the ViewPager so the tabs take their labels from the adapter's
 * titles. The fragments must exist before setAdapter, because the adapter's getItem returns these
 * prebuilt instances instead of creating new ones.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

/**
 * @dec 展示相册界面
 */
public class WifiShowReceivedFileActivity extends BaseActivity {

    /**
     * This always holds the fragment most recently returned by the adapter's getItem(int).
     */
    private WifiFileInfoFragment currentFragment;//当前显示的fragment
    private WifiFileInfoFragment albumFragment;//图片文件
    private WifiFileInfoFragment videoFragment;//视频文件

    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayout() {
        return R.layout.activity_wifi_show_received_file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvLeftFun.setText(R.string.str_back);
        titleHeader.setText(R.string.str_see_received_file);
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initRes() {
        //创建fragment
        albumFragment = WifiFileInfoFragment.newInstance(PelvavikConstants.FileTypeConstants.IMAGE.name());
        videoFragment = WifiFileInfoFragment.newInstance(PelvavikConstants.FileTypeConstants.VIDEO.name());
        String[] arrayFileTypes = getBaseContext().getResources().getStringArray(R.array.array_file_type);

        // The page count is the length of the string array, while getItem maps index 0 to the
        // image fragment and index 1 to the video fragment.
        viewPager.setAdapter(new FileTypePagerAdapter(getSupportFragmentManager(), arrayFileTypes));
        // 这句就是连接ViewPager
        tab_layout.setupWithViewPager(viewPager);

    }


    @OnClick({
        R.id.tv_left_fun
    })
    public void onViewClicked(View view) {
        // Only the back text is handled; it closes this screen.
        switch (view.getId()) {
            case R.id.tv_left_fun:
                this.finish();
                break;
        }
    }

    /**
     * 图片和视频
     */
    private class FileTypePagerAdapter extends FragmentPagerAdapter {

        /**
         * Supplies both the tab labels and, through its length, the number of pages.
         */
        String[] titles;

        public FileTypePagerAdapter(FragmentManager fm, String[] titles) {
            this(fm);
            this.titles = titles;
        }

        public FileTypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // that position yet, so currentFragment tracks the last page created, not necessarily
            // the one on screen.
            if (index == 0) {
                currentFragment = albumFragment;
            } else if (index ==1) {
                currentFragment = videoFragment;
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
