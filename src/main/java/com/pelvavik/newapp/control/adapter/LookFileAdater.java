/*
 * Feeds a ListView with one row per task attachment, showing the file name, an icon chosen from
 * the name's extension and a tap handler. Rows are inflated once and then recycled, with the
 * ViewHolder kept in the view's tag. A tap downloads the attachment URL into a fixed folder on
 * external storage through FileDownloadModel. It then builds an open-file Intent for the saved
 * path with FileIntentFactory and starts it, reporting each outcome in a toast. The attachment
 * list and Activity are held as passed, and getCount reads the list's current size.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.bean.TaskDetailBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.FileDownloadModel;
import com.pelvavik.newapp.control.utils.FileIntentFactory;

import java.util.List;

/**
 * 新任务查看附件
 */

public class LookFileAdater extends BaseAdapter {
    List<TaskDetailBean.DataBean.AttachmentsBean> attachments;
    Activity activity;
    /**
     * Every download goes into this folder, with the URL's last segment appended, so two URLs that
     * end in the same name share one local path.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/pelvavikDownload/";
    FileDownloadModel fileDownloader = new FileDownloadModel();

    public LookFileAdater(List<TaskDetailBean.DataBean.AttachmentsBean> attachments, Activity activity) {
        this.attachments = attachments;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read attachments by position themselves, so no item object is returned for any
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored in the tag for later reuse.
        if (view == null) {
            view = View.inflate(activity, R.layout.breed_item_file, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TaskDetailBean.DataBean.AttachmentsBean data = attachments.get(i);
        final String file_name = data.getFile_name();
        final String url = data.getUrl();
        holder.tvName.setText(file_name);
        // Every branch sets an icon, so a recycled row never keeps the previous file's icon. The
        // suffix match is exact and case-sensitive: "a.xlsx" does not end with ".xls" and reaches
        // its own branch, while "A.PDF" falls through to the unknown icon.
        if (file_name.endsWith(".xls")) {
            holder.iv.setImageResource(R.drawable.icon_xls);
        } else if (file_name.endsWith(".txt")) {
            holder.iv.setImageResource(R.drawable.icon_txt);
        } else if (file_name.endsWith(".pdf")) {
            holder.iv.setImageResource(R.drawable.icon_pdf);
        } else if (file_name.endsWith(".xlsx")) {
            holder.iv.setImageResource(R.drawable.icon_xlsx);
        } else if (file_name.endsWith(".ppt")) {
            holder.iv.setImageResource(R.drawable.icon_ppt);
        } else if (file_name.endsWith(".doc")) {
            holder.iv.setImageResource(R.drawable.icon_doc);
        } else if (file_name.endsWith(".docx")) {
            holder.iv.setImageResource(R.drawable.icon_docx);
        } else if (file_name.endsWith(".pptx")) {
            holder.iv.setImageResource(R.drawable.icon_pptx);
        } else {
            holder.iv.setImageResource(R.drawable.icon_unknown);
        }

        // The listener is replaced on every bind and captures this row's url, so a recycled view
        // opens the current row's file.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attachments without a URL ignore taps before any path is built or any download
                // is started.
                if (url == null) {
                    return;
                }

                // 下载到本地目录，文件名取自URL最后一段
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // For a URL ending in "files/a.pdf", fileName is "a.pdf" and localPath is the
                // download folder plus "a.pdf". With no slash at all, lastIndexOf gives -1 and the
                // whole URL becomes the name.
                final String localPath = downloadDir + fileName;
                Log.e("---path---", "" + localPath);
                fileDownloader.downloadFile(activity, url, localPath, new ResultCallback<String>() {

                                                @Override
                                                public void onSuccess(String result) {
                                                    ToastUtil.showToast(activity, result);
                                                    // 直接构建并启动Intent
                                                    Intent intent = FileIntentFactory.openFile(activity, localPath);
                                                    // Opening happens only in onSuccess, after the
                                                    // downloader reports success. If no installed app
                                                    // handles the Intent, the exception becomes a toast
                                                    // instead of escaping the callback.
                                                    try {
                                                        activity.startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        ToastUtil.showToast(activity, "没有可打开该文件的应用");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String message) {
                                                    ToastUtil.showToast(activity, message);
                                                }
                                            }
                );
            }
        });

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_img)
        ImageView iv;
        @BindView(R.id.ll_content)
        LinearLayout llContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
