package com.pelvavik.newapp.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.adapter.ImageLoadMoreAdapter;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.HomePageAlbumBean;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：个人主页-相册模块
 */
public class HomePageAlbumFragment extends BaseFragment {

    private static final String TAG = "HomePageAlbumFragment";
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * Next page number to request. A refresh resets it to 1, every request advances it by one and
     * a failed request steps it back.
     */
    private int pageNo = 1;
    private ImageLoadMoreAdapter albumAdapter;
    private List<String> albumUrls = new ArrayList<>();
    private String userId;
    private int itemWidth;

    /**
     * The loading-more flag is cleared before the null check, so failed requests also end the
     * load-more state.
     */
    private void renderAlbum(HomePageAlbumBean albumBean ,boolean isRefresh){
        albumAdapter.setLoadingMore(false);
        if (albumBean == null){
            return;
        }
        // A page with fewer than the 30 items requested is taken as the last one, and load-more is
        // switched off. For example, 30 items keeps it on and 12 items turns it off.
        if (albumBean.getData().getPage().size()<30) {
            albumAdapter.setLoadMoreEnabled(false);
        }
        // This list is reused as a buffer and is cleared on every response, so it holds only the
        // latest page.
        albumUrls.clear();
        for (HomePageAlbumBean.DataBean.PageBean pageBean : albumBean.getData().getPage()){
            albumUrls.add(pageBean.getUrl());
        }
        // A refresh replaces the shown photos. A load-more appends to them.
        if (isRefresh) {
            albumAdapter.setPhotos(albumUrls);
        } else {
            albumAdapter.addPhotos(albumUrls);
        }
    }

    /**
     * A refresh starts again from page 1 and re-enables load-more, because an earlier short page
     * may have disabled it. The null check covers calls made before the adapter exists.
     */
    private void requestAlbumPage(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            if (albumAdapter != null) {
                albumAdapter.setLoadMoreEnabled(true);
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Post-increment sends the current page and then advances. A refresh sends 1, and the next
        // load-more sends 2.
        params.put("page_no", String.valueOf(pageNo++));
        // This must stay equal to the 30 used as the end-of-data threshold in renderAlbum.
        params.put("page_size", String.valueOf(30));

        HttpRequestHelper.postForm(ApiUrls.userAlbumsUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int httpCode) {
                pageNo--;
                ToastUtil.showToast(getActivity(), String.format(getString(R.string.err_http_net_ex), String.valueOf(httpCode)));
                // Failure paths still call renderAlbum with null so that the loading-more flag is
                // reset.
                renderAlbum(null,isRefresh);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                pageNo--;
                ToastUtil.showToast(getActivity(), errorMsg);
                renderAlbum(null,isRefresh);
            }

            @Override
            public void onSuccess2(String result) {
                HomePageAlbumBean albumBean = new Gson().fromJson(result, HomePageAlbumBean.class);
                renderAlbum(albumBean,isRefresh);
            }
        });
    }


    /**
     * The user id travels in the arguments bundle under "EXTRAS_USER_ID" and is read back in b().
     */
    public static HomePageAlbumFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRAS_USER_ID", userId);
        HomePageAlbumFragment homePageAlbumFragment = new HomePageAlbumFragment();
        homePageAlbumFragment.setArguments(bundle);
        return homePageAlbumFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_album;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Three columns. itemWidth divides by the same 3.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        final int bottomSpace = DisplayUtil.dp2px(getActivity(), 3f);
        final int sideSpace = DisplayUtil.dp2px(getActivity(), 1.5f);
        // 1.5dp on each side gives a 3dp gap between adjacent cells, which matches the 3dp bottom
        // gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = bottomSpace;
                outRect.left = sideSpace;
                outRect.right = sideSpace;
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity().getWindowManager() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int imgInterval = DisplayUtil.dp2px(getContext(), 6f);
            // Screen width minus a 6dp allowance and the horizontal padding, split into three with
            // integer division. For example, 1080px at density 3 with no padding gives (1080 - 18)
            // / 3 = 354.
            itemWidth = (dm.widthPixels - imgInterval - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 3;
        }
        albumAdapter = new ImageLoadMoreAdapter(getContext(),recyclerView);
        // The listener is set before the adapter is attached and before the first request is made.
        albumAdapter.setLoadMoreListener(new ImageLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestAlbumPage(false);
            }
        });
        recyclerView.setOtherItemNum(1);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(albumAdapter);
        requestAlbumPage(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null){
            userId = arguments.getString("EXTRAS_USER_ID");
        }
        // Registered here and unregistered in x(). The two must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Events arrive on a background thread, so the reload is moved onto the UI thread because it
     * touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(DynamicMessageEvent messageEvent) {
        // event type that triggers an album reload
        if(messageEvent.getEventType() == 4101){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAlbumPage(true);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
