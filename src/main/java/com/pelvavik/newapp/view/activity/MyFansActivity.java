/*
 * Shows a paged list of either a user's fans or the users they follow, chosen by an intent flag.
 * initView reads the flag, user id and name and sets the title, and initRes wires a load-more
 * adapter to the RecyclerView and requests the first page. Each response is parsed with Gson and
 * appended through updateData, which turns off further loading once a page comes back short.
 * Tapping a row opens that user's home page.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.LoadMoreAdapter2;
import com.pelvavik.newapp.control.bean.FansBean;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansActivity extends BaseActivity {
    /**
     * Page size sent with every request; a response with fewer rows than this is taken as the last
     * page.
     */
    private static final int NUM_OF_PAGER = 20;
    @BindView(R.id.tv_left_fun)
    TextView backBtn;
    @BindView(R.id.title_header)
    TextView titleText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FansAdapter adapter;
    private String userId, userName;
    /**
     * This is the next page number to request. It starts at 1, advances on every request and
     * is stepped back when that request fails.
     */
    private int currentPage = 1;
    private boolean isFromFans = false;

    @Override
    protected int getLayout() {
        return R.layout.my_fans_activity;
    }

    @Override
    protected void initRes() {
        adapter = new FansAdapter(recyclerView, this);
        // Each time the adapter asks for more rows, the next page is requested with the same
        // fans-or-follows choice.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDataFromServer(isFromFans);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getDataFromServer(isFromFans);
    }

    @Override
    protected void initView() {
        isFromFans = getIntent().getBooleanExtra("EXTRAS_IS_FROM_FANSE", false);
        userId = getIntent().getStringExtra("EXTRAS_USER_ID");
        userName = getIntent().getStringExtra("EXTRAS_USER_NAME");
        backBtn.setVisibility(View.VISIBLE);
        // The "whose" titles apply only when a user id was passed and it differs from the
        // signed-in user's base id; a missing id or the user's own id gives the "my" titles.
        if (userId != null && !userId.equals(UserManager.getInstance(this).getUserData().getDataBean().getUser_base_id())) {
            titleText.setText(isFromFans ? String.format(getString(R.string.str_whos_fans), userName) : String.format(getString(R.string.str_whos_interest), userName));
        } else {
            titleText.setText(isFromFans ? getString(R.string.str_my_fans)
                    : getString(R.string.str_my_interest));
        }
    }

    /**
     * Only the back view is wired to this handler, and it closes the screen.
     */
    @OnClick(R.id.tv_left_fun)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
        }
    }

    /**
     * The page number is sent and advanced in one step, so the first call sends page_no 1 and
     * leaves currentPage at 2. Both failure callbacks step it back, so the next load-more call
     * asks for the same page again.
     */
    private void getDataFromServer(boolean isForFans) {
        Map<String, String> params = new HashMap<>();
        String url = isForFans ? ApiUrls.userFansUrl:ApiUrls.userFollowsUrl;
        params.put("user_id", userId);
        params.put("page_no", String.valueOf(currentPage++));
        params.put("page_size", String.valueOf(NUM_OF_PAGER));
        HttpRequestHelper.postForm(url, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errorCode) {
                ToastUtil.showToast(MyFansActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(errorCode)));
                currentPage--;
                // Passing null clears the adapter's loading flag without adding any rows.
                updateData(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showToast(MyFansActivity.this, errorMsg);
                currentPage--;
                updateData(null);
            }

            @Override
            public void onSuccess2(String s) {
                LogUtil.info("jlzou", "URL_MY_FANS onSuccess " + s);
                FansBean bean = new Gson().fromJson(s, FansBean.class);
                updateData(bean);
            }
        });
    }

    /**
     * The loading flag is cleared before the null check, so a failed request also ends the loading
     * state. Example with a page size of 20: a response of 20 rows keeps load-more on and one of 7
     * turns it off; a last page of exactly 20 leaves it on, and the next response of 0 rows turns
     * it off.
     */
    private void updateData(FansBean hotListBean) {
        if (adapter != null) {
            adapter.setLoading(false);
            if (hotListBean == null) {
                return;
            }
            if (hotListBean.getData().getPage().size() < NUM_OF_PAGER) {
                adapter.setLoadMoreEnabled(false);
            }
            adapter.addPages(hotListBean.getData().getPage());
        }
    }

    /**
     * Keeps the accumulated rows in pages, which stays null until the first addPages; getDataCount
     * reports 0 rows until then.
     */
    private class FansAdapter extends LoadMoreAdapter2 {
        private List<FansBean.DataBean.PageBean> pages;

        public FansAdapter(RecyclerView recyclerView, Context context) {
            super(recyclerView, context);
        }

        @Override
        public int getDataCount() {
            if (pages == null) return 0;
            return pages.size();
        }

        public FansViewHolder createFansHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false);
            return new FansViewHolder(view);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, List payloads) {
            // The cast to FansViewHolder relies on item holders coming from createItemHolder
            // below.
            bindFansItem((FansViewHolder) holder, position, payloads);
        }

        public void bindFansItem(FansViewHolder holder, final int position, List payloads) {
            // The avatar shows the default head image while loading and on error, and tapping a
            // row opens HomePageActivity with that row's id sent as a string.
            final FansBean.DataBean.PageBean page = pages.get(position);
            Glide.with(context)
                    .load(page.getHead_img())
                    .placeholder(R.drawable.icon_default_head)
                    .error(R.drawable.icon_default_head)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.headImage);
            holder.nameText.setText(page.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyFansActivity.this, HomePageActivity.class)
                    .putExtra("EXTRAS_USER_ID", String.valueOf(page.getId())));
                }
            });
        }

        /**
         * Appends the rows and notifies only the new range. Example: with 20 rows held and 7
         * arriving, the size becomes 27, so the insert starts at 20 with a count of 7.
         */
        public void addPages(List<FansBean.DataBean.PageBean> newPages) {
            if (pages == null) {
                pages = new ArrayList<>();
            }
            pages.addAll(newPages);
            notifyItemRangeInserted(pages.size() - newPages.size(), newPages.size());
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return createFansHolder(parent, viewType);
        }
    }

    /**
     * Caches the avatar and name views of one item_fans row so binding does not look them up
     * again.
     */
    private class FansViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView nameText;

    public FansViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
