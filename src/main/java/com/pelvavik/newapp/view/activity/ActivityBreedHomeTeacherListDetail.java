/*
 * Teacher-side task detail screen for one task, identified by the "pic" extra. initRes starts
 * three independent requests: the task content (images go to lvContent, other files to
 * attachList), and the completed and not-completed students of the logged-in teacher's class,
 * which fill two grids. Tapping a completed student opens ActivityCompleteDetail for that record
 * with "all" set to false. tv_look1 opens the same screen with only the task id. Look and download
 * work from attachList, so they report an empty list until the detail response arrives.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.GvBreedCompleteAdater;
import com.pelvavik.newapp.control.adapter.LvTaskAdater;
import com.pelvavik.newapp.control.bean.BreedCompleteBean;
import com.pelvavik.newapp.control.bean.TaskDetailBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.CompletedTaskModel;
import com.pelvavik.newapp.control.model.FileDownloadModel;
import com.pelvavik.newapp.control.model.TaskDetailModel;
import com.pelvavik.newapp.control.model.UnfinishedTaskModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师端任务详情
 */
public class ActivityBreedHomeTeacherListDetail extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Views assigned by a ButterKnife binding when the layout is bound; onViewClicked receives the
     * four listed click ids.
     */
    @BindView(R.id.tv_left_fun)
    TextView tvLeftFun;
    @BindView(R.id.title_header)
    TextView titleHeader;
    @BindView(R.id.gv_complete)
    GridView gvComplete;
    @BindView(R.id.gv_not_complete)
    GridView gvNotComplete;
    @BindView(R.id.tv_look1)
    TextView tvLook1;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.lv_content)
    ListView lvContent;


    /**
     * Two instances of the same grid adapter, one over comList and one over notComList.
     */
    GvBreedCompleteAdater completeAdater, notCompleteAdater;
    LvTaskAdater taskAdater;
    String picId;
    private final static int FILE_CODE = 22;

    String basePath = Environment.getExternalStorageDirectory() + "/pelvavikDownload/";

    /**
     * comList backs the completed grid and is also read by onItemClick; notComList backs the
     * not-completed grid.
     */
    List<BreedCompleteBean.DataBean> comList = new ArrayList<>();
    List<BreedCompleteBean.DataBean> notComList = new ArrayList<>();

    /**
     * attachList holds non-image attachments for look and download; imgList holds image
     * attachments for lvContent.
     */
    List<TaskDetailBean.DataBean.AttachmentsBean> attachList = new ArrayList<>();
    List<TaskDetailBean.DataBean.AttachmentsBean> imgList = new ArrayList<>();

    @OnClick({R.id.tv_left_fun, R.id.tv_look1, R.id.tv_look, R.id.tv_download})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_left_fun:
                finish();
                break;
            // Passes the task id under "id" with no "all" extra, unlike onItemClick, which passes
            // one completion record id with "all" false.
            case R.id.tv_look1://查看所有完成学生列表
                intent = new Intent(getActivity(), ActivityCompleteDetail.class);
                intent.putExtra("id", picId);
                startActivity(intent);
                break;
            case R.id.tv_look: //查看文件
                if (attachList != null && attachList.size() > 0) {
                    Intent lookIntent = new Intent(getActivity(), ActivityLookFile.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) attachList);
                    lookIntent.putExtras(bundle);
                    startActivity(lookIntent);
                } else {
                    ToastUtil.showToast(getActivity(), getString(R.string.breed_not_download_list));
                }
                break;
            case R.id.tv_download://下载文件
                downLoadFile();
                break;
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_breedhome_teacherlist_detail;
    }

    @Override
    protected void initRes() {
        // Nothing here reloads in onResume, so this screen shows data from when it was opened
        // rather than refreshing on return.
        picId = getIntent().getStringExtra("pic");
        initListData();

        iniGvCompleteData();
        iniGvNotCompleteData();
    }

    //任务内容数据
    private void initListData() {
        new TaskDetailModel().loadTaskDetail(getActivity(), picId, new ResultCallback<TaskDetailBean>() {
            @Override
            public void onSuccess(TaskDetailBean result) {
                String content = result.getData().getContent();
                tvContext.setText("" + content);

                List<TaskDetailBean.DataBean.AttachmentsBean> attachments = result.getData().getAttachments();
                if (attachments != null && attachments.size() > 0) {
                    for (TaskDetailBean.DataBean.AttachmentsBean attach : attachments) {
                        String url = attach.getUrl();
                        // Same case-sensitive suffix split as the parent screen: only lower-case
                        // image extensions count as images, and everything else, including a null
                        // URL, goes to attachList.
                        if (url != null && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".bmp") || url.endsWith(".tif") || url.endsWith(".gif") || url.endsWith(".jpeg"))) {
                            imgList.add(attach);
                        } else {
                            attachList.add(attach);
                        }
                    }
                    // Only imgList has an adapter; attachList is read later by onViewClicked and
                    // downLoadFile.
                    taskAdater.notifyDataSetChanged();
                } else {
                    // The content text is still set even when this no-attachment toast appears.
                    ToastUtil.showToast(getActivity(), getString(R.string.breed_not_data));
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    protected void initView() {

        tvLeftFun.setVisibility(View.VISIBLE);
        titleHeader.setText(getString(R.string.breed_detail));

        // The adapters are built over the lists themselves, which the load callbacks refill in
        // place before notifying.
        completeAdater = new GvBreedCompleteAdater(getActivity(), comList);
        notCompleteAdater = new GvBreedCompleteAdater(getActivity(), notComList);
        gvNotComplete.setAdapter(notCompleteAdater);
        gvComplete.setAdapter(completeAdater);

        taskAdater = new LvTaskAdater(imgList, getActivity());
        lvContent.setAdapter(taskAdater);

        // Only the completed grid is clickable; the not-completed grid has no item listener.
        gvComplete.setOnItemClickListener(this);
    }

    private void iniGvCompleteData() {
        // The numeric class id is turned into a string here by prefixing ""; iniGvNotCompleteData
        // does it by appending "", which gives the same text.
        String class_id = "" + UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser().getClass_id();
        //获取已完成列表数据
        new CompletedTaskModel().loadCompletedTasks(class_id, picId, new ResultCallback<BreedCompleteBean>() {
            @Override
            public void onSuccess(BreedCompleteBean result) {
                List<BreedCompleteBean.DataBean> data = result.getData();
                // Clear then addAll replaces the grid's contents with the latest response rather
                // than adding to it.
                comList.clear();
                comList.addAll(data);
                Log.e("---comList--", "" + comList.size());
                completeAdater.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    private void iniGvNotCompleteData() {
        int class_id = UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser().getClass_id();
        //获取未完成列表数据
        new UnfinishedTaskModel().loadUnfinishedTasks(class_id + "", picId, new ResultCallback<BreedCompleteBean>() {
            @Override
            public void onSuccess(BreedCompleteBean result) {
                // Same replace-and-notify pattern as the completed grid, but for students who have
                // not finished the task.
                notComList.clear();
                List<BreedCompleteBean.DataBean> data = result.getData();
                notComList.addAll(data);
                Log.e("---notComList--", "" + notComList.size());
                notCompleteAdater.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only FILE_CODE is handled; the folder is created only when the first permission's result
        // is a grant.
        if (requestCode == FILE_CODE) {
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createFile();
            }
        }
    }

    private void createFile() {
        // Acts only while external storage is mounted; mkdirs' result is logged and not otherwise
        // used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(basePath);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                Log.e("file", "create:  " + mkdirs);
            }
        }
    }

    private void downLoadFile() {
        if (attachList != null && attachList.size() > 0) {
            for (TaskDetailBean.DataBean.AttachmentsBean attach : attachList) {
                String url = attach.getUrl();//路径
                Log.e("----url---", "" + url);
                if (url == null) continue;
                // "files/a/report.pdf" gives fileName "report.pdf" and savePath basePath +
                // "report.pdf"; a URL with no slash keeps the whole string as the name.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                String savePath = basePath + fileName;//保存路径

                // One download per non-image attachment; each success or failure shows its own
                // toast.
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
            ToastUtil.showToast(getActivity(), getString(R.string.breed_not_download_list));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against comList so a click cannot index past the loaded records.
        if (position < comList.size()) {
            String rec_id = comList.get(position).getId();
            Intent intent = new Intent(getActivity(), ActivityCompleteDetail.class);
            // "all" false, together with this record's id, marks the request as one student's
            // completion rather than the whole task's list.
            intent.putExtra("all", false);
            intent.putExtra("id", rec_id);
            startActivity(intent);
        }
    }

}
