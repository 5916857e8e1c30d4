/*
 * Shows a title-less dialog holding a vertical, tappable list of strings with dividers between
 * rows. The constructor sizes the window to 80 percent of the display width and lets the height
 * follow the content. setItems and setOnItemClickListener store the data and callback that the
 * inner adapter reads on every bind. Items must be set before the dialog is first shown, because
 * onCreate attaches the adapter and getItemCount reads the list directly.
 */
package com.pelvavik.newapp.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;

import java.util.List;

public class CustomListDialog extends Dialog {

    private RecyclerView recyclerView;
    private List<String> items;
    private Context context;
    private ItemClickListener itemClickListener;

    public CustomListDialog(Context context) {
        super(context);
        this.context = context;
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayUtil.fillDisplayMetrics(context, metrics);
        // For example, a 1080-pixel-wide display gives 1080 * 0.8 = 864 pixels; the int cast drops
        // any fraction.
        lp.width = (int) (metrics.widthPixels * 0.8f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is stored as given, and the adapter reads this same list for counts and row text.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_custom_list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new ListAdapter2());
    }

    public interface ItemClickListener {
        void onClick(int position);

    }

    /**
     * The adapter draws from the dialog's items field; each row is a bare TextView, and the holder
     * keeps no extra fields.
     */
    private class ListAdapter2 extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(items.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound and passed to the listener, which
                    // has to be set before any row is tapped.
                    itemClickListener.onClick(position);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            TextView textView = new TextView(parent.getContext());
            // Rows are full width and 50dp tall, with 25dp of left padding and vertically centred
            // text at size 15, in sp, which is the unit setTextSize(float) uses.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(parent.getContext(), 50));
            textView.setLayoutParams(layoutParams);
            textView.setPadding(DisplayUtil.dp2px(parent.getContext(), 25),0,0,0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getContext().getResources().getColor(R.color.new_color_T3));
            textView.setTextSize(15);
            // This is an anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }
    }
}
