package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (1.x is not served, and the served 2.x is built on the old
 * support library): its content, then an optional ClassicsFooter. Pulling down past 64 dp while
 * the content is at its top starts a refresh, which lasts until finishRefresh().
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final float pull;
    private OnRefreshListener listener;
    private boolean enableLoadMore = true, noMoreData, refreshing, dragging;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pull = 64 * getResources().getDisplayMetrics().density;
    }

    /**
     * Here this only decides whether the footer may show; in the library it turns pull-up loading
     * on or off, and this stub has no pull-up loading.
     */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        showFooter();
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        showFooter();
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    private void showFooter() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsFooter) {
                ClassicsFooter footer = (ClassicsFooter) getChildAt(i);
                footer.setText(ClassicsFooter.REFRESH_FOOTER_NOTHING);
                footer.setVisibility(enableLoadMore && noMoreData ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > pull / 4) {
            dragging = !canScrollUp(this);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            if (ev.getY() - downY >= pull && listener != null) {
                refreshing = true;
                listener.onRefresh(this);
            }
        }
        return dragging || super.onTouchEvent(ev);
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
