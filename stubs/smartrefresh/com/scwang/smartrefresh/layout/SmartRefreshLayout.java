// Stand-in for SmartRefreshLayout 1.0.x: wraps one content view, pull down at its top to refresh, pull up at its bottom to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int NONE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int REFRESHING = 2;
    private static final int PULLING_UP = 3;
    private static final int LOADING = 4;

    private int state = NONE;
    private MaterialHeader header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore;
    /** Pull distance that starts a refresh or a load; also the height of the header and footer. */
    private final int triggerHeight;
    private final int touchSlop;
    private float downY;
    private float startY;
    /** Above 0 the header shows, below 0 the footer. */
    private float offset;
    private ValueAnimator animator;
    /** Whether the content was last seen scrolled to its end, so arriving there loads only once. */
    private boolean contentAtEnd;

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (state == NONE) {
                startRefresh();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            boolean atEnd = content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1);
            if (atEnd && !contentAtEnd && enableAutoLoadmore && enableLoadmore && state == NONE) {
                startLoadmore();
            }
            contentAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF666666);
        addView(footer);
    }

    /**
     * This takes only a MaterialHeader, where the library's setRefreshHeader accepts any
     * RefreshHeader.
     */
    public void setRefreshHeader(MaterialHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    /** Starts a refresh as if pulled, once the views that are being set up are in place. */
    public void autoRefresh() {
        autoRefresh(0);
    }

    /** Starts a refresh after the given delay in milliseconds. */
    public void autoRefresh(int delayed) {
        removeCallbacks(autoRefreshTask);
        postDelayed(autoRefreshTask, delayed);
    }

    /** Turns pulling up for more on or off. */
    public void setEnableLoadmore(boolean enabled) {
        enableLoadmore = enabled;
    }

    /** Turns on loading more by itself when the content is scrolled to its end. */
    public void setEnableAutoLoadmore(boolean enabled) {
        enableAutoLoadmore = enabled;
    }

    @Override
    public void finishLoadmore() {
        if (state == LOADING) {
            state = NONE;
            animateTo(0);
        }
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = NONE;
            if (header != null) {
                header.setRefreshing(false);
            }
            animateTo(0);
        }
    }

    @Override
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    private void startRefresh() {
        state = REFRESHING;
        if (header != null) {
            header.setRefreshing(true);
        }
        animateTo(triggerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        footer.setText("正在加载…");
        animateTo(-triggerHeight);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /** The wrapped view: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** Begins a pull when the move goes past the slop at the matching edge of the content. */
    private boolean beginPull(float y) {
        View content = content();
        if (state != NONE || content == null) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            state = PULLING_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            state = PULLING_UP;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        startY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return beginPull(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == NONE) {
                    beginPull(y);
                }
                if (state == PULLING_DOWN) {
                    setOffset(Math.min(Math.max(0f, (y - startY) / 2f), 2f * triggerHeight));
                } else if (state == PULLING_UP) {
                    setOffset(Math.max(Math.min(0f, (y - startY) / 2f), -2f * triggerHeight));
                    footer.setText(-offset >= triggerHeight ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING_DOWN) {
                    if (offset >= triggerHeight) {
                        startRefresh();
                    } else {
                        state = NONE;
                        animateTo(0);
                    }
                } else if (state == PULLING_UP) {
                    if (-offset >= triggerHeight) {
                        startLoadmore();
                    } else {
                        state = NONE;
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.setTranslationY(Math.max(value, 0f));
            header.setProgress(Math.max(value, 0f) / triggerHeight);
        }
        footer.setTranslationY(Math.min(value, 0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int barWidth = MeasureSpec.makeMeasureSpec(Math.max(innerWidth, 0), MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(triggerHeight, MeasureSpec.EXACTLY);
        footer.measure(barWidth, barHeight);
        if (header != null) {
            header.measure(barWidth, barHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - triggerHeight, right, top);
        }
        footer.layout(left, bottom, right, bottom + triggerHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        removeCallbacks(autoRefreshTask);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
