/*
 * Lists the file entries passed in the intent extras under "list" using LookFileAdater. The left
 * header view closes the screen.
 */
package com.pelvavik.newapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.adapter.LookFileAdater;

import java.util.List;

public class ActivityLookFile extends BaseActivity {


    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.lv_content)
    ListView lvContent;
    LookFileAdater adater;

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.breed_lookfile));
        Bundle bundle=getIntent().getExtras();
        // The extra is read as a raw List; if it is absent the list view gets no adapter and stays
        // empty.
        List list= (List) bundle.get("list");
        if (list!=null){
            adater=new LookFileAdater(list,getActivity());
            lvContent.setAdapter(adater);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_look_file;
    }

    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        finish();
    }
}
