/*
 * Full-screen pager for swiping through images, with an "n/total" counter. It reads the intent
 * extras: the "list" extra of PhotoBean items is used first, then the plain "arr" URL list, plus
 * "thum" thumbnails and "index" for the start page. ImagePagerAdapter gets the URL list and the
 * thumbnail list in the same order.
 */
package com.pelvavik.newapp.view.activity.growthAlbum;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.adapter.ImagePagerAdapter;
import com.pelvavik.newapp.control.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class VpImgActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_num)
    TextView tvNum;
    ImagePagerAdapter adater;

    List<String> list = new ArrayList<>();
    ArrayList<String> thumList;

    /**
     * Builds the URL list and a new thumbnail list side by side from the beans, in the same order.
     * This replaces any "thum" extra.
     */
    private void initData(List<PhotoBean> dataBeans) {
        list.clear();
        thumList = new ArrayList<>();
        for (PhotoBean dataBean : dataBeans) {
            String url = dataBean.getUrl();
            String thum = dataBean.getThumbnail();
            thumList.add(thum);
            list.add(url);
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_img_vp;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        int index = intent.getIntExtra("index", 0);
        ArrayList<String> arr = intent.getStringArrayListExtra("arr");
        thumList = intent.getStringArrayListExtra("thum");
        // When "list" is present it wins and "arr" is ignored.
        List<PhotoBean> mdatas = (List<PhotoBean>) intent.getExtras().get("list");
        if (mdatas != null) {
            initData(mdatas);
        } else if (arr != null) {
            list.addAll(arr);
        }
        // With no images, no adapter is set and the counter is left as it is.
        if (list != null && list.size() > 0) {
            // The counter starts at "1/n". The listener is added before setCurrentItem, so index 2
            // of 5 fires onPageSelected and the counter becomes "3/5".
            tvNum.setText("1/" + list.size());
            adater = new ImagePagerAdapter(list, thumList,getActivity());
            vp.setAdapter(adater);
            // Keeps up to three pages on each side of the current one alive.
            vp.setOffscreenPageLimit(3);
            vp.addOnPageChangeListener(this);
            // An index past the end falls back to the first page.
            if (index < list.size()) {
                vp.setCurrentItem(index);
            } else {
                vp.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The counter shows the page number starting at 1: page 0 of 4 reads "1/4".
        if (i < list.size()) {
            tvNum.setText((i + 1) + "/" + list.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
