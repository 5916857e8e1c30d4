/*
 * Shows the logged-in user's album archive in a paged RecyclerView. initView builds a load-more
 * adapter and a presenter, then requests page 1. The presenter answers through showArchive,
 * showEmpty or showError. showArchive replaces the list for page 1 and appends for any later page.
 * It also records the page index, cursor and offset that the next loadMore sends back. A callback
 * given to loadFirstPage is told when page 1 arrives, on an empty or failed result, and on
 * onIndexChanged.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.AlbumArchiveAdapter;
import com.pelvavik.newapp.control.adapter.LoadMoreAdapter;
import com.pelvavik.newapp.control.bean.AlbumArchiveBean;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.presenter.AlbumArchivePresenter;

import java.util.List;

/**
 * 相册档案
 */
public class AlbumArchiveFragment extends BaseFragment implements LoadMoreAdapter.OnLoadMoreListener, AlbumArchivePresenter.AlbumArchiveView {

    /**
     * One shared instance for the whole process: getInstance creates it on first call and returns
     * that same object until it is destroyed.
     */
    private static AlbumArchiveFragment instance;

    @BindView(R.id.recy_content)
    RecyclerView recyContent;

    private AlbumArchiveAdapter archiveAdapter;
    /**
     * Pages are 1-based with 5 items per request; currentPage, pageCursor and pageOffset always
     * hold what the last successful showArchive reported.
     */
    private int firstPage = 1;
    private int currentPage = firstPage;
    private int pageSize = 5;
    private int pageCursor;
    private int pageOffset;

    private AlbumArchivePresenter presenter;
    /**
     * Set only by loadFirstPage and kept until the next call to it, so later empty, error and
     * index events also reach the same callback.
     */
    private OnDataLoadedListener listener;

    public interface OnDataLoadedListener {
        void onComplete();
    }

    public static AlbumArchiveFragment getInstance() {
        if (instance == null) {
            instance = new AlbumArchiveFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_archive;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        archiveAdapter = new AlbumArchiveAdapter(recyContent);
        archiveAdapter.setLoadMoreEnabled(true);
        archiveAdapter.setOnLoadMoreListener(this);
        recyContent.setAdapter(archiveAdapter);

        presenter = new AlbumArchivePresenter(getContext(), this);
        // Passing null replaces any earlier callback, so the automatic first load notifies nobody.
        loadFirstPage(null);
    }

    @Override
    public void loadMore() {
        LoginBean.DataBean data = UserManager.getInstance(getContext()).getUserData().getDataBean();
        if (data != null) {
            // Asks for the page after the last one shown, e.g. 3 after page 2, passing back the
            // cursor and offset from that response; with no user data nothing is requested.
            presenter.loadArchive(currentPage + 1, pageSize, data.getUser_id(), pageCursor, pageOffset);
        }
    }

    @Override
    public void showEmpty() {
        ToastUtil.showToast(getContext(), getString(R.string.str_no_data_now));
        notifyListener();
        archiveAdapter.endLoadMore();
    }

    @Override
    public void showError(int resultCode, String desp) {
        ToastUtil.showToast(getContext(), getString(R.string.str_obtain_data_fail, ":" + desp + "-" + resultCode));
        notifyListener();
        archiveAdapter.endLoadMore();
    }

    @Override
    public void showArchive(int index, List<AlbumArchiveBean.DataBean> items, int cursor, int offset) {
        // Before initView the adapter is null; the result is then dropped and the paging state
        // stays as it was.
        if (archiveAdapter != null) {
            if (index == firstPage) { //加载第一页
                notifyListener();
                archiveAdapter.setItems(items);
                archiveAdapter.notifyDataSetChanged();
            } else {  //加载更多
                archiveAdapter.endLoadMore();
                // Example: 5 items shown and 5 appended gives notifyItemRangeInserted(5, 5), so
                // only the new rows are bound.
                int origPos = archiveAdapter.getDataCount();
                archiveAdapter.appendItems(items);
                archiveAdapter.notifyItemRangeInserted(origPos, archiveAdapter.getDataCount() - origPos);
            }
            // Paging state moves only on success, so after a failed loadMore the next one asks for
            // the same page again.
            currentPage = index;
            pageCursor = cursor;
            pageOffset = offset;
        }
    }

    /**
     * Without user data the callback is not stored, nothing is loaded and the callback is never
     * called.
     */
    public void loadFirstPage(OnDataLoadedListener callback){
        LoginBean.DataBean data = UserManager.getInstance(getContext()).getUserData().getDataBean();
        if (data != null) {
            this.listener = callback;
            presenter.loadArchive(firstPage, pageSize, data.getUser_id(), 0, 0);
        }
    }

    @Override
    public void onIndexChanged(int code) {
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

}
