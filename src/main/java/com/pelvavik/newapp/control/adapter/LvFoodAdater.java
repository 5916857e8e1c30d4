/*
 * Shows a list of recipes, one row per recipe, with its formatted text, its creation date and a
 * nested list of its image attachments. getView fills each recycled row through a ViewHolder and
 * wires two actions: tapping an image opens VpImgActivity with the full URL and thumbnail lists,
 * and long-pressing the date opens a confirmation dialog. Confirming calls DeleteRecipeModel and,
 * only on success, removes that recipe from the recipes list and refreshes the rows. The list
 * given to the constructor is stored as is, so removals made here change the caller's list too.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelvavik.newapp.control.bean.FoodBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.DeleteRecipeModel;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 食谱列表适配器，长按时间可删除当前食谱
 */
public class LvFoodAdater extends BaseAdapter {
    /**
     * Backing data for every row: getCount and getView read it by position, and a successful
     * delete removes from it.
     */
    List<FoodBean.DataBean.RecipesBean> recipes;
    BreedImgAdater breedImgAdapter;
    Context context;
    /**
     * Set once in the constructor from 160 dp and 10 dp through DisplayUtils.dp2px.
     */
    int imageSize = 0,spacing=0;

    public LvFoodAdater(List<FoodBean.DataBean.RecipesBean> recipes, Context context) {
        this.recipes = recipes;
        this.context = context;
        imageSize = DisplayUtils.dp2px(context, 160.0F);
        spacing = DisplayUtils.dp2px(context, 10.0F);

    }

    /**
     * Builds and shows the confirmation dialog for one row; recipeId and userId were read at the
     * moment of the long press, and the delete request is sent only if the user taps the sure
     * button, while cancel just closes the dialog.
     */
    private void showDeleteDialog(int position, int recipeId, String userId) {
        // Taken when the dialog opens, while position still matches the pressed row.
        final FoodBean.DataBean.RecipesBean recipe = recipes.get(position);
        View view = View.inflate(context, R.layout.dialog_del_activity, null);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView sureView = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView conTextView = (TextView) view.findViewById(R.id.tv_context);
        conTextView.setText("是否删除当前的食谱？");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the outcome is reported only
                // through a toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DeleteRecipeModel deleteRecipeModel = new DeleteRecipeModel();
                // The id goes out as a string, e.g. 42 is sent as "42".
                deleteRecipeModel.deleteRecipe(recipeId + "", userId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The message returned by the model is shown as given, both here and on
                        // failure.
                        ToastUtil.showToast(context, s);
                        // Removes the recipe that was confirmed, so earlier removals that shift
                        // indices do not drop a different recipe.
                        recipes.remove(recipe);
                        // Redraws the list; getCount now reports one row fewer.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String s) {
                        // On failure the list is left untouched, so the row stays on screen.
                        ToastUtil.showToast(context, s);
                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    /**
     * Rows read recipes directly by position in getView, so this adapter returns no item object
     * here and id 0 for every row.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated and bound only when the ListView has none to recycle; otherwise
        // the holder kept in the tag is reused, so every view set below must be set again for the
        // new position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.food_lv_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FoodBean.DataBean.RecipesBean recipesBean = recipes.get(position);
        List<FoodBean.DataBean.RecipesBean.AttachmentsBean> attachments = recipesBean.getAttachments();
        String create_date = recipesBean.getCreate_date();
        String content = recipesBean.getContent();
        viewHolder.tvContent.setText(ContentFormatter.format(content) + "");
        // String concatenation turns a null date into the text "null" rather than failing.
        viewHolder.tvTime.setText(create_date + "");
        // Images and the delete action are set up only when the recipe has an attachments list; an
        // empty list still takes this branch and shows no images.
        if (attachments!=null){
            List<String> urls = new ArrayList<>();
            List<String> thumbnailList = new ArrayList<>();
            // Builds two lists in step, so index i in thumbnailList and index i in urls both
            // belong to attachment i.
            for (int i = 0; i < attachments.size(); i++) {
                String thumbnail = attachments.get(i).getThumbnail();
                String url = attachments.get(i).getUrl();
                // 没有缩略图时使用原图地址
                if (thumbnail==null|| TextUtils.isEmpty(thumbnail)){
                    thumbnail=url;
                }
                thumbnailList.add(thumbnail);
                urls.add(url);
            }
            // A new image adapter is made on each bind, replacing whatever the recycled row
            // showed; the field keeps only the one made last.
            breedImgAdapter = new BreedImgAdater(thumbnailList,urls,context);
            viewHolder.lvContent.setAdapter(breedImgAdapter);
            viewHolder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, VpImgActivity.class);
                    intent.putExtra("index", position);
                    // The casts hold because both lists were created as ArrayList just above.
                    intent.putStringArrayListExtra("arr", (ArrayList<String>) urls);
                    intent.putStringArrayListExtra("thum", (ArrayList<String>) thumbnailList);
                    Log.e("---thumbnailList---",""+thumbnailList.size());
                    context.startActivity(intent);
                }
            });
            viewHolder.tvTime.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The id is read when the press happens, from the recipe bound to this row at
                    // bind time.
                    int recipeId = recipesBean.getId();
                    // Takes the logged-in user's id from UserManager at the moment of the press.
                    String userId = UserManager.getInstance(context).getUserData().getDataBean().getId();
                    showDeleteDialog(position, recipeId, userId);
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });
        } else {
            // A recycled row must not keep the previous recipe's images or its delete listener.
            viewHolder.lvContent.setAdapter(null);
            viewHolder.tvTime.setOnLongClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.lv_content)
        ListView lvContent;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
