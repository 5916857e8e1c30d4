/*
 * Lists the devices returned by DevicePresenter as radio buttons and lets the user pick one and
 * open VisitorActivity for it. A swipe refresh re-runs the same query. Each result rebuilds the
 * buttons and hides the enter button until a new choice is made. The selection is tracked in
 * checkedId, which onEnter reads.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.presenter.DevicePresenter;
import com.pelvavik.newapp.model.entity.AppDeviceBean;
import com.pelvavik.newapp.view.activity.VisitorActivity;

import java.util.List;

public class BabyOnlineFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, DevicePresenter.DeviceView {

    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;

    /**
     * Created in initData before the first onRefresh() call, which uses it, so that order must
     * hold.
     */
    private DevicePresenter devicePresenter;

    /**
     * Id of the checked radio button. It is 0 after each rebuild of the list, and onEnter ignores
     * any value that is not positive.
     */
    private int checkedId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baby_online;
    }

    @Override
    public void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        titleHeader.setText(R.string.str_baby_online);
        swipeRefresh.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefresh.setOnRefreshListener(this);
        devicePresenter = new DevicePresenter(getContext(), this);
        swipeRefresh.setRefreshing(false);
        tvRightFun.setText(R.string.str_enter);
        // Any selection records the button's id and reveals the enter button, which showDevices
        // hides again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                checkedId = i;
                tvRightFun.setVisibility(View.VISIBLE);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The same query serves the first load and every swipe refresh. Results come back through
        // showDevices, showEmpty or showError, and each of these stops the spinner.
        devicePresenter.queryDevice("0", null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(int code, String msg) {
        // The null check covers a callback that arrives after unbind() has cleared the bound
        // fields.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showStatus(int online) {
    }

    @Override
    public void showEmpty() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showDevice(AppDeviceBean deviceBean) {
    }

    @Override
    public void hideLoading() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showMessage(String s, String s1) {

    }

    @Override
    public void showDevices(List<AppDeviceBean> list, DevicePresenter.DeviceCallback deviceCallback) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (radioGroup != null) {
            // The group is rebuilt from scratch. Clearing checkedId keeps a stale selection from
            // being entered. For example, if button 5 was checked, a refresh with new rows leaves
            // onEnter doing nothing until another button is picked.
            radioGroup.removeAllViews();
            tvRightFun.setVisibility(View.GONE);
            checkedId = 0;
            for (AppDeviceBean bean : list) {
                // The layout is inflated against the group for its layout params, with
                // attachToRoot set to false so that addView adds it exactly once.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_baby_online_radio, radioGroup, false);
                if (view instanceof RadioButton) {
                    ((RadioButton) view).setText(bean.getAccount());
                }
                radioGroup.addView(view);
            }
        }
    }

    @OnClick(R.id.tv_right_fun)
    public void onEnter() {
        if (checkedId > 0) {
            View view = radioGroup.findViewById(checkedId);
            if (view instanceof RadioButton) {
                // The button's label, which is the device account set in showDevices, is sent as
                // the device id extra.
                String devId = ((RadioButton) view).getText().toString();
                startActivity(new Intent(getContext(), VisitorActivity.class).putExtra("ACTION_KEY_DEV_ID", devId));
            }
        }
    }

    @OnClick(R.id.tv_left_fun)
    public void onViewClicked() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
