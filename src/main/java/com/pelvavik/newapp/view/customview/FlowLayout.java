/*
 * Lays children out left to right, wrapping to a new row when the next child plus its horizontal
 * margins would pass the available width. onMeasure measures every child and sums the row heights
 * to size itself when its specs are not EXACTLY. onLayout repeats the same wrapping on the
 * measured sizes, fills lines and lineHeights, then places the rows top to bottom. Children must
 * carry MarginLayoutParams, which generateLayoutParams supplies for children inflated from XML.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.newapp.baselib.control.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Both lists are rebuilt on every onLayout and kept index for index. lines holds each row's
     * children, and lineHeights holds the row's tallest child height plus its vertical margins.
     */
    private List<List<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();

    private static final String TAG = FlowLayout.class.getSimpleName();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        int width = getWidth();
        List<View> lineViews = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // With width 300, children of 120, 120 and 100, margins included, reach 120, then 240,
            // then 340 > 300, so the third child starts a second row. If a row's first child is
            // already too wide, an empty row of height 0 is closed first.
            if (childWidth + margin.leftMargin + margin.rightMargin + lineWidth > width) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineViews = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth + margin.leftMargin + margin.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + margin.topMargin + margin.bottomMargin);
            lineViews.add(child);
        }
        // The last row is never closed inside the loop, so it is added here; with no children,
        // this adds one empty row of height 0.
        lineHeights.add(lineHeight);
        lines.add(lineViews);

        int maxCount = lines.size();
        int curTop = 0;
        for (int i = 0; i < maxCount; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            int curLeft = 0;
            int index = lineViews.size();
            for (int j = 0; j < index; j++) {
                View child = lineViews.get(j);
                // GONE children get no layout call and do not advance curLeft.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                int leftChild = marginLayoutParams.leftMargin + curLeft;
                // rightChild holds the child's top edge, which is the row top plus the top margin.
                // The child is placed at its measured size.
                int rightChild = marginLayoutParams.topMargin + curTop;
                child.layout(leftChild, rightChild, leftChild + child.getMeasuredWidth(), rightChild + child.getMeasuredHeight());
                curLeft += child.getMeasuredWidth() + marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
            }
            // Rows stack by their own heights, which include vertical margins, so the next row
            // starts just below the previous row's tallest child.
            curTop += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        LogUtil.error(TAG, "sizeWidth = " + sizeWidth);

        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;
        int height = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // measureChild subtracts this layout's padding from the parent specs but not the
            // child's margins, so the margins are added to the sizes below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The wrap rule matches onLayout but uses the spec width. A wrap folds the finished
            // row into width and height and starts a new row holding only this child.
            if (lineWidth + childWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The final child also closes the last row; with no children the loop never runs and
            // both sizes stay 0.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // EXACTLY keeps the given size. Any other mode uses the content size, for example rows of
        // 40 and 50 give a height of 90.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }
}
