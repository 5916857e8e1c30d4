package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.MsgMainAdapter;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.bean.MsgMainFunBean;
import com.pelvavik.newapp.control.presenter.MsgMainPresenter;
import com.pelvavik.newapp.model.entity.MsgNumBean;
import com.pelvavik.newapp.view.activity.MsgListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one entry per message category for the current role, with badge counts. A click opens that
 * category's message list.
 */
public class MsgMainFragment extends BaseFragment implements MsgMainPresenter.MsgMainView {

    @BindView(R.id.recy_content)
    RecyclerView recyContent;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    private MsgMainAdapter msgMainAdapter;
    private MsgMainPresenter msgMainPresenter;

    /**
     * 家长端的图标、标题和消息类型
     */
    private int[] parentIcons = new int[]{R.drawable.img_home_fragment_parent_child_interaction, R.drawable.ic_school_notify, R.drawable.img_class_dynamic_parent, R.drawable.img_baby_signin_parent, R.drawable.img_system_notify};
    /**
     * Icons, titles and types are parallel by index. The loop runs over the icon count, so titles
     * and types need at least as many entries.
     */
    private int[] parentTitles = new int[]{R.string.str_baby_in_garden, R.string.str_park_notice, R.string.str_class_dynamic, R.string.str_baby_sign_in, R.string.str_system_notice};
    public static int[] functionTypes = {1, 2, 3, 4, 5};
    /**
     * 班级动态，签到，系统通知
     */
    private int[] teacherIcons = new int[]{R.drawable.img_msg_baby_signin, R.drawable.img_msg_system_notice, R.drawable.img_msg_class_dynamic};
    private int[] teacherTitles = new int[]{R.string.str_baby_sign_in, R.string.str_system_notice, R.string.str_class_dynamic};
    /**
     * The teacher order is sign-in, system notice, class dynamic, so the types 4, 5, 3 follow that
     * order rather than ascending.
     */
    public static int[] teacherFunctionTypes = {4, 5, 3};

    private ArrayList<MsgMainFunBean> funBeans;

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_msg_main;
    }

    @Override
    public void initViews() {
        msgMainAdapter = new MsgMainAdapter(recyContent);
        msgMainAdapter.setOnItemClickListener(itemClickListener);
        recyContent.setAdapter(msgMainAdapter);
        msgMainPresenter = new MsgMainPresenter(getContext());
        msgMainPresenter.setView(this);
    }

    @Override
    public void initData() {
        tvLeftFun.setVisibility(View.VISIBLE);
        funBeans = new ArrayList<>();
        LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        // Without user data no entries are added and the adapter gets an empty list.
        if (dataBean != null) {
            // Role "0" gets the parent entries and title, and any other role gets the teacher
            // ones.
            if (TextUtils.equals("0", dataBean.getRole())) {
                titleHeader.setText(R.string.str_msg_notify);

                for (int i = 0; i < parentIcons.length; i++) {
                    funBeans.add(new MsgMainFunBean(parentIcons[i], parentTitles[i], functionTypes[i]));
                }
            } else {
                titleHeader.setText(R.string.str_message);
                for (int i = 0; i < teacherIcons.length; i++) {
                    funBeans.add(new MsgMainFunBean(teacherIcons[i], teacherTitles[i], teacherFunctionTypes[i]));
                }
            }
        }
        msgMainAdapter.setItems(funBeans);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must put the notify type in the plain tag and the title resource id
            // under tag_holder. Both are passed on with the keys MsgListFragment reads.
            int notiftType = (int) v.getTag();
            int titleId = (int) v.getTag(R.id.tag_holder);
            startActivity(new Intent(v.getContext(), MsgListActivity.class).putExtra("ACT_NOTIFY_TYPE", notiftType).putExtra("ACT_NOTIFY_TITLE_ID", titleId));
        }
    };

    @Override
    public void showCount(int code) {
        showMessage(getString(R.string.str_net_err_ex, ":" + code));
    }

    @Override
    public void showError3(int errorCode, String msg) {
        showMessage(getString(R.string.str_obtain_data_fail, msg + "-" + errorCode));
    }

    @Override
    public void showMsgList(List<MsgNumBean> getMsgList) {
        // Badge counts are reset and rebuilt from this response, keyed by notify type, and then
        // every row is redrawn.
        msgMainAdapter.setBadgeCounts(null);
        for (MsgNumBean typeBean : getMsgList) {
            msgMainAdapter.getBadgeCounts().append(typeBean.getNotify_type(), typeBean.getTotal());
        }
        msgMainAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are reloaded every time this runs, but only after initViews has created the
        // presenter.
        if (msgMainPresenter != null) {
            msgMainPresenter.loadMsgNum();
        }
    }
}
