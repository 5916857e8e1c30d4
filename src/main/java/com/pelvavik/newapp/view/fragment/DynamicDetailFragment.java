/*
 * Shows the detail screen for one dynamic post whose id comes from the fragment arguments, loading
 * it through DynamicDetailPresenter, which answers through the DynamicDetailView callbacks.
 * showPage fills the header views and stores the page, and that stored page is the state the click
 * handlers, the praise requests and the EventBus subscriber later read and change. The lifecycle
 * pairs EventBus registration in onCreate with unregistration in onDestroy. initData creates the
 * presenter, starts the first load and embeds a CommentFragment, while showPage relies on
 * initViews having installed the PhotoGridAdapter. Deleting and praising post forms directly
 * through HttpRequestHelper, and sharing goes through ShareSDK.
 */
package com.pelvavik.newapp.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.PhotoGridAdapter;
import com.pelvavik.newapp.control.bean.DynamicBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.presenter.DynamicDetailPresenter;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.TimeAgoUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.activity.HomePageActivity;
import com.pelvavik.newapp.view.customview.CommentBottomDialog;
import com.pelvavik.newapp.view.customview.CustomDialog;
import com.pelvavik.newapp.view.customview.OperatingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the pull-to-refresh listener, so a pull reloads the post, and as the presenter's
 * view; each presenter callback stops the refresh spinner before showing its result or message.
 */
public class DynamicDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        DynamicDetailPresenter.DynamicDetailView {
    private static final String TAG = "DynamicDetailFragment";
    @BindView(R.id.recy_photo)
    RecyclerView recyPhoto;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.coll_layout)
    CollapsingToolbarLayout collLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.fragment_home)
    CoordinatorLayout fragmentHome;
    /**
     * Hidden for good in initViews; this screen does not use it.
     */
    @BindView(R.id.img_operating)
    ImageView imgOperating;
    /**
     * Carries the "more" drawable and opens OperatingDialog; showPage makes it visible only when
     * the post belongs to someone else.
     */
    @BindView(R.id.tv_right_fun)
    TextView tvRightFun;
    /**
     * Shows the delete icon; showPage makes it visible only on the current user's own post, and a
     * click asks for delete confirmation.
     */
    @BindView(R.id.img_fun)
    ImageView imgFun;
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.fun_layout)
    RelativeLayout funLayout;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_dynamic_title)
    TextView tvDynamicTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.item_dynamic)
    View itemDynamic;
    @BindView(R.id.tv_browse_num)
    TextView tvBrowseNum;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    /**
     * Its selected state mirrors the page's is_applaud flag, and it stays disabled while a praise
     * or cancel request is pending so a second tap cannot send a duplicate.
     */
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;


    /**
     * Set from the "EXTRAS_DYNAMIC_ID" argument in initData, then sent as act_id in the delete and
     * praise requests and passed to CommentFragment and CommentBottomDialog.
     */
    private int dynamicId;
    /**
     * Null until the first successful showPage; the handlers that need it return early while it is
     * null.
     */
    private DynamicBean.DataBean.PageBean page;
    /**
     * Created in initData and released in onDestroy.
     */
    private DynamicDetailPresenter presenter;

    /**
     * Left empty; arguments are supplied through newInstance instead.
     */
    @SuppressLint("ValidFragment")
    public DynamicDetailFragment() {
    }

    @Override
    public void onRefresh() {
        // Reloads using the stored id; the result arrives later through showPage or one of the
        // error callbacks.
        presenter.loadDetail(dynamicId);
    }

    @Override
    public void showError(int reason, String msg) {
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        // Joins the message and reason code, so msg "timeout" with reason 3 becomes "timeout-3"
        // inside the fail string.
        showMessage(getString(R.string.str_obtain_data_fail, msg + "-" + reason));
    }

    @Override
    public void showPage(DynamicBean.DataBean.PageBean page) {
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        // Uses the default head image both while the avatar loads and when it fails, and loads it
        // without a transition animation.
        Glide.with(this).load(page.getUser().getHead_img()).placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head).centerCrop().dontAnimate().into(imgHead);
        tvName.setText(page.getUser().getName());
        tvTime.setText(TimeAgoUtils.formatTimeAgo(getActivity(), page.getCreate_date()));

        String title = page.getTitle();
        // A null or empty title hides the title view, and VISIBLE is set explicitly so a refresh
        // restores it after an earlier empty title.
        if (TextUtils.isEmpty(title)) {
            tvDynamicTitle.setVisibility(View.GONE);
        } else {
            tvDynamicTitle.setVisibility(View.VISIBLE);
            tvDynamicTitle.setText(title);
        }

        tvContent.setText(ContentFormatter.format(page.getContent()));
        tvBrowseNum.setText(String.valueOf(page.getRead_times()));
        tvCommentNum.setText(String.valueOf(page.getDiscuss_times()));
        tvPraiseNum.setText(String.valueOf(page.getApplaud_times()));

        // Broadcasts the freshly loaded read, comment and praise counts as event type 4102 for
        // other subscribers; this fragment's own update ignores that type.
        EventBus.getDefault().post(new DynamicMessageEvent(4102, dynamicId, page.getRead_times(), page.getDiscuss_times(), page.getApplaud_times()));

        tvPraiseNum.setSelected(page.isIs_applaud());
        // Fills the all-comments label with the comment count, e.g. a count of 12 is formatted
        // into str_all_comment.
        tvAllComment.setText(String.format(getString(R.string.str_all_comment), page.getDiscuss_times()));

        // Compares the author id as a string with the logged-in user's base id. Own posts show the
        // delete icon and hide the more menu; INVISIBLE keeps both views' space in the layout
        // either way.
        if (String.valueOf(page.getUser().getId()).equals(UserManager.getInstance(getContext()).getUserData().getDataBean().getUser_base_id())) {
            //如果是自己的动态
            tvRightFun.setVisibility(View.INVISIBLE);
            imgFun.setVisibility(View.VISIBLE);
        } else {
            tvRightFun.setVisibility(View.VISIBLE);
            imgFun.setVisibility(View.INVISIBLE);
        }

        // Collects attachment URLs in list order; the cast below works only because initViews
        // installed a PhotoGridAdapter.
        ArrayList<String> photos = new ArrayList<>();
        for (DynamicBean.DataBean.PageBean.AttachedFileListBean attach : page.getAttached_file_list()) {
            photos.add(attach.getUrl());
        }
        ((PhotoGridAdapter) recyPhoto.getAdapter()).setPhotos(photos);
        // Stored last, so handlers see the page only after its views have been filled.
        this.page = page;
    }

    @Override
    public void onIndexChanged(int index) {
        // Reports the index as a failed load, e.g. index 2 gives ":2" inside the fail string.
        showMessage(getString(R.string.str_obtain_data_fail, ":" + index));
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_detail;
    }

    /**
     * Puts the id under the same key that initData reads back.
     */
    public static Fragment newInstance (int dynamicId) {
        DynamicDetailFragment fr = new DynamicDetailFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRAS_DYNAMIC_ID",dynamicId);
        fr.setArguments(args);
        return fr;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        // Allows swipe-to-refresh only while the app bar is fully expanded (offset 0); any
        // collapse disables it and stops a running spinner, so pulling does not compete with
        // scrolling the bar.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.trace_dot_color);
        swipeRefresh.setOnRefreshListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // Converts 5dp to pixels once. The decoration adds only top and left offsets, so each grid
        // cell gets a gap above it and to its left.
        final int padding = DisplayUtil.dp2px(getContext(), 5.0F);
        recyPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = padding;
                outRect.left = padding;
            }
        });

        recyPhoto.setLayoutManager(gridLayoutManager);
        // Must be set here because showPage casts the adapter back to PhotoGridAdapter.
        recyPhoto.setAdapter(new PhotoGridAdapter(getContext(), recyPhoto));

        imgOperating.setVisibility(View.GONE);

        if (getContext() != null) {
            // setCompoundDrawablesRelative uses the drawable's current bounds, so they are set to
            // the intrinsic size first or the icon would have no size; the touch listener records
            // where the press lands.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.img_dynamic_more);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvRightFun.setCompoundDrawablesRelative(null, null, drawable, null);
                tvRightFun.setOnTouchListener(touchListener);
            }
        }

        // Kept hidden until showPage knows whether the post belongs to the current user.
        imgFun.setImageResource(R.drawable.icon_delete);
        imgFun.setVisibility(View.GONE);

        tvLeftFun.setVisibility(View.VISIBLE);

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers before the page loads, so events arriving early hit the null-page check in
        // update and are dropped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        presenter = new DynamicDetailPresenter(getContext(), this);

        // The assignment inside the condition sets dynamicId only when arguments exist; the value
        // -1 shows an error and skips loading, while an id such as 37 is stored and loaded through
        // onRefresh.
        if (getArguments() == null || (dynamicId = getArguments().getInt("EXTRAS_DYNAMIC_ID")) == -1) {
            showMessage(getString(R.string.err_invalid_dynamic_id));
        } else {
            onRefresh();
        }

        // Runs in both branches above, replacing whatever occupies comment_content with a comment
        // list for the current dynamicId.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.comment_content, CommentFragment.newInstance(dynamicId)).commit();
    }

    /**
     * In BACKGROUND mode EventBus delivers events posted from the main thread on a background
     * thread, which is why updateCommentCount moves its view changes onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(final DynamicMessageEvent event) {
        if (page == null)
            return;
        // 4105: a comment was added, 4108: a comment was removed
        boolean isAdd;
        // An event counts only when its id matches the loaded page; every other type is ignored,
        // including the 4100, 4101 and 4102 events this fragment posts.
        if (event.getEventType() == 4105) {
            if (event.getDynamicId() != page.getId()) {
                return;
            }
            isAdd = true;
        } else if (event.getEventType() == 4108) {
            if (event.getDynamicId() != page.getId()) {
                return;
            }
            isAdd = false;
        } else {
            return;
        }

        updateCommentCount(isAdd);
    }

    /**
     * Changes the count on the calling thread, then refreshes both labels on the UI thread: 5
     * becomes 6 on an add and 4 on a remove, with no lower bound applied.
     */
    private void updateCommentCount(final boolean isAdd) {
        page.setDiscuss_times(page.getDiscuss_times() + (isAdd ? 1 : -1));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCommentNum.setText(String.valueOf(page.getDiscuss_times()));
                tvAllComment.setText(String.format(getString(R.string.str_all_comment), page.getDiscuss_times()));
            }
        });
    }

    /**
     * ButterKnife routes clicks on all seven listed views to this single method.
     */
    @OnClick({R.id.img_fun, R.id.img_head, R.id.tv_name, R.id.tv_left_fun, R.id.tv_right_fun, R.id.tv_comment, R.id.tv_praise_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_fun:
                confirmDelete();
                break;
            case R.id.img_head:
            case R.id.tv_name:
                openAuthorProfile();
                break;
            case R.id.tv_left_fun:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // Builds the operations dialog from the author's name and id, the post id and the
            // follow state; the listener writes follow changes back into page so the next opening
            // shows the new state.
            case R.id.tv_right_fun: {
                if (page == null) {
                    return;
                }
                boolean isFocus = page.isIs_attented();
                String byName = page.getUser().getName();
                String byId = page.getUser().getId() + "";
                // This local shadows the field and is built from the loaded page's own id.
                String dynamicId = page.getId()+"";
                OperatingDialog operatingDialog = new OperatingDialog(R.style.size_dialog_style, tvRightFun,byName,byId,dynamicId, isFocus,
                        new OperatingDialog.FollowListener() {
                            @Override
                            public void onFollowChanged(boolean isFollow) {
                                page.setIs_attented(isFollow);
                            }
                        });
                operatingDialog.show();
                break;
            }
            case R.id.tv_comment:
                // Uses the dynamicId field, because the local of the same name exists only inside
                // the tv_right_fun block.
                CommentBottomDialog.newInstance().show(getFragmentManager(), dynamicId, false, null);
                break;
            case R.id.tv_praise_num:
                // Falls through into default, which only breaks.
                onPraiseClicked();
            default:
                break;
        }
    }

    /**
     * Disables the praise view before sending, and every request callback enables it again; the
     * current is_applaud flag decides between cancelling and praising.
     */
    private void onPraiseClicked() {
        if(page==null)return;

        tvPraiseNum.setEnabled(false);
        if (page.isIs_applaud()) {
            cancelPraise(page);
        } else {
            praiseDynamic(page);
        }
    }


    private void openAuthorProfile() {
        // Passes the author's id to the profile screen as a string extra.
        if (page != null)
            startActivity(new Intent(getActivity(), HomePageActivity.class).putExtra("EXTRAS_USER_ID", String.valueOf(page.getUser().getId())));

    }

    /**
     * Deletion starts only from the OK button, which dismisses the dialog before sending the
     * request.
     */
    private void confirmDelete() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(getString(R.string.str_confirm_delete_dynamic));
        dialog.setPositiveButton(getActivity().getString(R.string.str_ok), new CustomDialog.ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
                deleteDynamic();
            }
        });
        dialog.show();
    }

    /**
     * Sends the current user's base id and the post id. On success it broadcasts event 4101 with
     * the id and finishes the activity; on failure it only shows a toast and the screen stays
     * open.
     */
    private void deleteDynamic() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id",UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id());
        params.put("act_id", String.valueOf(dynamicId));

        HttpRequestHelper.postForm(ApiUrls.deleteDynamicUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int e) {
                ToastUtil.showToast(getActivity(),
                        String.format(getString(R.string.err_http_net_ex), String.valueOf(e)));
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showToast(getActivity(),  errorMsg);
            }

            @Override
            public void onSuccess2(String response) {
                LogUtil.debug(TAG, "tester onSuccess " + response);
                EventBus.getDefault().post(new DynamicMessageEvent(4101,dynamicId));
                getActivity().finish();
            }
        });
    }


    // Remembers where the touch started so OperatingDialog can be placed there
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Records only the press position, in raw screen coordinates, into OperatingDialog's
            // static fields; returning false lets the touch go on to become the click handled in
            // onViewClicked.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                OperatingDialog.eventTouchX = (int) event.getRawX();
                OperatingDialog.eventTouchY = (int) event.getRawY();
            }
            return false;
        }
    };

    /**
     * Returns at once if the post is already praised. It sends relation_id from the user data's id
     * field rather than the base id used elsewhere, and on success posts event 4100 with true and
     * raises the count, e.g. 8 becomes 9. The page argument is the same object as the field, so
     * the field changes too.
     */
    private void praiseDynamic(final DynamicBean.DataBean.PageBean page) {
        if (page.isIs_applaud()) return;

        Map<String, String> params = new HashMap<>();
        params.put("relation_id", UserManager.getInstance(getContext()).getUserData().getDataBean().getId());
        params.put("act_id", String.valueOf(dynamicId));
        HttpRequestHelper.postForm(ApiUrls.addEndorseUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int e) {
                ToastUtil.showToast(getActivity(), String.format(getString(R.string.err_http_net_ex), String.valueOf(e)));
                tvPraiseNum.setEnabled(true);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showToast(getActivity(), errorMsg);
                tvPraiseNum.setEnabled(true);
            }

            @Override
            public void onSuccess2(String response) {
                EventBus.getDefault().post(new DynamicMessageEvent(4100, dynamicId, true));
                page.setIs_applaud(true);
                page.setApplaud_times(page.getApplaud_times() + 1);
                tvPraiseNum.setEnabled(true);
                tvPraiseNum.setSelected(page.isIs_applaud());
                tvPraiseNum.setText(String.valueOf(page.getApplaud_times()));
            }
        });
    }

    /**
     * Mirrors praiseDynamic with user_id as the key. On success it posts event 4100 with false,
     * clears the flag and lowers the count, e.g. 9 becomes 8.
     */
    private void cancelPraise(final DynamicBean.DataBean.PageBean page) {
        if (!page.isIs_applaud()) return;

        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id());
        params.put("act_id", String.valueOf(dynamicId));
        HttpRequestHelper.postForm(ApiUrls.removeEndorseUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int e) {
                ToastUtil.showToast(getActivity(), String.format(getString(R.string.err_http_net_ex), String.valueOf(e)));
                tvPraiseNum.setEnabled(true);

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showToast(getActivity(), errorMsg);
                tvPraiseNum.setEnabled(true);
            }

            @Override
            public void onSuccess2(String response) {
                EventBus.getDefault().post(new DynamicMessageEvent(4100, dynamicId, false));
                page.setIs_applaud(false);
                page.setApplaud_times(page.getApplaud_times() - 1);
                tvPraiseNum.setEnabled(true);
                tvPraiseNum.setSelected(page.isIs_applaud());
                tvPraiseNum.setText(String.valueOf(page.getApplaud_times()));
            }
        });
    }

    /**
     * Each option dismisses the dialog before sharing. After show, the window is set to full
     * width, wrap-content height, bottom gravity, zero decor padding and a transparent background,
     * so the layout sits as a strip along the bottom of the screen.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.transition_dialog_style);
        dialog.setContentView(R.layout.dialog_share_ui);

        TextView tvWx = (TextView) dialog.findViewById(R.id.tv_wx);
        tvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToWechat();
            }
        });
        TextView tvWxMoments = (TextView) dialog.findViewById(R.id.tv_wx_moments);
        tvWxMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToWechatMoments();
            }
        });
        dialog.show();

        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置高度

        lp.y = 0;
        lp.x = 0;

        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setAttributes(lp);

        window.setBackgroundDrawable(null);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Shares a fixed set of parameters with share type 4 to the Wechat platform; every callback
     * only logs the outcome.
     */
    private void shareToWechat() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("标题");
        sp.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
        sp.setUrl("www.shareapp.example");
        sp.setImageUrl("https://images.example/share-api/9.png");
        sp.setShareType(4);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable t) {
                // 分享失败回调信息
                Log.d("ShareSDK", "onError ---->  分享失败" + t.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + t.getMessage());
                t.getMessage();
                t.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消分享回调信息
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * Same parameters as shareToWechat, sent to the moments platform.
     */
    public void shareToWechatMoments() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("标题");
        sp.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
        sp.setUrl("www.shareapp.example");
        sp.setImageUrl("https://images.example/share-api/9.png");
        sp.setShareType(4);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable t) {
                // 分享失败回调信息
                Log.d("ShareSDK", "onError ---->  分享失败" + t.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + t.getMessage());
                t.getMessage();
                t.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消分享回调信息
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }
        });
        wechatMoments.share(sp);
    }

    /**
     * Clears the presenter only if initData created it, and unregisters to match the registration
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.clear();
        }
        EventBus.getDefault().unregister(this);
    }

}
