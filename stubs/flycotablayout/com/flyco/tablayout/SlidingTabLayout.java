// Stand-in for FlycoTabLayout's SlidingTabLayout: title tabs over a ViewPager with an underline that follows the pages; a click turns the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float pageOffset;
    private int pagerState = ViewPager.SCROLL_STATE_IDLE;
    private float textSizeSp = 14f;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private float indicatorHeightDp = 2f;
    private boolean indicatorWidthEqualTitle;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF333333);
    }

    /** Makes one tab per title; the tabs follow the pager and a click turns it. */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Checks on the arguments are skipped here. A null pager fails only when the listener is
        // added, and empty titles give no tabs. The titles count is never compared with the
        // adapter's page count. FlycoTabLayout's SlidingTabLayout throws IllegalStateException for
        // a null pager or adapter, for empty titles, and for a count mismatch.
        viewPager = vp;
        tabsContainer.removeAllViews();
        int padding = dp(20);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentTab = position;
                pageOffset = positionOffset;
                scrollToTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                if (pagerState == ViewPager.SCROLL_STATE_IDLE) {
                    // A jump with no scroll: move the underline here, as no scroll will.
                    currentTab = position;
                    pageOffset = 0f;
                    scrollToTab();
                    invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pagerState = state;
            }
        });
        currentTab = Math.min(vp.getCurrentItem(), Math.max(titles.length - 1, 0));
        pageOffset = 0f;
        updateTabStyles(currentTab);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** The title view of the tab at the position. */
    public TextView getTitleView(int position) {
        return (TextView) tabsContainer.getChildAt(position);
    }

    public void setTextsize(float textSizeSp) {
        this.textSizeSp = textSizeSp;
        updateTabStyles(viewPager != null ? viewPager.getCurrentItem() : currentTab);
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles(viewPager != null ? viewPager.getCurrentItem() : currentTab);
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles(viewPager != null ? viewPager.getCurrentItem() : currentTab);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Height of the underline in dp. */
    public void setIndicatorHeight(float heightDp) {
        indicatorHeightDp = heightDp;
        invalidate();
    }

    /** When true the underline is as wide as the title text, else as wide as the tab. */
    public void setIndicatorWidthEqualTitle(boolean equal) {
        indicatorWidthEqualTitle = equal;
        invalidate();
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setTextColor(i == selected ? textSelectColor : textUnselectColor);
            tab.setSelected(i == selected);
        }
    }

    private void scrollToTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + (int) (pageOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(target, 0), 0);
    }

    /** Left and right of the underline under one tab. */
    private float[] indicatorBounds(TextView tab) {
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorWidthEqualTitle) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextView tab = getTitleView(currentTab);
        if (tab == null) {
            return;
        }
        float[] bounds = indicatorBounds(tab);
        TextView next = getTitleView(currentTab + 1);
        if (next != null && pageOffset > 0f) {
            float[] nextBounds = indicatorBounds(next);
            bounds[0] += (nextBounds[0] - bounds[0]) * pageOffset;
            bounds[1] += (nextBounds[1] - bounds[1]) * pageOffset;
        }
        float height = indicatorHeightDp * getResources().getDisplayMetrics().density;
        float bottom = getHeight() - getPaddingBottom();
        float left = tabsContainer.getLeft() + bounds[0];
        float right = tabsContainer.getLeft() + bounds[1];
        canvas.drawRect(left, bottom - height, right, bottom, indicatorPaint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
