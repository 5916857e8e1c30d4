/*
 * Shows a paged list of content files, asks for the next page when the user scrolls near the end,
 * and acts on two kinds of tap. Tapping a row maps its numeric file type to audio or video, opens
 * the URL in an external viewer and posts a ContentEvent on EventBus; other types only show a
 * toast. Tapping a row's action image opens a bottom dialog of device ids from ContentModel, and
 * confirming sends a JSON play command to the chosen device through the application's signal
 * client. The chosen device index and the last focused row are static, so they outlive a single
 * dialog or adapter instance. Rows exist only once setContentBean supplies data, and the adapter
 * never calls notify itself, so callers refresh the view after setContentBean or addContentBean.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.SpaceItemDecoration;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.base.PelvavikApplication;
import com.pelvavik.newapp.control.bean.ContentDetailBean;
import com.pelvavik.newapp.control.bean.ContentEvent;
import com.pelvavik.newapp.control.model.ContentModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件内容详情页面Adapter
 */

public class ContentDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private static final String TAG = "h";
    private ContentDetailBean contentBean;
    private Context context;
    /**
     * Index into the device list of the device picked in the dialog; static, so every adapter
     * instance shares it, and showRobotDialog resets it to 0 when it no longer fits the list.
     */
    private static int checkedRobotPosition = 0;

    /**
     * True from the moment onLoadMore fires until setContentBean or addContentBean delivers data.
     */
    private boolean loadingMore = false;
    /**
     * With 20 items the load starts once the last visible index reaches 18.
     */
    private int loadMoreThreshold = 2;//提前加载阈值
    /**
     * Row whose title took focus after the last command was sent; being a static int it starts at
     * 0, so row 0 requests focus when it first binds.
     */
    private static int lastFocusPosition;//最后获得焦点的item

    private OnLoadMoreListener loadMoreListener;

    /**
     * The scroll listener is attached here, so each construction adds one more listener to the
     * given RecyclerView.
     */
    public ContentDetailAdapter(Context context, OnLoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The RecyclerView must use a LinearLayoutManager or a subclass, because the
                // layout manager is cast to it here.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // loadingMore is cleared when a page arrives, so one load runs at a time.
                // totalItemCount > 1 keeps an empty or single-item list from asking for more.
                if (!loadingMore && lastVisibleItem >= totalItemCount - loadMoreThreshold && totalItemCount > 1) {
                    if (loadMoreListener != null) {
                        // Set before the callback, so scroll events that arrive while the page is
                        // being fetched do not trigger a second load.
                        loadingMore = true;
                        LogUtil.info(TAG, "jdoe labeled onLoadMore");
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * One listener shared by every row's action image; the row position is read back from the tag
     * that bindViewHolder puts on the image.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.debug(TAG, "jdoe onImageViewClickListener");
            showRobotDialog(v);
        }
    };

    /**
     * pos is the itemView tag passed in by onClick. Only file types 3 and 4 reach the viewer
     * branches; every other type maps to an empty string and ends at the toast.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            LogUtil.debug(TAG, "jdoe onItemClickListener position = " + pos);
            int fileType = contentBean.getData().getPage().get(pos).getFile_type();
            LogUtil.debug(TAG, "jdoe fileType = " + fileType);
            String type = getMediaType(fileType);
            LogUtil.debug(TAG, "jdoe type = " + type);
            if (TextUtils.isEmpty(type)) {
                showUnknownTypeToast();
                return;
            }

            Intent intent = null;
            if (TextUtils.equals("audio", type)) {
                intent = new Intent(Intent.ACTION_VIEW);
                // Needed so startActivity works when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse(contentBean.getData().getPage().get(pos).getUrl()), "audio/*");
                context.startActivity(intent);
                // Marks the row's file-type icon as played; bindViewHolder clears the mark again
                // when the row is rebound.
                ImageView view1 = v.findViewById(R.id.img_file_type);
                view1.setSelected(true);
                //发送点击播放事件
                EventBus.getDefault().post(new ContentEvent(1, contentBean.getData().getPage().get(pos).getId() + ""));
            } else if (TextUtils.equals("video", type)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse(contentBean.getData().getPage().get(pos).getUrl()), "video/*");
                context.startActivity(intent);
                ImageView view1 = v.findViewById(R.id.img_file_type);
                view1.setSelected(true);
                //发送点击播放事件
                EventBus.getDefault().post(new ContentEvent(1, contentBean.getData().getPage().get(pos).getId() + ""));
            }
        }
    };

    /**
     * The view's tag holds the row position. The okay button's listener captures thumlist and the
     * message, so the command uses the device list read when the dialog opened.
     */
    private void showRobotDialog(View view) {
        int tag = (int)view.getTag();

        ContentDetailBean.DataBean.PageBean pageBean = contentBean.getData().getPage().get(tag);
        MessageToRobotBean messageToRobotBean = new MessageToRobotBean();
        messageToRobotBean.setUrl(pageBean.getUrl());

        String type = getMediaType(pageBean.getFile_type());
        messageToRobotBean.setType(type);

        List<String> thumlist = ContentModel.getInstance().getRobotList();
        LogUtil.debug(TAG, "jdoe showPopWindow MessageToRobotBean = " + messageToRobotBean + " thumlist = " + thumlist);

        // Without any device no dialog opens and nothing is sent.
        if (thumlist == null || thumlist.isEmpty()) {
            ToastUtil.showToast(context, context.getString(R.string.str_no_robot));
        } else {
            // The device list may have shrunk since the last pick; with 2 devices and a stored
            // index of 3, the index falls back to 0.
            if (checkedRobotPosition >= thumlist.size()) {
                checkedRobotPosition = 0;
            }
            Dialog dialog = new Dialog(context, R.style.transition_dialog_style);
            dialog.setContentView(R.layout.pupwindow_robot_list);

            TextView okay = dialog.findViewById(R.id.tv_sure);
            // Sends the command, then moves focus to the title TextView of the same row (a sibling
            // of the action image) and records that row in lastFocusPosition so the focus returns
            // when it rebinds.
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCommandToRobot(thumlist, messageToRobotBean);
                    ((ViewGroup)view.getParent()).findViewById(R.id.tv_content).setFocusable(true);
                    ((ViewGroup)view.getParent()).findViewById(R.id.tv_content).setFocusableInTouchMode(true);
                    ((ViewGroup)view.getParent()).findViewById(R.id.tv_content).requestFocus();
                    lastFocusPosition = (int)view.getTag();
                    dialog.dismiss();
                }
            });

            RecyclerView recyclerView = dialog.findViewById(R.id.recy_robot_list);
            RobotListAdapter robotListAdapter = new RobotListAdapter(thumlist);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(robotListAdapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.dp_1)));

            dialog.show();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full width, content height, pinned to the bottom with no padding, on a transparent
            // background, so the dialog sits as a sheet along the screen's lower edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.y = 0;
            lp.x = 0;

            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(null);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Reads the device id at checkedRobotPosition and sends a message shaped like {"filePath":
     * url, "status": "start", "type": "AUDIO", "urlType": "urlType_Net"}. Because the dialog does
     * not filter by file type, a message whose type is neither audio nor video is sent with an
     * empty type. On JSONException the stack trace is printed and nothing is sent.
     */
    private void sendCommandToRobot(List<String> thumlist, MessageToRobotBean messageToRobotBean) {
        String deviceId = thumlist.get(checkedRobotPosition);
        LogUtil.debug(TAG, "jdoe sendCommandToRobot deviceId = " + deviceId);
        messageToRobotBean.setDeviceId(deviceId);
        LogUtil.debug(TAG, "jdoe sendCommandToRobot messageToRobotBean = " + messageToRobotBean);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("filePath", messageToRobotBean.getUrl2());
            jsonObject.put("status", "start");

            String type = "";
            if ("audio".equals(messageToRobotBean.getType())) {
              type = "AUDIO";
            } else if ("video".equals(messageToRobotBean.getType())) {
              type = "VIDEO";
            }
            jsonObject.put("type",type);

            jsonObject.put("urlType", "urlType_Net");

            PelvavikApplication.getInstance().getSignalClient().messageInstantSend(deviceId, 0, jsonObject.toString(), "message_id_play_music");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only 3 maps to "audio" and 4 to "video"; 0 to 2, 5, 6 and every unlisted value give "",
     * which callers treat as unsupported.
     */
    private String getMediaType(int fileType) {
        String type = "";
        switch (fileType) {
            case 0:
            case 1:
            case 2:
                type = "";
                break;
            case 3:
                type = "audio";
                break;
            case 4:
                type = "video";
                break;
            case 5:
            case 6:
                type = "";
                break;
            default:
                break;
        }

        return type;
    }

    private void showUnknownTypeToast() {
        ToastUtil.showToast(context, context.getString(R.string.str_unkown_type));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Called at most once until setContentBean or addContentBean clears the loading flag.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public ContentViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail, parent, false);
        ContentViewHolder holder = new ContentViewHolder(v);
        return holder;
    }

    protected class ContentViewHolder extends RecyclerView.ViewHolder{
        public TextView contentText;
        public TextView userText;
        public TextView numText;
        public ImageView actionImage;
        public ImageView fileTypeImage;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            userText = itemView.findViewById(R.id.tv_user);
            numText = itemView.findViewById(R.id.tv_num);
            actionImage = itemView.findViewById(R.id.imageView);
            fileTypeImage = itemView.findViewById(R.id.img_file_type);
        }
    }

    /**
     * Strips the extension after the last dot for the title: "song.mp3" gives "song", "a.b.mp4"
     * gives "a.b", "readme" stays as is and ".mp3" gives an empty title.
     */
    public void bindViewHolder(ContentViewHolder holder, final int position) {
        ContentDetailBean.DataBean.PageBean pageBean = contentBean.getData().getPage().get(position);
        String fileName = contentBean.getData().getPage().get(position).getFile_name();
        int dotIndex = fileName.lastIndexOf(".");
        String result = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
        LogUtil.debug(TAG, "jdoe onBindViewHolder result = " + result);

        holder.contentText.setText(result);
        holder.userText.setText(pageBean.getKindergarten().getName());
        holder.numText.setText(pageBean.getPlay_times() + "");
        // Holders are recycled, so the played mark set in itemClickListener is cleared here.
        holder.fileTypeImage.setSelected(false);
        // The adapter is the row click listener; the position tag set next is what onClick reads.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.actionImage.setOnClickListener(imageClickListener);
        holder.actionImage.setTag(position);

        //设备列表中不为空才会显示可点击，才会发送指令
        if (ContentModel.getInstance().getRobotList() == null || ContentModel.getInstance().getRobotList().size() == 0) {
            holder.actionImage.setSelected(false);
        } else {
            holder.actionImage.setSelected(true);
        }

        String role = UserManager.getInstance(context).getUserData().getDataBean().getRole();
        // Role "0" hides the action image; INVISIBLE keeps its space so the row layout does not
        // shift.
        if (TextUtils.equals("0", role)) {
            holder.actionImage.setVisibility(View.INVISIBLE);
        } else {
            holder.actionImage.setVisibility(View.VISIBLE);
        }

        if (lastFocusPosition == position) {
            holder.contentText.setFocusable(true);
            holder.contentText.setFocusableInTouchMode(true);
            holder.contentText.requestFocus();
        }
    }

    public void setContentBean(ContentDetailBean contentBean) {
        this.contentBean = contentBean;
        loadingMore = false;
    }

    /**
     * Appends only when a page list already exists; otherwise the new page is dropped, but the
     * loading flag is still cleared.
     */
    public void addContentBean(ContentDetailBean contentBean) {
        loadingMore = false;
        if (this.contentBean != null && this.contentBean.getData() != null && this.contentBean.getData().getPage() != null) {
            this.contentBean.getData().getPage().addAll(contentBean.getData().getPage());
        }
    }

    @Override
    public int getItemCount() {
        if (contentBean != null && contentBean.getData() != null && contentBean.getData().getPage().size() > 0) {
            return contentBean.getData().getPage().size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ContentViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    /**
     * Lists device ids in the dialog with a check icon on the selected one; checkedImages collects
     * the icon of every created holder so a tap can hide the others.
     */
    class RobotListAdapter extends RecyclerView.Adapter {
        private List<String> robots;
        private List<ImageView> checkedImages = new ArrayList<>();

        public RobotListAdapter(List<String> robots) {
            this.robots = robots;
        }

        class RobotViewHolder extends RecyclerView.ViewHolder{
            public TextView deviceIdText;
            public ImageView checkedIcon;

            public RobotViewHolder(View view) {
                super(view);
                deviceIdText = view.findViewById(R.id.tv_device_id);
                checkedIcon = view.findViewById(R.id.img_checked);
            }
        }

        public RobotViewHolder createRobotViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_robot_list, parent, false);
            ImageView imageView = view.findViewById(R.id.img_checked);
            // The icon list grows only when a holder is created, not on each bind, so it holds one
            // entry per row view.
            checkedImages.add(imageView);
            RobotViewHolder holder = new RobotViewHolder(view);
            return holder;
        }

        public void bindViewHolder(RobotViewHolder holder, int position) {
            holder.checkedIcon.setVisibility(position == checkedRobotPosition ? View.VISIBLE : View.INVISIBLE);
            holder.deviceIdText.setText(robots.get(position));
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares views by identity: the tapped row's icon is shown and its tag
                    // stored as the selection, every other icon is hidden. Tapping the third row
                    // stores 2.
                    for (View view : checkedImages) {
                        if (holder.itemView.findViewById(R.id.img_checked) == view) {
                            view.setVisibility(View.VISIBLE);
                            checkedRobotPosition = (int) v.getTag();
                            LogUtil.debug(TAG, "jdoe currentRobotsPosition = " + checkedRobotPosition);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (robots != null) {
                return robots.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((RobotViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRobotViewHolder(parent, viewType);
        }

    }

    /**
     * Every field starts as "", so the JSON and toString see "" rather than null for any field
     * that was never set.
     */
    class MessageToRobotBean {
        private String url = "";
        private String deviceId = "";
        private String type = "";

        public String getUrl2() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "MessageToRobotBean{" +
                    "url='" + url + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

}
