/*
 * Shows a school's profile: a title, a description, an auto-rotating advert pager with dot
 * indicators, and a paged photo list below. initRes reads the kindergarten id from the user
 * session, creates two presenters and sends both the school-info request and the first detail-page
 * request; results come back through the onMySchoolSuccess and onDetailSuccess callbacks. The
 * advert pager advances through a self-reposting Handler message every 3000 ms, started when
 * adverts arrive and cancelled in onDestroy. Pull-to-refresh resets paging and clears the list,
 * while load-more moves to the next page; both fill detailList, which the photo adapter shares.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.AdvertPagerAdapter;
import com.pelvavik.newapp.control.adapter.SchoolPhotoAdater;
import com.pelvavik.newapp.control.bean.MySchoolBean;
import com.pelvavik.newapp.control.bean.SchoolDetailBean;
import com.pelvavik.newapp.control.presenter.MySchoolPresenter;
import com.pelvavik.newapp.control.presenter.SchoolDetailPresenter;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitySchool extends BaseActivity implements ViewPager.OnPageChangeListener, MySchoolPresenter.MySchoolView, SchoolDetailPresenter.SchoolDetailView, OnLoadmoreListener, OnRefreshListener {


    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.vp_top)
    ViewPager vpTop;
    @BindView(R.id.ll_yuan)
    LinearLayout llYuan;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.tv_login_school)
    TextView tvLoginSchool;
    @BindView(R.id.rl_login_school)
    RelativeLayout rlLoginSchool;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.pull)
    SmartRefreshLayout pull;

    @Override
    protected int getLayout() {
        return R.layout.activity_school;
    }

    /**
     * page_no starts at 1 and is sent as text with page_size 10 on every detail request;
     * onLoadmore increments it and onRefresh sets it back to 1.
     */
    int page_no = 1, page_size = 10;
    /**
     * kindId is filled once in initRes. web_addr is overwritten by each school-info result and
     * read when rl_login_school is clicked; it may stay empty or become null, which the click
     * handler checks.
     */
    String kindId = "", web_addr = "";
    /**
     * Index of the dot in llYuan that is currently selected; its initial 0 matches the first dot
     * selected in onMySchoolSuccess.
     */
    int selectIndex;
    //广告数据
    List<MySchoolBean.DataBean.AdvertBean> vpList = new ArrayList<>();
     //详情数据
    List<SchoolDetailBean.DataBean.MienBean> detailList = new ArrayList<>();

    MySchoolPresenter presenter;
    SchoolDetailPresenter detailPresenter;
    /**
     * Created lazily on the first non-empty detail page; later pages only call
     * notifyDataSetChanged because the adapter holds the same detailList instance that gets
     * appended to.
     */
    SchoolPhotoAdater photoAdater;

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.me_myschool));
    }

    @Override
    protected void initRes() {
        // Concatenation with "" turns the numeric id into its text, e.g. 12 becomes "12"; the call
        // chain needs a logged-in user's data to be present.
        kindId = "" + UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser().getKindergarten_id();
        Log.e("--kindId---", "" + kindId);

        presenter = new MySchoolPresenter(getActivity(), this);
        detailPresenter = new SchoolDetailPresenter(getActivity(), this);
        // The school-info and detail requests are sent back to back without waiting, so their
        // callbacks may arrive in either order.
        presenter.loadSchools(kindId);

        initDetail();
        setPullListener();
    }

    private void initDetail() {
        // Sends the page in page_no, so callers must set page_no before calling this.
        detailPresenter.loadSchoolList(page_no + "", page_size + "", kindId);
    }

    /**
     * Adds one 6 dp dot with a 5 dp right margin to llYuan; onMySchoolSuccess calls it once per
     * advert, so the dot count equals the advert count from that result.
     */
    private void addPoint() {
        View view = new View(getActivity());
        view.setBackgroundResource(R.drawable.item_yuan);
        int size = DisplayUtils.dp2px(getActivity(), 6.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, 0, DisplayUtils.dp2px(getActivity(), 5.0F), 0);
        view.setLayoutParams(params);
        llYuan.addView(view);
    }

    //处理消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 moves the pager one page forward and posts itself again 3000 ms later, so
            // the loop runs until removeMessages(1) in onDestroy; the null check covers vpTop
            // after bindings are cleared.
            switch (msg.what) {
                case 1:
                    if (vpTop != null) vpTop.setCurrentItem(vpTop.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(1, 3000);
                    break;
            }
        }
    };

    @OnClick({R.id.tv_left_fun, R.id.rl_login_school})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.rl_login_school:
                // With no address the user gets a toast instead of the web page.
                if (web_addr != null && !TextUtils.isEmpty(web_addr))
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra(PelvavikConstants.extrasUrlKey, web_addr));
                else {
                    ToastUtil.showToast(getActivity(), getString(R.string.school_no_more_info));
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips when there are no dots. Otherwise the page position is mapped onto the dots by
        // modulo, e.g. 3 adverts and position 4 select dot 1, and the old dot is deselected first.
        if (selectIndex < llYuan.getChildCount()) {
            llYuan.getChildAt(selectIndex).setSelected(false);
            llYuan.getChildAt(position % vpList.size()).setSelected(true);
            selectIndex = position % vpList.size();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMySchoolSuccess(MySchoolBean model) {
        // Assumes getData() is non-null; title and content are only replaced when the server sends
        // non-empty text, so otherwise the defaults from initView stay.
        MySchoolBean.DataBean dataBean = model.getData();
        String kind_name = dataBean.getKind_name();
        String content = dataBean.getContent();
        web_addr = dataBean.getWeb_addr();
        List<MySchoolBean.DataBean.AdvertBean> model_list = dataBean.getAdvert();

        if (kind_name != null && !TextUtils.isEmpty(kind_name)) {
            titleHeader.setText(kind_name + "");
        }
        if (content != null && !TextUtils.isEmpty(content)) {
            tvContent.setText(content + "");
        }

        if (model_list != null) {
            // One indicator dot is added per advert entry.
            for (MySchoolBean.DataBean.AdvertBean bean : model_list) {
                String url = bean.getUrl();
                addPoint();
            }
        }

        // Selecting dot 0 keeps the indicator consistent with page 0 and with selectIndex's
        // initial value.
        if (llYuan.getChildCount() > 0) llYuan.getChildAt(0).setSelected(true);

        //广告位
        if (model_list != null && model_list.size() > 0) {
            // The adapter, the page listener and the first auto-scroll message are set up only
            // when at least one advert exists, so onPageSelected never divides by a zero list
            // size.
            vpList.addAll(model_list);
            AdvertPagerAdapter adapter = new AdvertPagerAdapter(vpList, getActivity());
            vpTop.setAdapter(adapter);
            vpTop.addOnPageChangeListener(this);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void onMySchoolError(String message) {
        ToastUtil.showToast(getActivity(),message);
    }

    @Override
    public void onDetailSuccess(SchoolDetailBean model) {
        SchoolDetailBean.DataBean detail = model.getData();
        List<SchoolDetailBean.DataBean.MienBean> detail_list = detail.getMien();
        // An empty or missing page leaves the list and adapter untouched; the scroll reset below
        // still runs.
        if(detail_list != null && detail_list.size() > 0){
            detailList.addAll(detail_list);
            if(photoAdater == null){
                photoAdater = new SchoolPhotoAdater(detailList,getActivity());
                lvContent.setAdapter(photoAdater);
            }else {
                photoAdater.notifyDataSetChanged();
            }
        }

        // Runs after every detail result, so loading more pages also jumps the screen back to the
        // top.
        scrollView.smoothScrollTo(0,0);//让scrollview的初始位置为0,0
    }

    @Override
    public void onDetailError(String message) {
        ToastUtil.showToast(getActivity(),message);
    }

    //加载更多
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is incremented before the request. finishLoadmore is called right away,
        // not when the result arrives.
        page_no = page_no + 1;
        initDetail();
        if (null != refreshlayout) {
            refreshlayout.finishLoadmore();
        }
    }

    //刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page_no = 1;
        // Clearing and notifying before the request removes stale rows immediately; page 1 then
        // refills the same list.
        detailList.clear();
        if (photoAdater != null) photoAdater.notifyDataSetChanged();
        initDetail();

        if (null != refreshlayout) {
            refreshlayout.finishRefresh();
        }
    }
    /**
     * Registers this activity for both pull gestures with a material-style header; auto load-more
     * lets reaching the bottom trigger onLoadmore.
     */
    private void setPullListener() {
        pull.setRefreshHeader(new MaterialHeader(getActivity()));
        pull.setOnRefreshListener((OnRefreshListener) this);
        pull.setOnLoadmoreListener((OnLoadmoreListener) this);
        pull.setEnableAutoLoadmore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 stops the auto-scroll loop, which would otherwise keep re-posting
        // itself after the activity is gone.
        handler.removeMessages(1);
    }
}
