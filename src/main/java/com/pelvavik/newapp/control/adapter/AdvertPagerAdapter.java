/*
 * Shows advert images in a ViewPager that seems endless: the page count is Integer.MAX_VALUE and
 * each position maps onto the advert list by modulo, so paging wraps around. instantiateItem
 * builds a fresh full-size ImageView for each page, loads the advert's url into it with Glide,
 * adds it to the container and returns the view itself as the page key, which isViewFromObject and
 * destroyItem rely on. A tap on a page reads the advert's click code and starts the matching
 * screen with the advert's url or jump address.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.MySchoolBean;
import com.pelvavik.newapp.control.utils.FileIntentFactory;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.activity.WebViewActivity;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter {

    List<MySchoolBean.DataBean.AdvertBean> adverts;
    Activity activity;
    public AdvertPagerAdapter(List<MySchoolBean.DataBean.AdvertBean> adverts, Activity activity) {
        this.adverts = adverts;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The pager is told there are this many pages so it can keep scrolling; the real advert
        // for a page is picked in instantiateItem by position modulo the list size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(activity);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        // Wraps the pager position onto the list, e.g. with 3 adverts position 7 gives 7 % 3 = 1;
        // the list must hold at least one advert because its size is the divisor.
        MySchoolBean.DataBean.AdvertBean bean = adverts.get(position % adverts.size());
        img.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // url, click and jumpAddr are read once here and captured by the click listener, so the
        // page keeps the values the bean had when the page was built.
        final String url = bean.getUrl();

        Glide.with(activity).load(url)
                .placeholder(R.drawable.icon_default_photo)
                .error(R.drawable.icon_default_photo)
                .into(img);

        final int click = bean.getClick();
        final String jumpAddr = bean.getJump_addr();
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("----click--",""+click);
                // Codes 1, 2, 4 and 5 each start a different screen; 3 and any other code do
                // nothing. Each branch catches and logs exceptions, so a failed launch leaves the
                // pager running.
                switch (click){
                    case 1://图片
                        try {
                            // The image viewer takes a list of urls under "arr", so the single
                            // advert url is wrapped in a one-element list.
                            ArrayList<String> list =new ArrayList<>();
                            list.add(url);
                            Intent intent = new Intent(activity, VpImgActivity.class);
                            intent.putExtra("arr", list);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("---e--",e.toString()+"");
                        }

                        break;
                    case 2://h5
                        try {
                            // A null or empty jump address skips the launch without any message.
                            if(jumpAddr != null && !TextUtils.isEmpty(jumpAddr)){
                                Intent browserIntent = new Intent(activity, WebViewActivity.class);
                                browserIntent.putExtra(PelvavikConstants.extrasUrlKey, jumpAddr);
                                activity.startActivity(browserIntent);
                            }
                        } catch (Exception e) {
                            Log.e("---e--",e.toString()+"");
                        }
                        break;
                    case 3:
                        break;
                    case 4:
                        try {
                            if(jumpAddr != null && !TextUtils.isEmpty(jumpAddr)){
                                // The intent for the address comes from FileIntentFactory.openUrl;
                                // code 5 does the same through openAudioUrl.
                                Intent intent = FileIntentFactory.openUrl(jumpAddr);
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e("---e--",e.toString()+"");
                        }

                        break;


                    case 5://音频
                        try {
                            if(jumpAddr != null && !TextUtils.isEmpty(jumpAddr)){
                                Intent audioIntent = FileIntentFactory.openAudioUrl(jumpAddr);
                                activity.startActivity(audioIntent);
                            }
                        } catch (Exception e) {
                            Log.e("---e--",e.toString()+"");
                        }
                        break;
                }
            }
        });
        // The view is both added to the container and returned as the key, matching the identity
        // check in isViewFromObject and the cast in destroyItem.
        container.addView(img);
        return img;
    }


}
