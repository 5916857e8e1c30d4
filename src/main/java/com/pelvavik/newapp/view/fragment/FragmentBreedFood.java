/*
 * Shows a pull-to-refresh list of recipes, loaded in a way that depends on the signed-in user's
 * role. For role "0", FoodPresenter loads the list with load-more turned off and no add button.
 * Other roles page through results with FoodSubmitPresenter, using the page and pageSize kept
 * here. Refresh and load-more both call loadData; the presenters answer through the FoodView and
 * FoodSubmitView callbacks, which append to the foods list behind the adapter. Returning from the
 * add screen triggers a refresh.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.util.Log;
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
import com.pelvavik.newapp.control.adapter.LvFoodAdater;
import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.model.entity.PelvavikUserData;
import com.pelvavik.newapp.control.presenter.FoodPresenter;
import com.pelvavik.newapp.control.presenter.FoodPresenter.FoodView;
import com.pelvavik.newapp.control.presenter.FoodSubmitPresenter;
import com.pelvavik.newapp.control.presenter.FoodSubmitPresenter.FoodSubmitView;
import com.pelvavik.newapp.view.activity.BreedFoodTrendActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentBreedFood extends BaseFragment implements FoodView,FoodSubmitView,OnLoadmoreListener,OnRefreshListener {
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.pull)
    SmartRefreshLayout pull;
    FoodPresenter presenter;
    FoodSubmitPresenter submitPresenter;
    LvFoodAdater adapter;

    /**
     * Owned by this fragment and handed to the adapter, so appending here and then calling
     * notifyDataSetChanged updates the list view.
     */
    List<FoodBean.DataBean.RecipesBean> foods = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.fragment_breed_food;
    }

    /**
     * Needs the views already bound and a logged-in user whose data and role are present. The
     * presenters and adapter are created before initRefreshLayout so the first refresh finds them
     * ready.
     */
    @Override
    public void init() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(R.string.breed_baby_food);
        imgFun.setImageResource(R.drawable.ic_breed_add);
        // Role "0" users cannot add recipes
        int visibility = UserManager.getInstance(getActivity()).getUserData().getDataBean().getRole().equals("0") ? View.GONE : View.VISIBLE;
        imgFun.setVisibility(visibility);
        submitPresenter=new FoodSubmitPresenter(getActivity(),this);
        presenter = new FoodPresenter(getActivity(), this);
        adapter = new LvFoodAdater(foods, getActivity());
        lvContent.setAdapter(adapter);
        initRefreshLayout();
    }

    @Override
    public void lazyLoad() {

    }
    private void initRefreshLayout() {
        MaterialHeader header = new MaterialHeader(getActivity());
        pull.setRefreshHeader(header);
        // Requests an initial refresh so the list loads without a manual pull.
        pull.autoRefresh();
        pull.setOnRefreshListener(this);
        pull.setOnLoadmoreListener(this);
    }
    /**
     * Page index for the paged roles, starting at 1: onRefresh resets it, onLoadmore advances it
     * and a failed page load steps it back.
     */
    int page = 1;
    int pageSize = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 12 matches the add-recipe screen opened from img_fun; any result, including
        // a cancel, reloads the list.
        if (requestCode == 12) {
            if (pull != null) {
                pull.autoRefresh();
            }
        }
    }

    private void loadData() {

        PelvavikUserData userData = UserManager.getInstance(getContext()).getUserData();
        LoginBean.DataBean data = userData.getDataBean();
        String classId = data.getUser().getClass_id() + "";
        // Role "0" clears the list, disables load-more and passes "0" as the second argument, so
        // page is unused for it. Other roles send pageSize and the current page. For example, the
        // third load-more after a refresh sends size "10" and page "4".
        if (data.getRole().equals("0")) {
            foods.clear();
            pull.setEnableLoadmore(false);
            presenter.loadFoods(classId + "", 0 + "");
        } else {
            submitPresenter.loadFoodPage(classId + "", pageSize + "", page + "");
        }
        // Redraws right away so the cleared list shows at once; the presenter callbacks append the
        // results.
        adapter.notifyDataSetChanged();
    }
    @OnClick({R.id.tv_left_fun, R.id.img_fun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                getActivity().finish();

                break;

            case R.id.img_fun:
                Intent intent=new Intent(getActivity(), BreedFoodTrendActivity.class);
                startActivityForResult(intent, 12);
                break;
        }
    }
    /**
     * Shows tv_none when foods is empty and hides it otherwise; the null checks skip the update
     * once the views are unbound.
     */
    public void updateEmptyView() {
        if (foods.size() == 0) {
            if (tvNone == null) {
                return;
            }
            tvNone.setVisibility(View.VISIBLE);
        } else {
            if (tvNone == null) {
                return;
            }
            tvNone.setVisibility(View.GONE);
        }
    }
    @Override
    public void onFoodLoaded(FoodBean bean) {
        FoodBean.DataBean dataBean = bean.getData();
        List<FoodBean.DataBean.RecipesBean> list = dataBean.getRecipes();
        // A null recipe list leaves foods unchanged and shows a no-more-data toast. An empty list
        // adds nothing and shows no toast. In every case the empty view is checked again.
        if (list != null) {
            Log.e("----list----",""+foods.size());
            foods.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
        }
        updateEmptyView();
    }

    @Override
    public void onFoodLoadFailed(String error) {
        updateEmptyView();
        ToastUtil.showToast(getActivity(), error);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 and clears the list before loading, so the results replace
        // the shown items rather than extend them.
        page = 1;
        foods.clear();
        loadData();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFoodPageLoaded(FoodBean bean) {
        FoodBean.DataBean dataBean = bean.getData();
        List<FoodBean.DataBean.RecipesBean> list = dataBean.getRecipes();
        if (list != null) {
            foods.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
        }
        updateEmptyView();
    }

    @Override
    public void onFoodPageLoadFailed(String error) {
        // Steps page back so the next load-more asks for the failed page again: a failed load of
        // page 3 leaves page at 2, and the next load-more requests 3 once more. Page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
        updateEmptyView();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Advances before loading; onFoodPageLoadFailed undoes the step if the load fails.
        page++;
        loadData();
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }
    }

}
