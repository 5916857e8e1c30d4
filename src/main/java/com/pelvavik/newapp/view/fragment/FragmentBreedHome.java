/*
 * Shows a paged, pull-to-refresh list of class interactions, choosing at view setup between a
 * parent flow and a teacher flow from the logged-in user's role, where role "0" is the parent.
 * Each flow has its own presenter, adapter and backing list, and only one of the two sets is
 * created. loadData, onRefresh and the load callbacks re-read the role or rely on the created pair
 * to pick the matching set. onResume starts an automatic refresh, onRefresh resets page to 1 and
 * clears the list, and onLoadmore advances page. The presenter answers through onParentListLoaded
 * or onTeacherListLoaded, which append to the list, or through showError, which rolls page back.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.LvBreedHomeParentAdater;
import com.pelvavik.newapp.control.adapter.LvBreedHomeTeacherAdater;
import com.pelvavik.newapp.control.bean.BreedHomeParentListBean;
import com.pelvavik.newapp.control.bean.BreedHomeTeacherListBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.BreedHomeParentPresenter;
import com.pelvavik.newapp.control.presenter.BreedHomeTeacherPresenter;
import com.pelvavik.newapp.view.activity.BreedHomeTrendActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as both the refresh and load-more listener of its own
 * layout, so all of these callbacks land on this one instance.
 */
public class FragmentBreedHome extends BaseFragment implements BreedHomeParentPresenter.BreedHomeParentView, BreedHomeTeacherPresenter.BreedHomeTeacherView, OnLoadmoreListener, OnRefreshListener {


    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgfun;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.pull)
    SmartRefreshLayout pull;

    /**
     * Only one of the two presenters is created, in initView, according to role; the other stays
     * null, and loadData returns early while neither exists.
     */
    BreedHomeParentPresenter parentPresenter;
    BreedHomeTeacherPresenter teacherPresenter;

    /**
     * Each adapter wraps the list of the same kind below and is notified after that list changes.
     */
    LvBreedHomeParentAdater parentAdapter;
    LvBreedHomeTeacherAdater teacherAdapter;

    /**
     * Lists grow page by page and are cleared only in onRefresh, so they hold every page loaded
     * since the last refresh.
     */
    List<BreedHomeTeacherListBean.DataBean.INTERACTIVELISTBean> teacherList = new ArrayList<>();
    List<BreedHomeParentListBean.DataBean.INTERACTIVELISTBean> parentList = new ArrayList<>();

    /**
     * page is 1-based and goes out as a string with each request; pageSize is fixed at 10 items
     * per request.
     */
    int page = 1;
    int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_breed_home;
    }

    @Override
    public void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(R.string.breed_home);
        imgfun.setImageResource(R.drawable.ic_breed_add);

        // Any role other than "0" takes the teacher path, which also shows the add button; parents
        // get it hidden.
        LoginBean.DataBean dataBean = UserManager.getInstance(getActivity()).getUserData().getDataBean();
        String role = dataBean.getRole();
        if (role.equals("0")) {//家长
            imgfun.setVisibility(View.GONE);
            parentPresenter = new BreedHomeParentPresenter(getActivity(), this);
            parentAdapter = new LvBreedHomeParentAdater(parentList, getActivity());
            lvContent.setAdapter(parentAdapter);
        } else {//老师
            imgfun.setVisibility(View.VISIBLE);
            teacherPresenter = new BreedHomeTeacherPresenter(getActivity(), this);
            teacherAdapter = new LvBreedHomeTeacherAdater(teacherList, getContext());
            lvContent.setAdapter(teacherAdapter);
        }
        initRefresh();
    }

    /**
     * This class implements both listener interfaces; each cast names the one its setter takes.
     */
    private void initRefresh() {
        pull.setRefreshHeader(new MaterialHeader(getActivity()));
        pull.setOnRefreshListener((OnRefreshListener) this);
        pull.setOnLoadmoreListener((OnLoadmoreListener) this);
    }


    @Override
    public void initData() {

    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    /**
     * A failed load-more returns page to its previous value, so the next pull asks for the same
     * page again. Example: a request for page 3 fails, page becomes 2, and the next onLoadmore
     * requests 3 again. Page 1 is never decremented.
     */
    @Override
    public void showError(String msg) {
        if (page > 1) {
            page--;
        }
        ToastUtil.showToast(getActivity(), msg);
    }


    /**
     * New items are appended, not swapped in, so a refresh relies on onRefresh having cleared the
     * list first. The empty text shows only when nothing has been loaded since the last refresh,
     * and on this path the list view itself stays visible.
     */
    @Override
    public void onParentListLoaded(BreedHomeParentListBean bean) {
        List<BreedHomeParentListBean.DataBean.INTERACTIVELISTBean> homeList = bean.getData().getINTERACTIVE_LIST();
        parentList.addAll(homeList);
        parentAdapter.notifyDataSetChanged();

        if (parentList == null || parentList.size() == 0) {
            tvNone.setVisibility(View.VISIBLE);
        } else {
            tvNone.setVisibility(View.GONE);
        }
    }


    /**
     * Same append and empty check as the parent path, except that the list view is also hidden
     * while the empty text shows.
     */
    @Override
    public void onTeacherListLoaded(BreedHomeTeacherListBean bean) {
        List<BreedHomeTeacherListBean.DataBean.INTERACTIVELISTBean> homeList = bean.getData().getINTERACTIVE_LIST();
        teacherList.addAll(homeList);
        teacherAdapter.notifyDataSetChanged();

        if (teacherList == null || teacherList.size() == 0) {
            tvNone.setVisibility(View.VISIBLE);
            lvContent.setVisibility(View.GONE);
        } else {
            tvNone.setVisibility(View.GONE);
            lvContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the class and user ids fresh from the stored login data on each call and sends the
     * current page. The two presenters take their arguments in different orders: the parent call
     * passes page then size, the teacher call size then page.
     */
    private void loadData() {
        if (teacherPresenter == null && parentPresenter == null) {
            return;
        }
        LoginBean.DataBean dataBean = UserManager.getInstance(getActivity()).getUserData().getDataBean();
        String classId = dataBean.getUser().getClass_id() + "";
        String schoolId = dataBean.getUser().getKindergarten_id() + "";
        String babyId = dataBean.getId();
        String role = dataBean.getRole();
        String user_id = dataBean.getUser_id();

        if (role.equals("0")) {
            parentPresenter.getInteractiveList(classId,user_id, page + "", pageSize + "");
            // Notifying here, before any response, redraws the list right after onRefresh has
            // cleared it, so old rows disappear at once.
            parentAdapter.notifyDataSetChanged();
        } else {
            teacherPresenter.getInteractiveList(classId + "", pageSize + "", page + "");
            teacherAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pull != null) {
            pull.autoRefresh();
        }
    }

    /**
     * Both ids are wired here by the generated binding. The left button calls finish() on getActivity(), and
     * the add image opens the trend screen with the title string under "name".
     */
    @OnClick({R.id.tv_left_fun, R.id.img_fun})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_left_fun:
                getActivity().finish();
                break;

            case R.id.img_fun:
                intent = new Intent(getActivity(), BreedHomeTrendActivity.class);
                intent.putExtra("name", getString(R.string.breed_home));
                startActivity(intent);
                break;

        }
    }


    /**
     * page is incremented before the request is sent; showError rolls it back if that request
     * fails.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        page++;
        loadData();
        // The spinner is closed as soon as the request is sent, not when its result arrives.
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging and empties only the list of the current role before page 1 is asked for
        // again.
        page = 1;
        LoginBean.DataBean dataBean = UserManager.getInstance(getContext()).getUserData().getDataBean();
        String role = dataBean.getRole();

        if (role.equals("0")) {
            parentList.clear();
        } else {
            teacherList.clear();
        }
        loadData();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

}
