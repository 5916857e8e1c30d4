/*
 * Lists plan entries in a ListView. Each row shows its creation date and a nested ListView of its
 * attachment images through BreedImgAdater. Tapping an image opens VpImgActivity with the tapped
 * index and both URL lists. A long press on a row asks in a dialog whether to delete that plan. On
 * confirmation, DeleteActivityModel is called with the plan id and the current user's id. A
 * successful delete removes the entry from the plans list passed to the constructor and refreshes
 * the adapter. Success and failure both show the returned message as a toast.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.ActionBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.DeleteActivityModel;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;
import com.xiaweizi.cornerslibrary.CornersProperty;

import java.util.ArrayList;
import java.util.List;

public class BreedPlanAdater extends BaseAdapter {
    /**
     * Held by reference, not copied, so a successful delete also shrinks the caller's list.
     */
    List<ActionBean.DataBean.RactivityBean> plans;
    int imageWidth = 0;
    int margin = 0;
    /**
     * Replaced for each row that has attachments, so it only ever refers to the most recently
     * bound row's adapter.
     */
    BreedImgAdater imageAdapter;
    Activity activity;
    private com.xiaweizi.cornerslibrary.a cornerDrawable;

    public BreedPlanAdater(List<ActionBean.DataBean.RactivityBean> plans, Activity activity) {
        this.plans = plans;
        this.activity = activity;
        imageWidth = DisplayUtils.dp2px(activity, 160.0F);
        margin = DisplayUtils.dp2px(activity, 10.0F);
        cornerDrawable = new com.xiaweizi.cornerslibrary.a(activity, new CornersProperty()
                .a(DisplayUtils.dp2px(activity, 6.0F)));
    }

    @Override
    public int getCount() {
        // plans must be non-null, since its size is read directly.
        return plans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(activity, R.layout.breed_item_plan, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ActionBean.DataBean.RactivityBean Ractivity = plans.get(i);
        List<ActionBean.DataBean.RactivityBean.AttachmentsBean> attachments = Ractivity.getAttachments();
        final List<String> list1 = new ArrayList<>();
        final List<String> list2 = new ArrayList<>();
        // Builds two parallel lists, one entry per attachment. For example, attachments (thumbnail
        // t1, url u1) and (empty thumbnail, url u2) give list1 [t1, u2] and list2 [u1, u2].
        if (attachments != null && attachments.size() > 0) {
            for (ActionBean.DataBean.RactivityBean.AttachmentsBean imgeArr : attachments) {
                String thumbfail = imgeArr.getThumbnail();
                String url = imgeArr.getUrl();
                if (thumbfail == null || TextUtils.isEmpty(thumbfail)) thumbfail = url;
                list1.add(thumbfail);
                list2.add(url);
            }
        }

        // Rows without attachments clear their ListView, so a recycled row shows no earlier
        // plan's images.
        if (list1.size() > 0 && list2.size() > 0) {
            // list1 becomes BreedImgAdater's first list, which sets the row count and serves as
            // the thumbnail request. list2 becomes its second list, which is the main load.
            imageAdapter = new BreedImgAdater(list1, list2, activity);
            viewHolder.lvContent.setAdapter(imageAdapter);
            viewHolder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(activity, VpImgActivity.class);
                    intent.putExtra("index", i);
                    intent.putStringArrayListExtra("thum", (ArrayList) list1);
                    // Both lists are new ArrayLists made for this row, so the raw casts hold. The
                    // listener sends the images of the row it was set on.
                    intent.putStringArrayListExtra("arr", (ArrayList) list2);
                    activity.startActivity(intent);
                }
            });
        } else {
            // Rows without attachments clear the adapter, so a recycled row shows no earlier
            // plan's images.
            viewHolder.lvContent.setAdapter(null);
        }
        String createDate = Ractivity.getCreate_date();
        // String concatenation shows a missing date as the text "null", not as an empty line.
        viewHolder.tvTime.setText("" + createDate);
        // Set again on every bind, so the listener holds this row's current position and plan.
        viewHolder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int id = Ractivity.getId();
                // Precondition: a user must be loaded in UserManager. The bean's getId value is
                // what gets sent as user_base_id.
                String user_base_id = UserManager.getInstance(activity).getUserData().getDataBean().getId();
                deletePlan(i, id, user_base_id);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return view;

    }

    /**
     * A new dialog is inflated and shown on every long press. Nothing on this path asks the server
     * until Sure is tapped.
     */
    private void deletePlan(final int i, final int id, final String user_base_id) {
        //创建一个对话框
        View dialogView = View.inflate(activity, R.layout.dialog_del_activity, null);
        final Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setContentView(dialogView);
        dialog.show();
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvContext = (TextView) dialogView.findViewById(R.id.tv_context);
        tvContext.setText("是否删除当前的班级计划？");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so it does not stay open while
                // waiting for the reply.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DeleteActivityModel model = new DeleteActivityModel();
                model.deleteActivity("" + id, user_base_id, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.showToast(activity, data);
                        // Removes at the position captured when the row was bound.
                        // notifyDataSetChanged then rebinds every row, so the positions held by
                        // the listeners are refreshed.
                        plans.remove(i);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String data) {
                        // On failure only the message is shown; plans and the rows stay unchanged.
                        ToastUtil.showToast(activity, data);
                    }
                });
            }
        });
    }

    static
    class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.lv_content)
        ListView lvContent;
        @BindView(R.id.linearLayout)
        LinearLayout linearLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
