/*
 * Shows attached items as three kinds of rows, chosen by each FileBean's type: an add button (0),
 * a file row (1) and a photo row (2). Tapping the add button calls the OnAddListener. addFiles
 * caches picked paths on a worker thread and appends them on the UI thread, and delete buttons
 * remove an entry. Every notifyDataSetChanged first moves the add entry to the end of the list, so
 * new and remaining items stay ahead of it. Photo rows, and file rows named as images, open
 * VpImgActivity with their url.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.FileBean;
import com.pelvavik.newapp.control.utils.ImageCache;
import com.pelvavik.newapp.control.utils.LoadingDialog2;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;

import java.util.ArrayList;
import java.util.List;

public class TrendAdater extends BaseAdapter {
    /**
     * TYPE_ADD, TYPE_FILE and TYPE_PHOTO match the case values in getView and the type stored in
     * each FileBean.
     */
    public static int TYPE_ADD = 0;
    public static int TYPE_FILE = 1;
    public static int TYPE_PHOTO = 2;
    /**
     * This must cover every type getItemViewType can return, since BaseAdapter expects view types
     * from 0 to getViewTypeCount() - 1.
     */
    private int viewTypeCount = 3;
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Held by reference from the caller, not copied; the adapter adds and removes entries in this
     * list directly.
     */
    List<FileBean> files;

    public TrendAdater(List<FileBean> files, Activity activity) {
        this.files = files;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used unchanged as the view type, so it must lie in 0..2.
        FileBean fileBean = files.get(position);
        int type = fileBean.getType();
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = null;
        FileBean fileBean = files.get(position);
        // Concatenating with an empty string turns a null url into the text "null" instead of
        // passing null on.
        final String url = "" + fileBean.getUrl();
        // For file rows, name must not be null, since getFileIcon calls endsWith on it.
        final String name = fileBean.getName();

        switch (type) {
            case 0: //添加图标
                ViewHolder1 holder1 = null;
                // Each case inflates its own layout only for a fresh view. A recycled convertView
                // already carries that case's holder as its tag, because recycling is split by
                // view type.
                if (convertView == null) {
                    v = inflater.inflate(R.layout.trend_item_add, parent, false);
                    holder1 = new ViewHolder1(v);
                    v.setTag(holder1);
                } else {
                    v = convertView;
                    holder1 = (ViewHolder1) v.getTag();
                }
                // If no listener is set, the tap only logs an error.
                holder1.ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAdd(true);
                        } else {
                            Log.e("---onAddListener---", "--null--");
                        }
                    }
                });
                break;
            case 1://文件
                ViewHolder2 holder2 = null;
                if (convertView == null) {
                    v = inflater.inflate(R.layout.trend_item_file, parent, false);
                    holder2 = new ViewHolder2(v);
                    v.setTag(holder2);
                } else {
                    v = convertView;
                    holder2 = (ViewHolder2) v.getTag();
                }
                Drawable fileIcon = getFileIcon(name);
                // Removes the entry at the position captured in this bind. notifyDataSetChanged
                // then re-places the add entry and redraws the list.
                holder2.tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("---position--", "" + position);
                        files.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // A non-null icon means a document, shown as text with the icon above it. Null
                // means an image suffix, so the photo view loads the url instead. For example,
                // "plan.pdf" shows icon_pdf and "cat.jpg" shows the photo.
                if (fileIcon != null) {
                    holder2.tvFile.setVisibility(View.VISIBLE);
                    holder2.ivPhoto.setVisibility(View.GONE);
                    // Compound drawables need bounds before they are drawn; the drawable's minimum
                    // size is used here.
                    fileIcon.setBounds(0, 0, fileIcon.getMinimumWidth(), fileIcon.getMinimumHeight());
                    holder2.tvFile.setCompoundDrawables(null, fileIcon, null, null);
                    holder2.tvFile.setText("" + name);
                } else {//图片
                    holder2.tvFile.setVisibility(View.GONE);
                    holder2.ivPhoto.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(url).placeholder(R.drawable.icon_default_photo).error(R.drawable.icon_default_photo).into(holder2.ivPhoto);
                    holder2.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The viewer receives a one-item list holding only this url, together
                            // with the row position as index.
                            List<String> urlList = new ArrayList<>();
                            urlList.add(url);

                            Intent intent = new Intent(activity, VpImgActivity.class);
                            intent.putExtra("index", position);
                            intent.putStringArrayListExtra("arr", new ArrayList<>(urlList));
                            activity.startActivity(intent);
                        }
                    });
                }
                break;
            case 2://图片类型
                ViewHolder3 holder3 = null;
                if (convertView == null) {
                    v = inflater.inflate(R.layout.trend_item_photo, parent, false);
                    holder3 = new ViewHolder3(v);
                    v.setTag(holder3);
                } else {
                    v = convertView;
                    holder3 = (ViewHolder3) v.getTag();
                }
                holder3.tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("---position--", "" + position);
                        files.remove(position);
                        notifyDataSetChanged();
                    }
                });
                Glide.with(activity).load(url).placeholder(R.drawable.icon_default_photo).error(R.drawable.icon_default_photo).into(holder3.ivPhoto);
                holder3.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> urlList = new ArrayList<>();
                        urlList.add(url);

                        Intent intent = new Intent(activity, VpImgActivity.class);
                        intent.putExtra("index", position);
                        intent.putStringArrayListExtra("arr", new ArrayList<>(urlList));
                        activity.startActivity(intent);
                    }
                });
                break;
            default:
                v = convertView;
                break;
        }
        return v;
    }

    /**
     * 返回条目类型的数量，有多种条目类型时必须重写
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }


    /**
     * 根据后缀名获取文件icon图标，图片返回null
     */
    private Drawable getFileIcon(String name) {
        // Suffixes are matched with their case kept, so "A.PDF" falls through to the generic
        // icon_file. The suffixes are distinct, so the order of the checks does not matter:
        // "a.xlsx" does not end with ".xls".
        Drawable drawable = null;
        if (name.endsWith(".xls")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_xls);
        } else if (name.endsWith(".txt")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_txt);
        } else if (name.endsWith(".pdf")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_pdf);
        } else if (name.endsWith(".xlsx")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_xlsx);
        } else if (name.endsWith(".ppt")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_ppt);
        } else if (name.endsWith(".doc")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_doc);
        } else if (name.endsWith(".docx")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_docx);
        } else if (name.endsWith(".pptx")) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_pptx);
        } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".gif") || name.endsWith(".bmp")) {
            // Image suffixes return null, which getView takes as the signal to load the picture
            // itself.
            drawable = null;
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.icon_file);
        }

        return drawable;
    }

    @Override
    public void notifyDataSetChanged() {
        // This runs only with two or more entries. The last entry with type 0 is removed, and a
        // fresh add entry with an empty url and name is appended. For example, [add, p1, p2] after
        // addFiles becomes [p1, p2, add].
        if (files != null && files.size() > 1) {
            String newUrl = "";
            int addIndex = 0;
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getType() == 0) {
                    addIndex = i;
                }
            }
            files.remove(addIndex);
            files.add(new FileBean(newUrl, "", 0));
        }
        super.notifyDataSetChanged();
    }


    /**
     * Does nothing for null paths. The user cannot dismiss the dialog, so it stays up until the
     * appended items are shown.
     */
    public void addFiles(final List<String> paths, final int type) {
        if (paths != null) {
            final Dialog dialog = LoadingDialog2.createLoadingDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread. files is changed only inside runOnUiThread, where
                    // getView also reads it.
                    final List<String> cacheImages = ImageCache.cacheImages(paths);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //把图片添加到集合中去
                            for (int i = 0; i < cacheImages.size(); i++) {
                                String imgPath = cacheImages.get(i);
                                // Cached paths are added with an empty name, so a type-1 entry
                                // added here gets the generic file icon from getFileIcon.
                                files.add(new FileBean(imgPath, "", type));
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    static class ViewHolder3 {
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_del)
        TextView tvDel;

        ViewHolder3(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    static class ViewHolder2 {
        @BindView(R.id.tv_file)
        TextView tvFile;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_del)
        TextView tvDel;

        ViewHolder2(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    static class ViewHolder1 {
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        ViewHolder1(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Called with true when the add button is tapped; it may stay null.
     */
    public OnAddListener addListener;

    public void setOnAddListener(OnAddListener addListener) {
        this.addListener = addListener;
    }

    public interface OnAddListener {
        void onAdd(boolean isAdd);
    }

}
