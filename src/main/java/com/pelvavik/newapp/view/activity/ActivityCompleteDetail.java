/*
 * Shows the completion records of a breed task in a list, loaded either all at once or as a single
 * entry, depending on the "all" intent extra. initView sets up the adapter over the shared list,
 * then starts one of two loads keyed by the "id" extra. Each success callback rebuilds list from
 * the response, shows or hides the empty label, and notifies the adapter. Failures only show a
 * toast.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.adapter.CompleteDetailTeacherAdater;
import com.pelvavik.newapp.control.bean.CompleteAllBean;
import com.pelvavik.newapp.control.bean.CompleteBean;
import com.pelvavik.newapp.control.bean.CompleteItemBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.CompleteAllModel;
import com.pelvavik.newapp.control.model.CompleteItemModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityCompleteDetail extends BaseActivity {
    /**
     * Shared with comAdater, which reads it directly; callbacks must mutate this instance rather
     * than replace it, or the adapter would keep showing stale rows.
     */
    List<CompleteBean> list = new ArrayList<>();
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_none)
    TextView tvNone;
    CompleteDetailTeacherAdater comAdater;
    /**
     * Task or record key read from the intent in initView and sent to whichever model load is
     * chosen.
     */
    String id;

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.breed_task_detail));
        Intent intent=getIntent();
        // With no "all" extra the default true selects the load-everything path.
        boolean type=intent.getBooleanExtra("all",true);
        id=intent.getStringExtra("id");

        // The adapter is attached before any load starts, so it first shows an empty list until a
        // callback fills it.
        comAdater = new CompleteDetailTeacherAdater(list, getActivity());
        lvContent.setAdapter(comAdater);
        Log.e("--all--",""+type);
        //type为true时加载全部数据，否则加载单条数据
        if (type){
            initAllData();
        }else{
            initItemData();
        }
    }

    private void initItemData() {
        new CompleteItemModel().loadCompleteItems(id, new ResultCallback<CompleteItemBean>() {
            @Override
            public void onSuccess(CompleteItemBean result) {
                // Clearing first keeps a repeated load from appending duplicates.
                list.clear();
                CompleteItemBean.DataBean dataBean = result.getData();

                // The response's attachment type differs from the list row's, so each URL is
                // copied into a new CompleteBean.AttachmentsBean.
                List<CompleteBean.AttachmentsBean> list_attr = new ArrayList<>();
                for (CompleteItemBean.DataBean.AttachmentsBean listBean : dataBean.getAttachments()) {
                    String url = listBean.getUrl();
                    CompleteBean.AttachmentsBean attachmentsBean = new CompleteBean.AttachmentsBean();
                    attachmentsBean.setUrl(url);
                    list_attr.add(attachmentsBean);
                }
                String class_name = dataBean.getClass_name();
                String content = dataBean.getContent();
                String kid_name=dataBean.getKid_name();
                CompleteBean completeBean = new CompleteBean(kid_name,class_name, content, list_attr);
                list.add(completeBean);
                // This path always adds exactly one row just before, so the empty label ends up
                // hidden whenever the load succeeds.
                tvNone.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                comAdater.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showToast(getActivity(), result);
            }
        });
    }

    private void initAllData() {
        new CompleteAllModel().loadCompleteAll(id, new ResultCallback<CompleteAllBean>() {
            @Override
            public void onSuccess(CompleteAllBean result) {
                List<CompleteAllBean.DataBean> allBeanList = result.getData();
                // Emptied before the loop so the list holds only this response's entries.
                list.clear();

                // Each response entry becomes one row, e.g. 3 entries give 3 rows and hide tvNone,
                // while 0 entries leave list empty and show it.
                for (CompleteAllBean.DataBean dataBean : allBeanList) {
                    String kid_name = dataBean.getKid_name();

                    String content = dataBean.getContent();
                    String class_name = dataBean.getClass_name();

                    List<CompleteBean.AttachmentsBean> list_attr = new ArrayList<>();
                    for (CompleteAllBean.DataBean.AttachmentsBean listBean : dataBean.getAttachments()) {
                        String url = listBean.getUrl();
                        CompleteBean.AttachmentsBean attachmentsBean = new CompleteBean.AttachmentsBean();
                        attachmentsBean.setUrl(url);
                        list_attr.add(attachmentsBean);
                    }
                    CompleteBean completeBean = new CompleteBean(kid_name, class_name, content, list_attr);
                    list.add(completeBean);
                }
                //当没有数据时候，显示没有数据
                tvNone.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                comAdater.notifyDataSetChanged();
                Log.e("----list---", "" + list.size());

            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showToast(getActivity(), result);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_complete_detail;
    }


    /**
     * The left header view acts as a back button and just closes the screen.
     */
    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        finish();
    }
}
