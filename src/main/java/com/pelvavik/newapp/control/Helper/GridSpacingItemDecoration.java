package com.pelvavik.newapp.control.Helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//列数
    private int spacing;//间隙
    private boolean includeEdge;//是否包括边缘

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        //取模 例如 8 % 3 = 2。
        int column = position % spanCount; // item column
        if (includeEdge) {
            // Left and right insets are derived per column so that every item loses the same width
            // and each gap is spacing wide. With spanCount 3 and spacing 30, the columns get
            // left/right of 30/10, 20/20 and 10/30, so each inner gap is 10+20 = 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            //计算右边距.
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount && isFirstRow(position)) { // top edge
                outRect.top = spacing;
            }
            //底部边距总是设置.
            outRect.bottom = spacing; // item bottom
        } else {

            // Without edges the outer columns sit flush. With spanCount 3 and spacing 30, the
            // columns get 0/20, 10/10 and 20/0, and the gaps are still 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            //计算右边距.
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get a top inset, so the first row touches the top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    /**
     * 返回给定元素的位置是否在第一行
     *
     * @param pos 位置
     * @return 在第一行时为 true
     */
    private boolean isFirstRow(int pos) {
        return pos <= spanCount - 1;
    }

}
