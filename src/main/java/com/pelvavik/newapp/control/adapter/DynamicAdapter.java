/*
 * Feeds a RecyclerView with a list of posts followed by one extra row, which is an empty
 * placeholder when there are no posts and a load-more footer otherwise. Callers fill the list with
 * setPages or appendPages. The scroll listener installed by the constructor calls the load-more
 * listener near the end and sets a loading flag, which the caller clears with setLoading. Taps on
 * a row send praise, unpraise or delete requests whose results come back as EventBus events or as
 * partial rebinds keyed by the payload constants. The update methods change the shared page list
 * in place and rebind only the affected row, and sharing reads the same list by position to build
 * WeChat share parameters.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.DynamicBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.TimeAgoUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.activity.HomePageActivity;
import com.pelvavik.newapp.view.customview.CustomDialog;
import com.pelvavik.newapp.view.customview.OperatingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One DynamicVH type serves all three row kinds. The adapter is also the click listener for every
 * row's share button.
 */
public class DynamicAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and checked in createDynamicViewHolder and
     * during binding; they only need to differ from one another.
     */
    private final int typeLoadMore = 100;
    private final int typeItem = 101;
    private final int typeEmpty = 102;
    /**
     * Payload markers passed to notifyItemChanged. They make bindViewHolderWithPayloads refresh
     * only the praise state, the read and comment counts, the avatar, or the comment count,
     * instead of doing a full bind.
     */
    public final int payloadApplaud = 4097;
    public final int payloadCounts = 4098;
    public final int payloadHead = 4099;
    public final int payloadDiscuss = 4100;
    private Activity activity;
    /**
     * Set by the scroll listener when it asks for more and cleared only through setLoading; while
     * it is true, no further load is requested and the footer stays visible.
     */
    private boolean loading;
    /**
     * Distance from the end at which loading starts. With 10 posts there are 11 rows, so a load
     * begins once row 9 is the last visible row.
     */
    private int loadMoreThreshold = 2;
    private boolean loadMoreEnabled = true;
    OnLoadMoreListener loadMoreListener;
    /**
     * Backing list shared by binding, the update methods and sharing; the index of a post here
     * equals its adapter position.
     */
    private List<DynamicBean.DataBean.PageBean> pages = new ArrayList<>();
    /**
     * When true, taps on the avatar or the name do not start HomePageActivity.
     */
    private boolean inHomePage;
    private View.OnClickListener itemClickListener;


    /**
     * New posts go after the current ones and only that range is announced. The last row is then
     * rebound so the footer can recheck its visibility. Example: 10 posts plus 5 new ones gives
     * inserts at positions 10 to 14 and a rebind of row 15.
     */
    public void appendPages(List<DynamicBean.DataBean.PageBean> pages) {
        int size = this.pages.size();
        this.pages.addAll(pages);
        notifyItemRangeInserted(size, pages.size());
        notifyItemChanged(getItemCount() -1);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Only the first post with a matching id is removed.
     */
    public void deletePage(int actId) {
        LogUtil.info("jlzou", "delete dynamic");
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getId() == actId) {
                pages.remove(i);
                notifyItemRemoved(i);
                // Rebinding the rows that moved up is needed because their click listeners and
                // view tags captured their old positions when they were bound.
                notifyItemRangeChanged(i, pages.size() - i);
                break;
            }
        }
    }

    /**
     * Copies the logged-in user's current avatar URL into every post whose author id equals that
     * user's base id. Each match is rebound with the head payload so that only the avatar reloads.
     */
    public void refreshSelfHead() {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getUser().getId() == com.pelvavik.newapp.control.Helper.UserManager.getInstance(activity).getUserData().getDataBean().getUser_base().getId()) {
                pages.get(i).getUser().setHead_img(com.pelvavik.newapp.control.Helper.UserManager.getInstance(activity).getUserData().getDataBean().getUser_base().getHead_img());
                notifyItemChanged(i, payloadHead);
            }
        }
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter; every row is then rebound.
     */
    public void setPages(List<DynamicBean.DataBean.PageBean> dynamicBeans) {
        pages.clear();
        pages.addAll(dynamicBeans);
        notifyDataSetChanged();
    }

    /**
     * After each load the caller must pass false here, or the scroll listener will never request
     * another page.
     */
    public void setLoading(boolean b) {
        loading = b;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Sets the follow flag on every post by the given user, matching the author id as a string.
     * When onlyUnfollow is set and isAttend is false, those posts are dropped through the
     * iterator, which allows removal during the walk, and the whole list is rebound.
     */
    public void updateAttention(String userId, boolean isAttend, boolean onlyUnfollow) {
        if(pages == null || pages.size() == 0) {
            return;
        }
        for (Iterator<DynamicBean.DataBean.PageBean> iterator = pages.iterator(); iterator.hasNext();) {
            DynamicBean.DataBean.PageBean pageBean = iterator.next();
            String id = String.valueOf(pageBean.getUser().getId());
            if(userId.equals(id)) {
                pageBean.setIs_attented(isAttend);
                if(onlyUnfollow && !isAttend) {
                    iterator.remove();
                    notifyDataSetChanged();
                }
            }
        }
        // Walks the posts that remain and sets the same flag on them.
        for(DynamicBean.DataBean.PageBean pageBean : pages) {
            String id = String.valueOf(pageBean.getUser().getId());
            if(userId.equals(id)) {
                pageBean.setIs_attented(isAttend);
            }
        }
    }

    /**
     * Binds every row kind. An empty payload list means a full bind; otherwise only the parts
     * named by the payload codes are refreshed on a row that is already bound.
     */
    public void bindViewHolderWithPayloads(final DynamicVH holder, final int position, List objects) {
        // Footer row: it is first made visible, then kept visible only while loading is both
        // enabled and in progress, and hidden otherwise.
        if (getItemViewType(position) == typeLoadMore) {
            final View view = holder.itemView;
            view.setVisibility(View.VISIBLE);
            if (loadMoreEnabled && loading) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == typeItem) {
            // Post rows index the list directly, because all post positions come before the single
            // extra row.
            final DynamicBean.DataBean.PageBean page = pages.get(position);
            if (page == null) return;
            if(page.getUser() == null) return;
            // Full bind: loads the avatar, texts and counts, decides which controls show, and
            // rebuilds every click listener with this row's post and position.
            if (objects.isEmpty()) {
                Glide.with(activity)
                        .load(page.getUser().getHead_img())
                        .placeholder(R.drawable.icon_default_head)
                        .error(R.drawable.icon_default_head)
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.imgHead);
                holder.tvName.setText(page.getUser().getName());
                holder.tvTime.setText(TimeAgoUtils.formatTimeAgo(activity, page.getCreate_date()));
                // A non-empty title takes priority over content. Without a title, an empty content
                // string hides the text view, and any other content is shown after
                // ContentFormatter has processed it.
                if(page.getTitle() != null && !"".equals(page.getTitle())){
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(page.getTitle());
                }else if("".equals(page.getContent())) {
                    holder.tvContent.setVisibility(View.GONE);
                }else {
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(ContentFormatter.format(page.getContent()));
                }
                holder.tvBrowseNum.setText(String.valueOf(page.getRead_times()));
                holder.tvCommentNum.setText(String.valueOf(page.getDiscuss_times()));
                holder.tvPraiseNum.setText(String.valueOf(page.getApplaud_times()));
                // Titled posts hide the comment count, the operating menu and the delete icon. The
                // user's own posts show the delete icon instead of the menu, and all other posts
                // show the menu. Ownership is decided by comparing the author id, as a string,
                // with the logged-in user's base id.
                if(page.getTitle() != null && !"".equals(page.getTitle())){
                    holder.tvCommentNum.setVisibility(View.GONE);
                    holder.img_operating.setVisibility(View.GONE);
                    holder.deleteIv.setVisibility(View.GONE);
                }else if(String.valueOf(page.getUser().getId()).equals(UserManager.getInstance(activity).getUserData().getDataBean().getUser_base_id())) {
                    holder.tvCommentNum.setVisibility(View.VISIBLE);
                    holder.img_operating.setVisibility(View.GONE);
                    holder.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCommentNum.setVisibility(View.VISIBLE);
                    holder.img_operating.setVisibility(View.VISIBLE);
                    holder.deleteIv.setVisibility(View.GONE);
                }
                holder.tvContent.setMaxLines(2);
                // The praise view is re-enabled on every full bind because its click handler
                // disables it, and holders are reused for other rows.
                holder.tvPraiseNum.setEnabled(true);
                holder.tvPraiseNum.setSelected(page.isIs_applaud());
                holder.tvPraiseNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the view blocks repeat taps while a request is in flight. The
                        // applaud payload turns it back on, either from a request failure or from
                        // updateApplaud.
                        holder.tvPraiseNum.setEnabled(false);
                        if(page.isIs_applaud()) {
                            cancelApplaud(page, position);
                        } else {
                            applaud(page, position);
                        }
                    }
                });
                // Collects the attachment URLs in order and hands them to the PhotoGridAdapter
                // that the view holder constructor installed.
                List<String> urls = new ArrayList<>();
                for(DynamicBean.DataBean.PageBean.AttachedFileListBean item : page.getAttached_file_list()) {
                    urls.add(item.getUrl());
                }
                ((PhotoGridAdapter) holder.recyPhoto.getAdapter()).setPhotos(urls);
                holder.imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the author's page and passes the author id as a string extra.
                        if(!inHomePage) {
                            activity.startActivity(
                                    new Intent(activity,HomePageActivity.class)
                                            .putExtra("EXTRAS_USER_ID", String.valueOf(page.getUser().getId()))
                            );
                        }
                    }
                });
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!inHomePage) {
                            activity.startActivity(
                                    new Intent(activity, HomePageActivity.class)
                                            .putExtra("EXTRAS_USER_ID", String.valueOf(page.getUser().getId()))
                            );
                        }
                    }
                });

                // Registered alongside the click listener, so the press point is recorded on
                // ACTION_DOWN before the dialog opens in onClick.
                holder.img_operating.setOnTouchListener(touchListener);
                holder.img_operating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isFollow = page.isIs_attented();
                        String who = page.getUser().getName();
                        String userId = page.getUser().getId() + "";
                        String actId = page.getId() + "";
                        LogUtil.debug(TAG, "yison who = " + who + " userId = " + userId + " actId = " + actId);
                        OperatingDialog dialog = new OperatingDialog(R.style.size_dialog_style, holder.img_operating, who, userId, actId, isFollow, new OperatingDialog.FollowListener() {
                            @Override
                            public void onFollowChanged(boolean isFollow) {
                                // The follow callback only updates the model; the row is not
                                // rebound.
                                page.setIs_attented(isFollow);
                            }
                        });
                        dialog.show();
                    }
                });
                holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The post is deleted only after the positive button is pressed;
                        // dismissing the dialog in any other way leaves it in place.
                        final CustomDialog dialog = new CustomDialog(activity);
                        dialog.setMessage(activity.getString(R.string.str_confirm_delete_dynamic));
                        dialog.setPositiveButton(activity.getString(R.string.str_ok), new CustomDialog.ClickCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                deleteDynamic(page, position);
                            }
                        });
                        dialog.show();
                    }
                });
                // The tags carry the position at bind time, for the outside item listener and for
                // the share handler in onClick.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(itemClickListener);
                holder.img_share.setOnClickListener(this);
                holder.img_share.setTag(position);
            } else {
                // Each payload is checked against the codes. Applaud and counts payloads also
                // refresh the praise count and then end the loop, so payloads after them in the
                // same batch are skipped; head and discuss payloads go on to the next one.
                for (Object obj : objects) {
                    if (obj instanceof Integer && (int) obj == payloadApplaud) {
                        holder.tvPraiseNum.setEnabled(true);
                        holder.tvPraiseNum.setSelected(page.isIs_applaud());
                    } else if (obj instanceof Integer && (int) obj == payloadCounts) {
                        holder.tvBrowseNum.setText(String.valueOf(page.getRead_times()));
                        holder.tvCommentNum.setText(String.valueOf(page.getDiscuss_times()));
                    } else {
                        // head and discuss payloads don't end the loop
                        if (obj instanceof Integer && (int) obj == payloadHead) {
                            Glide.with(activity)
                                    .load(page.getUser().getHead_img())
                                    .placeholder(R.drawable.icon_default_head)
                                    .error(R.drawable.icon_default_head)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(holder.imgHead);
                        } else if (obj instanceof Integer && (int) obj == payloadDiscuss) {
                            holder.tvCommentNum.setText(String.valueOf(page.getDiscuss_times()));
                        }
                        continue;
                    }
                    holder.tvPraiseNum.setText(String.valueOf(page.getApplaud_times()));
                    break;
                }
            }
        }
    }

    /**
     * Share clicks pass through this listener to showShareDialog.
     */
    private OnShareClickListener shareListener = new OnShareClickListener() {
        @Override
        public void onShareClick(int position) {
            LogUtil.debug(TAG, "yison onShareClick position = " + position);
            showShareDialog(position);
        }
    };

    @Override
    public void onClick(View view) {
        // The position comes from the tag set on img_share during binding.
        int position = (int) view.getTag();
        shareListener.onShareClick(position);
    }

    private interface OnShareClickListener {
        void onShareClick(int position);
    }

    private static final String TAG = "DynamicAdapter";
    // remembers where the operating button was pressed so the dialog can be placed there
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                OperatingDialog.eventTouchX = (int) event.getRawX();
                OperatingDialog.eventTouchY = (int) event.getRawY();
            }
            // Returning false leaves the event unconsumed, so the click listener still runs.
            return false;
        }
    };


    /**
     * Posts the user base id and the post id. On success it only posts a DynamicMessageEvent with
     * code 4101 and the post id, and no row is removed here. Network errors and failures show a
     * toast instead.
     */
    private void deleteDynamic(final DynamicBean.DataBean.PageBean page, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(activity).getUserData().getDataBean().getUser_base_id());
        params.put("act_id", String.valueOf(page.getId()));
        HttpRequestHelper.postForm(ApiUrls.deleteDynamicUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int exType) {
                ToastUtil.showToast(activity, String.format(activity.getString(R.string.err_http_net_ex), String.valueOf(exType)));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToast(activity, errMsg);
            }

            @Override
            public void onSuccess2(String responseString) {
                LogUtil.debug(TAG, "jlzou onSuccess " + responseString);
                org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(4101, page.getId()));
            }
        });
    }

    /**
     * Returns when the post is already praised. Otherwise it sends the login data id as
     * relation_id, not the base id. On success it posts event code 4100 with true, and the model
     * is not changed here. On failure the applaud payload rebind re-enables the button and
     * restores its selection from the unchanged model.
     */
    private void applaud(final DynamicBean.DataBean.PageBean page, final int position) {
        if(page.isIs_applaud()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("relation_id", UserManager.getInstance(activity).getUserData().getDataBean().getId());
        params.put("act_id", String.valueOf(page.getId()));
        HttpRequestHelper.postForm(ApiUrls.addEndorseUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onSuccess2(String responseString) {
                LogUtil.debug(TAG, "yison onSuccess " + responseString);
                org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(4100, page.getId(), true));
            }

            @Override
            public void onNetworkUnavailable(int exType) {
                ToastUtil.showToast(activity, String.format(activity.getString(R.string.err_http_net_ex), String.valueOf(exType)));
                notifyItemChanged(position, payloadApplaud);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToast(activity, errMsg);
                notifyItemChanged(position, payloadApplaud);
            }
        });
    }

    /**
     * Counterpart of applaud. It returns when the post is not praised, sends the user base id, and
     * on success posts event code 4100 with false. Failures trigger the same applaud payload
     * rebind.
     */
    private void cancelApplaud(final DynamicBean.DataBean.PageBean page, final int position) {
        if(!page.isIs_applaud()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(activity).getUserData().getDataBean().getUser_base_id());
        params.put("act_id", String.valueOf(page.getId()));
        HttpRequestHelper.postForm(ApiUrls.removeEndorseUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onSuccess2(String responseString) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicMessageEvent(4100, page.getId(), false));
            }

            @Override
            public void onNetworkUnavailable(int exType) {
                ToastUtil.showToast(activity, String.format(activity.getString(R.string.err_http_net_ex), String.valueOf(exType)));
                notifyItemChanged(position, payloadApplaud);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToast(activity, errMsg);
                notifyItemChanged(position, payloadApplaud);
            }
        });
    }

    public void bindViewHolder(DynamicVH holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is built by createDynamicViewHolder, which picks the layout by type.
        return createDynamicViewHolder(parent, viewType);
    }

    /**
     * Shows a dialog with two share targets. Each one dismisses the dialog and then shares the
     * post at the given position.
     */
    private void showShareDialog(final int position) {
        Dialog dialog = new Dialog(activity, R.style.transition_dialog_style);
        dialog.setContentView(R.layout.dialog_share_ui);
        ((TextView) dialog.findViewById(R.id.tv_wx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToWechat(position);
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_wx_moments)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToWechatMoments(position);
            }
        });
        // The window is adjusted after show: width -1 and height -2 are LayoutParams MATCH_PARENT
        // and WRAP_CONTENT, the window sits at the bottom with no padding, and its background is
        // transparent.
        dialog.show();
        Window window;
        window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        attributes.y = 0;
        attributes.x = 0;
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        window.setBackgroundDrawable(null);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * The share image is the first attachment URL when it is non-empty, and an empty string
     * otherwise. The link is built from the logged-in user's ids and the post id, except that
     * titled posts use their own URL.
     */
    private void shareToWechat(int position) {
        Platform.ShareParams sp = new Platform.ShareParams();

        DynamicBean.DataBean.PageBean pageBean = pages.get(position);
        String title = pageBean.getTitle();
        String content = ContentFormatter.format(pageBean.getContent());
        String shareImageUrl = "";
        List<DynamicBean.DataBean.PageBean.AttachedFileListBean> attached_file_list = pageBean.getAttached_file_list();
        if(attached_file_list != null && attached_file_list.size() > 0) {
            String url = attached_file_list.get(0).getUrl();
            if(url != null && !TextUtils.isEmpty(url)) {
                shareImageUrl = url;
            }
        }
        LoginBean.DataBean dataBean = com.pelvavik.newapp.control.Helper.UserManager.getInstance(activity).getUserData().getDataBean();
        String shareUrl = "http://share.example/kindkaoqin/share.html?relation_id="+dataBean.getId()+"&act_id="+String.valueOf(pageBean.getId())+"&user_base_id="+dataBean.getUser_base_id();
        if(pageBean.getTitle() != null && !"".equals(pageBean.getTitle())) {
            shareUrl = pageBean.getUrl();
        }
        sp.setTitle(""+title);
        sp.setText(""+content);
        sp.setUrl(shareUrl);
        sp.setImageUrl(shareImageUrl);
        Log.e("--title--",""+title);
        Log.e("--content--",""+content);
        Log.e("--url--",""+shareImageUrl);
        Log.e("--shareUrl--",""+shareUrl);
        //设置分享类型
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("--i--",""+i);
                Log.e("ShareSDK", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Error and cancel toasts go through runOnUiThread, so they reach the main thread
                // whichever thread calls back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_share_error));
                    }
                });
                //失败的操作
                Log.e("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_share_cancel));
                        Log.e("ShareSDK", "onCancel ---->  分享取消");
                    }
                });

            }
        });
        wechat.share(sp);
    }

    /**
     * Builds the same parameters as shareToWechat but sends them to WeChat Moments; its listener
     * only logs.
     */
    public void shareToWechatMoments(int position) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

        DynamicBean.DataBean.PageBean pageBean = pages.get(position);
        String title = pageBean.getTitle();
        String content = ContentFormatter.format(pageBean.getContent());
        String shareImageUrl = "";
        List<DynamicBean.DataBean.PageBean.AttachedFileListBean> attached_file_list = pageBean.getAttached_file_list();
        if(attached_file_list != null && attached_file_list.size() > 0) {
            String url = attached_file_list.get(0).getUrl();
            if(url != null && !TextUtils.isEmpty(url)) {
                shareImageUrl = url;
            }
        }
        LoginBean.DataBean dataBean = com.pelvavik.newapp.control.Helper.UserManager.getInstance(activity).getUserData().getDataBean();
        String shareUrl = "http://share.example/kindkaoqin/share.html?relation_id="+dataBean.getId()+"&act_id="+String.valueOf(pageBean.getId())+"&user_base_id="+dataBean.getUser_base_id();
        if(pageBean.getTitle() != null && !"".equals(pageBean.getTitle()))
         {
            shareUrl = pageBean.getUrl();
        }
        sp.setTitle(""+title);
        sp.setText(""+content);
        sp.setUrl(shareUrl);
        sp.setImageUrl(shareImageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Log.e("--title--",""+title);
        Log.e("--content--",""+content);
        Log.e("--url--",""+shareImageUrl);
        Log.e("--shareUrl--",""+shareUrl);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //失败的操作
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }
        });
        wechatMoments.share(sp);
    }

    /**
     * Empty and load-more rows pass true, so the holder skips view binding. Their fields stay
     * null, which is why binding checks the view type before touching any field.
     */
    public DynamicVH createDynamicViewHolder(final ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeEmpty) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_empty, parent, false);
            return new DynamicVH(view, true);
        } else if (viewType == typeLoadMore) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new DynamicVH(view, true);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false);
        return new DynamicVH(view, false);
    }

    /**
     * An inner class, so its constructor can read the adapter's activity when it creates the
     * PhotoGridAdapter.
     */
    protected class DynamicVH extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_head)
        RelativeLayout rlHead;
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.recy_photo)
        RecyclerView recyPhoto;
        @BindView(R.id.img_operating)
        ImageView img_operating;
        @BindView(R.id.tv_browse_num)
        TextView tvBrowseNum;
        @BindView(R.id.tv_comment_num)
        TextView tvCommentNum;
        @BindView(R.id.tv_praise_num)
        TextView tvPraiseNum;
        @BindView(R.id.img_delete)
        ImageView deleteIv;
        @BindView(R.id.img_share)
        ImageView img_share;

        public DynamicVH(View itemView, boolean isHolder) {
            super(itemView);
            if (isHolder) return;
            ButterKnife.bind(this, itemView);
            // Three-column grid. Each photo cell gets 2.5dp left and right and 5dp top, converted
            // to pixels once per holder.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            final int offsetTop = DisplayUtil.dp2px(itemView.getContext(), (float) 5);
            int offsetBetween = DisplayUtil.dp2px(itemView.getContext(), (float) 2.5);
            recyPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(offsetBetween, offsetTop, offsetBetween, 0);
                }
            });
            recyPhoto.setLayoutManager(gridLayoutManager);
            // Nested scrolling is off so the grid moves with the outer list instead of scrolling
            // by itself.
            recyPhoto.setNestedScrollingEnabled(false);
            // Installed here so that binding can cast getAdapter to PhotoGridAdapter.
            recyPhoto.setAdapter(new PhotoGridAdapter(activity, recyPhoto));
        }
    }

    @Override
    public int getItemCount() {
        // There is always one extra row: the empty placeholder when there are no posts, and the
        // footer otherwise.
        return pages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 0 posts there is 1 row of the empty type; with 3 posts, rows 0 to 2 are
        // items and row 3 is load-more.
        if (pages.size() == 0) {
            return typeEmpty;
        } else if (position == getItemCount() - 1) {
            return typeLoadMore;
        } else {
            return typeItem;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DynamicVH) holder, position);
    }

    /**
     * RecyclerView calls this overload for every bind and passes an empty list for full binds, so
     * all binding work goes to bindViewHolderWithPayloads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((DynamicVH) holder, position, payloads);
    }

    /**
     * The listener receives the row view, whose tag holds the position it was bound at.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Overwrites the three counters of the first post with this id. It rebinds through
     * runOnUiThread, so it can be called from any thread. Besides the read and comment counts, the
     * counts payload also refreshes the praise count.
     */
    public void updateCounts(final int actId, int readTimes, int discussTimes, int applaudTimes) {
        for (int i = 0; i < pages.size(); i++) {
            String id = String.valueOf(pages.get(i).getId());
            if(id.equals(String.valueOf(actId))) {
                pages.get(i).setRead_times(readTimes);
                pages.get(i).setDiscuss_times(discussTimes);
                pages.get(i).setApplaud_times(applaudTimes);
                final int position = i;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position, payloadCounts);
                    }
                });
                break;
            }
        }
    }

    /**
     * Shifts the count by one toward the new state: a post with 5 praises becomes 6 when praised
     * and 4 when unpraised. The current flag is not checked, so a repeated call with the same
     * state shifts the count again. It notifies directly, so it must run on the main thread.
     */
    public void updateApplaud(final int actId, final boolean isApplaud) {
        if(pages == null || pages.size() == 0) return;
        for(int i=0;i<pages.size();i++){
            DynamicBean.DataBean.PageBean page = pages.get(i);
            if(actId == page.getId()){
                page.setApplaud_times(isApplaud?page.getApplaud_times() + 1 : page.getApplaud_times() - 1);
                page.setIs_applaud(isApplaud);
                notifyItemChanged(i, payloadApplaud);
                break;
            }
        }
    }

    /**
     * Adds or subtracts one comment on the first matching post, then rebinds only the comment
     * count on the main thread.
     */
    public void updateDiscussCount(int actId, boolean needAdd) {
        for (int i = 0; i < pages.size(); i++) {
            if(pages.get(i).getId() == actId) {
                pages.get(i).setDiscuss_times(pages.get(i).getDiscuss_times() + (needAdd ? 1 : -1));
                final int finalI = i;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(finalI, payloadDiscuss);
                    }
                });
                break;
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Returns the live list rather than a copy; changes made through it send no notifications.
     */
    public List<DynamicBean.DataBean.PageBean> getPages() {
        return pages;
    }

    /**
     * The RecyclerView's layout manager must be a LinearLayoutManager or a subclass of it, because
     * the scroll listener casts it.
     */
    public DynamicAdapter(Activity activity, boolean inHomePage, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Log.i("lastPosition --> ", lastVisibleItem + "");
                Log.i("itemCount  --> ", totalItemCount + " ");
                // Skips the request when loading is disabled, a load is already running, the last
                // visible row is still before the threshold, or only the extra row exists.
                if (!loadMoreEnabled || loading || (lastVisibleItem < (totalItemCount - loadMoreThreshold)) || totalItemCount <= 1) {
                    return;
                }
                if (loadMoreListener != null) {
                    // The flag is set before the callback so that scroll events arriving during
                    // the load do not trigger it again.
                    loading = true;
                    Log.i(TAG, "jlzou labeled onLoadMore");
                    loadMoreListener.onLoadMore();
                }
            }
        });
        this.activity = activity;
        this.inHomePage = inHomePage;
    }
}
