package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.model.TrajectoryModel;
import com.pelvavik.newapp.control.presenter.MsgMainPresenter;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.model.entity.MsgNumBean;
import com.pelvavik.newapp.view.activity.MsgGroupActivity;
import com.pelvavik.newapp.view.activity.MsgMainActivity;
import com.pelvavik.newapp.view.activity.SchoolNewsActivity;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Notification tab. It badges imgMsg when any notify type tracked for the user's role has a
 * positive total.
 */
public class MsgFragment extends BaseFragment implements MsgMainPresenter.MsgMainView {

    @BindView(R.id.ll_event_invite)
    View ll_event_invite;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    private MsgMainPresenter msgPresenter;
    private String userRole;
    private Badge badgeView;
    private TrajectoryModel trajectoryModel;

    /**
     * A role of "0" skips loading counts entirely. The presenter is created once, on first use,
     * and then reused. Any exception is swallowed so it never reaches the caller.
     */
    private void refreshNotifyState() {

        try {
            if(TextUtils.equals(UserManager.getInstance(getContext()).getUserData().getDataBean().getRole() ,"0"))
                return;
            if (msgPresenter == null && getActivity() != null) {
                msgPresenter = new MsgMainPresenter(getActivity().getApplicationContext());
                msgPresenter.setView(this);
            }

            if (msgPresenter != null) {
                msgPresenter.loadMsgNum();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initViews() {
        badgeView = new QBadgeView(getContext()).setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_badge_red)).bindTarget(imgMsg);
    }

    @Override
    public void initData() {
        titleHeader.setText(R.string.str_notice);
        userRole = UserManager.getInstance(getContext()).getUserData().getDataBean().getRole();
        // The event-invite entry is hidden for role "0" and shown for every other role.
        if (TextUtils.equals(userRole , "0")) {
            ll_event_invite.setVisibility(View.GONE);
        } else {
            ll_event_invite.setVisibility(View.VISIBLE);
        }

        trajectoryModel = new TrajectoryModel(getContext());
    }

    @OnClick({R.id.rl_msg_group, R.id.rl_message, R.id.rl_school_news,R.id.ll_event_invite, R.id.rl_pelvavik, R.id.rl_trend})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_msg_group:
                startActivity(new Intent(getContext(), MsgGroupActivity.class));
                // Each entry reports its own trajectory code after starting its screen.
                trajectoryModel.sendTrajectory(6);
                break;
            case R.id.rl_message:
                startActivity(new Intent(getContext(), MsgMainActivity.class));
                trajectoryModel.sendTrajectory(16);
                break;
            case R.id.rl_school_news:
                // Role "0" opens MsgMainActivity here instead of school news.
                if (TextUtils.equals(userRole , "0")) {
                    intent = new Intent(getContext(), MsgMainActivity.class);
                } else {
                    intent = new Intent(getActivity(), SchoolNewsActivity.class);
                    // The module id is sent as an enum ordinal, so reordering SchoolNotifyType
                    // changes the value passed.
                    intent.putExtra(PelvavikConstants.extraModuleIdKey, PelvavikConstants.SchoolNotifyType.SCHOOL_NOTIFY.ordinal());
                }
                startActivity(intent);
                trajectoryModel.sendTrajectory(4);
                break;
            case R.id.ll_event_invite:
                intent = new Intent(getActivity(), SchoolNewsActivity.class);
                intent.putExtra(PelvavikConstants.extraModuleIdKey, PelvavikConstants.SchoolNotifyType.EVENT_INVITATION.ordinal());
                startActivity(intent);
                trajectoryModel.sendTrajectory(5);
                break;
            case R.id.rl_pelvavik:
                break;
            case R.id.rl_trend:
                break;
        }
    }

    @Override
    public void showMsgList(List<MsgNumBean> dataList) {
        boolean hasMsg=false;
        if(null != dataList && ! dataList.isEmpty()) {
            // The role picks which notify types count. The first match with a total above zero
            // ends both loops.
            int[] needShowRed = {};
            if (TextUtils.equals(UserManager.getInstance(getContext()).getUserData().getDataBean().getRole() ,"0"))
                needShowRed = MsgMainFragment.functionTypes;
            else
                needShowRed = MsgMainFragment.teacherFunctionTypes;
            for(MsgNumBean msgNumBean:dataList)
            {
                for (int itemType : needShowRed)
                {
                    if(msgNumBean.getNotify_type() == itemType && msgNumBean.getTotal()>0){
                        hasMsg = true;
                        break;
                    }
                }
                if(hasMsg)
                    break;
            }
        }

        // -1 shows the red dot; 0 clears it once nothing is unread.
        badgeView.setBadgeNumber(hasMsg ? -1 : 0);

    }

    @Override
    public void showCount(int count) {

    }

    @Override
    public void showError3(int errorCode, String errorMessage) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Counts refresh both when the fragment becomes visible and on onResume.
        if (isVisibleToUser)
            refreshNotifyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotifyState();
    }
}
