// Small working replacement for SmartRefreshLayout (not served): a layout around one scrolling
// child. A pull down while the child is at its top calls the listener's onRefresh; a pull up while
// it is at its end calls onLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean autoLoadMore = true;
    private boolean overScrollBounce = true;
    private float downY;
    private final int threshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    /**
     * Here this only switches on or off the one-third drag offset shown while a finger pulls; in
     * the library it governs the bounce after a fling past the content's edge.
     */
    public void setEnableOverScrollBounce(boolean enabled) {
        overScrollBounce = enabled;
    }

    /**
     * The success flag is ignored and the layout jumps back with no animation; the library's
     * finishRefresh closes its header with an animation and uses the flag for what the header
     * shows.
     */
    public void finishRefresh(boolean success) {
        refreshing = false;
        setTranslationY(0);
    }

    public void finishLoadMore(boolean success) {
        loading = false;
        setTranslationY(0);
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View child = content();
            return child != null && (dy > threshold && !child.canScrollVertically(-1)
                    || dy < -threshold && !child.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (overScrollBounce) {
                    setTranslationY(dy / 3);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setTranslationY(0);
                if (dy > threshold) {
                    refresh();
                } else if (dy < -threshold) {
                    loadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (autoLoadMore && dyConsumed > 0 && !target.canScrollVertically(1)) {
            loadMore();
        }
    }

    private void refresh() {
        if (listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        if (listener != null && !loading && !refreshing) {
            loading = true;
            listener.onLoadMore(this);
        }
    }
}
