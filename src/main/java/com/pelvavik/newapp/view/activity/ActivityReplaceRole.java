/*
 * Lists the roles available to the signed-in user and switches to the one tapped. initView builds
 * the adapter over the shared list, giving it the current relation id from UserManager, and then
 * getData fills the list from RoleListModel. Tapping a row sends that row's relation_id to
 * SwitchRoleModel. On success, event 4099 is posted, RESULT_OK is set and the screen closes.
 */
package com.pelvavik.newapp.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.RoleListAdater;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.RoleBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.RoleListModel;
import com.pelvavik.newapp.control.model.SwitchRoleModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityReplaceRole extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * The adapter holds this same list, so updates clear and refill it in place rather than
     * replacing it.
     */
    List<RoleBean.DataBean> list = new ArrayList<>();
    /**
     * Created in initView before getData runs, so the load callbacks always find it set.
     */
    RoleListAdater adater;


    private void getData() {
        String user_base_id = UserManager.getInstance(this).getUserData().getDataBean().getUser_base_id();
        RoleListModel roleListModel = new RoleListModel();
        roleListModel.loadRoles(getActivity(), user_base_id, new ResultCallback<List<RoleBean.DataBean>>() {
            @Override
            public void onSuccess(List<RoleBean.DataBean> data) {
                // The response replaces the whole list; an empty response shows tvNone and hides
                // the ListView.
                list.clear();
                list.addAll(data);
                adater.notifyDataSetChanged();
                if (list.size() == 0) {
                    tvNone.setVisibility(View.VISIBLE);
                    lvContent.setVisibility(View.GONE);
                } else {
                    tvNone.setVisibility(View.GONE);
                    lvContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getActivity(), message);
                // A failure keeps the earlier entries, and visibility follows them; on the first
                // load the list is still empty, so the empty view shows.
                if (list.size() == 0) {
                    tvNone.setVisibility(View.VISIBLE);
                    lvContent.setVisibility(View.GONE);
                } else {
                    tvNone.setVisibility(View.GONE);
                    lvContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setRole(final String relation_id) {
        SwitchRoleModel roleModel = new SwitchRoleModel();
        roleModel.switchRole(getActivity(), relation_id, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // Other EventBus subscribers are told about the switch; the adapter marks the new
                // relation id before the screen returns RESULT_OK and closes.
                EventBus.getDefault().post(new DynamicMessageEvent(4099));

                adater.relationId = relation_id;
                adater.notifyDataSetChanged();
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_replace_role;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        // The data bean's id is passed to the adapter as the current relation id when the adapter
        // is built.
        String relationId = UserManager.getInstance(getActivity()).getUserData().getDataBean().getId();
        Log.e("----relationId----", "" + relationId);
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.me_switched_roles));
        adater = new RoleListAdater(list, getActivity(), relationId);
        lvContent.setAdapter(adater);
        lvContent.setOnItemClickListener(this);
        getData();
    }


    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The index is checked against the current list size before the row's relation_id is read.
        if (list != null && i < list.size()) {
            String relationId = list.get(i).getRelation_id();
            setRole(relationId);
        }
    }
}
