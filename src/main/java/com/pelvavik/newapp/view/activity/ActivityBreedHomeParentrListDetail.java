/*
 * Parent-side task detail screen showing a task's content and attachments, plus this parent's own
 * completion record. Every onResume re-reads the "pic" task id and the current user id, then
 * starts two independent requests. initData fills comList and lvBot, or shows the rlNone
 * placeholder. initListData splits the task's attachments into imgList, shown in lvContent, and
 * attachList, used by the look and download buttons. Because attachList is only filled when the
 * detail response arrives, tapping look or download before then gets the empty-list toast; iv_up
 * slides the top panel over the completion list and back.
 */
package com.pelvavik.newapp.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.CompleteDetailParentAdater;
import com.pelvavik.newapp.control.adapter.LvTaskAdater;
import com.pelvavik.newapp.control.bean.ParentTaskCompleteBean;
import com.pelvavik.newapp.control.bean.TaskDetailBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.FileDownloadModel;
import com.pelvavik.newapp.control.model.ParentTaskModel;
import com.pelvavik.newapp.control.model.TaskDetailModel;
import com.pelvavik.newapp.control.utils.DisplayUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家长端任务详情
 */

public class ActivityBreedHomeParentrListDetail extends BaseActivity {

    /**
     * Views assigned by ActivityBreedHomeParentrListDetail_ViewBinding, which looks up each id in
     * the layout; its unbind sets them back to null.
     */
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.lv_bot)
    ListView lvBot;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.rl_none)
    RelativeLayout rlNone;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Adapter over imgList; initListData refills imgList in place and then notifies this adapter
     * rather than building a new one.
     */
    LvTaskAdater taskAdater;
    /**
     * Both are re-read on every onResume, so coming back from BreedHomeTrendActivity reloads the
     * screen for the same task and user.
     */
    String picId, user_id;
    /**
     * Request code that onRequestPermissionsResult matches before creating the download folder.
     */
    private final static int FILE_CODE = 22;

    /**
     * Folder on external storage where each attachment is saved under the last segment of its URL.
     */
    String basePath = Environment.getExternalStorageDirectory() + "/pelvavikDownload/";

    /**
     * attachList holds non-image attachments (look/download buttons); imgList holds image
     * attachments (lvContent).
     */
    List<TaskDetailBean.DataBean.AttachmentsBean> attachList = new ArrayList<>();
    List<TaskDetailBean.DataBean.AttachmentsBean> imgList = new ArrayList<>();

    /**
     * Backing list for lvBot; initData clears it and its success callback adds the single returned
     * record.
     */
    List<ParentTaskCompleteBean.DataBean> comList = new ArrayList<>();

    /**
     * Rebuilt on every successful completion load rather than reused.
     */
    CompleteDetailParentAdater botAdater;

    /**
     * Starts false, meaning the bottom list is shown; hideLvBottom flips it before animating.
     */
    boolean isHidden;

    @Override
    protected int getLayout() {
        return R.layout.activity_breedhome_parentlist_detail;
    }

    @Override
    protected void initRes() {

    }

    @Override
    protected void initView() {
        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.breed_detail));

        // The adapter starts on an empty imgList and shows rows once initListData adds images and
        // notifies it.
        taskAdater = new LvTaskAdater(imgList, getActivity());
        lvContent.setAdapter(taskAdater);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Read here rather than in initRes so every return to this screen reloads both sections.
        picId = getIntent().getStringExtra("pic");
        user_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_id();

        // The two requests do not depend on each other and their callbacks may arrive in either
        // order.
        initData();//家长任务完成详情
        initListData();//任务内容

    }

    private void initData() {
        // Cleared before the request so repeated resumes replace the record instead of piling up
        // rows.
        comList.clear();
        //获取家长完成详情数据
        new ParentTaskModel().loadParentTaskComplete(getActivity(), picId, user_id, new ResultCallback<ParentTaskCompleteBean>() {
            @Override
            public void onSuccess(ParentTaskCompleteBean result) {
                ParentTaskCompleteBean.DataBean data = result.getData();
                Log.e("----data---", "" + data.getKid_name());
                // A null kid name is treated as "no completion record yet", which shows the rlNone
                // placeholder instead of the list.
                if (data.getKid_name() != null) {
                    rlNone.setVisibility(View.GONE);
                    lvBot.setVisibility(View.VISIBLE);
                    comList.add(data);

                    if (data.getAttachments() != null) {
                        for (ParentTaskCompleteBean.DataBean dataBean : comList) {
                            data.getAttachments().size();
                        }
                    }

                    botAdater = new CompleteDetailParentAdater(comList, getActivity());
                    lvBot.setAdapter(botAdater);

                    // Runs after setAdapter because setListViewHeight reads the adapter back from
                    // the list to measure its rows.
                    setListViewHeight(lvBot);

                } else {
                    rlNone.setVisibility(View.VISIBLE);
                    lvBot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed load shows the same placeholder as an empty one, plus the server
                // message.
                rlNone.setVisibility(View.VISIBLE);
                lvBot.setVisibility(View.GONE);
                ToastUtil.showToast(getActivity(), msg);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only FILE_CODE is handled, and the folder is created only when the first requested
        // permission was granted.
        if (requestCode == FILE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createFile();
            }
        }
    }

    private void createFile() {
        // Only acts while external storage is mounted; the mkdirs result is logged but not
        // otherwise used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(basePath);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                Log.e("file", "create:  " + mkdirs);
            }
        }
    }

    private void downLoadFile() {
        // attachList holds only non-image files, so a task whose attachments are all images gets
        // the empty-list toast.
        if (attachList != null && attachList.size() > 0) {
            for (TaskDetailBean.DataBean.AttachmentsBean attach : attachList) {
                String url = attach.getUrl();//路径
                Log.e("----url---", "" + url);
                if (url == null) continue;
                // For the URL "files/a/report.pdf", lastIndexOf("/") points at the slash before
                // "report.pdf", so fileName is "report.pdf" and savePath is basePath +
                // "report.pdf"; a URL with no slash gives -1 + 1 = 0 and keeps the whole string.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                String savePath = basePath + fileName;//保存路径

                // One request per attachment; each reports its own result in a separate toast.
                new FileDownloadModel().downloadFile(getActivity(), url, savePath, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.showToast(getActivity(), result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
            }
        } else {
            ToastUtil.showToast(getActivity(), "暂无下载列表");
        }
    }

    private void initListData() {
        // Both lists are cleared before the request so a resumed screen does not show each
        // attachment twice.
        imgList.clear();
        attachList.clear();
        new TaskDetailModel().loadTaskDetail(getActivity(), picId, new ResultCallback<TaskDetailBean>() {
            @Override
            public void onSuccess(TaskDetailBean result) {
                String content = result.getData().getContent();
                tvContext.setText("" + content);

                List<TaskDetailBean.DataBean.AttachmentsBean> attachments = result.getData().getAttachments();
                if (attachments != null && attachments.size() > 0) {
                    for (TaskDetailBean.DataBean.AttachmentsBean attach : attachments) {
                        String url = attach.getUrl();
                        // The suffix test is case-sensitive, so "photo.JPG" goes to attachList,
                        // and an attachment with a null URL also lands there.
                        if (url != null && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".bmp") || url.endsWith(".tif") || url.endsWith(".gif") || url.endsWith(".jpeg"))) {
                            imgList.add(attach);
                        } else {
                            attachList.add(attach);
                        }
                    }
                    // Only imgList has an adapter to notify; attachList is read later by the click
                    // handler.
                    taskAdater.notifyDataSetChanged();
                } else {
                    // The content text above is still set when there are no attachments; only this
                    // toast marks the empty case.
                    ToastUtil.showToast(getActivity(), "暂无内容");

                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Sizes a ListView to the total height of its rows, capped at 320dp, by building and measuring
     * every row.
     */
    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        //需要显示的最大值
        int maxHeight = DisplayUtils.dp2px(getActivity(), 320f);
        if (height > maxHeight) {  //超了最大显示
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // At or under the cap the branch below is taken; over it, the layout params height is
            // set to the cap.
            params.height = maxHeight;
        } else {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers only sit between rows: three rows of 100px with a 2px divider give 300 + 2
            // * (3 - 1) = 304px.
            params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * All five ids reach this method through the binding class's debounced click listeners.
     */
    @OnClick({R.id.tv_left_fun, R.id.iv_up, R.id.tv_add, R.id.tv_look, R.id.tv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            case R.id.iv_up://收回下方的列表
                hideLvBottom();
                break;
            case R.id.tv_add:
                Intent addIntent = new Intent(getActivity(), BreedHomeTrendActivity.class);
                // The same task id is forwarded under the same "pic" key this screen reads in
                // onResume.
                addIntent.putExtra("pic", picId);
                startActivity(addIntent);
                break;
            case R.id.tv_look://查看文件
                if (attachList != null && attachList.size() > 0) {
                    Intent lookIntent = new Intent(getActivity(), ActivityLookFile.class);

                    Bundle bundle = new Bundle();
                    // The ArrayList is Serializable, so the cast holds; its attachment beans must
                    // also be serializable for the bundle to be delivered.
                    bundle.putSerializable("list", (Serializable) attachList);
                    lookIntent.putExtras(bundle);
                    startActivity(lookIntent);
                } else {
                    ToastUtil.showToast(getActivity(), "暂无下载列表");
                }
                break;
            case R.id.tv_download://下载文件
                downLoadFile();
                break;
        }
    }

    /**
     * 底部列表收回展开
     */
    private void hideLvBottom() {
        //如果底部的列表是展示状态 那么隐藏
        isHidden = !isHidden;
        // The slide distance is how far llTop must move down to reach llBottom, less the rlTop
        // header: with llBottom top 800, llTop top 200 and rlTop height 150, llTop moves 450px.
        int height = (int) (llBottom.getTop() - llTop.getTop() - rlTop.getHeight());
        // After the toggle, true means collapsing now: llTop slides from its place down by height
        // and the icon switches to icon_up.
        if (isHidden) {
            ivUp.setImageResource(R.drawable.icon_up);

            ObjectAnimator animator = ObjectAnimator.ofFloat(llTop, "translationY", 0f, height);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            animator.setInterpolator(interpolator);
            animator.setDuration(500).start();
        } else { //如果底部的列表是隐藏状态 那么展示
            ivUp.setImageResource(R.drawable.icon_down);

            // Expanding runs the same 500ms animation in reverse, from height back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(llTop, "translationY", height, 0f);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            animator.setInterpolator(interpolator);
            animator.setDuration(500).start();
        }
    }

}
