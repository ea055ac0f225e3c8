/*
 * Adapts the pull-to-refresh layout to AbsListView children. It reads the list's adapter, its
 * first and last visible positions and the edges of its children to tell the base class when the
 * list rests at its top or bottom. Each constructor registers this object as the list's scroll
 * listener. Every scroll event is then passed on to the screen's callback when that callback also
 * implements the scroll-listener interface.
 */
package com.garvitor.ibody.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import unnamed.ListCallback;

/**
 * PullToRefresh for lists: pulling is allowed when the list shows its first item at the top (or
 * its last item at the bottom).
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {
    private ListCallback callback;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // setOnScrollListener replaces any listener set earlier, so other code receives this
        // list's scroll events only through setCallback.
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        refreshableView.setOnScrollListener(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView) refreshableView).setAdapter(adapter);
    }

    /**
     * Keeps the screen's callback; one that is an AbsListView.OnScrollListener gets the list's
     * scroll events.
     */
    public final void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the callback is null, or is not a scroll listener, scroll events are dropped.
        if (callback instanceof AbsListView.OnScrollListener) {
            ((AbsListView.OnScrollListener) callback).onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (callback instanceof AbsListView.OnScrollListener) {
            ((AbsListView.OnScrollListener) callback).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = refreshableView.getAdapter();
        // An unset or empty adapter, or a list with no laid-out children, counts as already at the
        // top, so such a list can always be pulled.
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        View first = refreshableView.getChildAt(0);
        // Both tests are needed: position 0 may be visible while partly scrolled off. Its top must
        // also sit at or below the top padding.
        return refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = refreshableView.getAdapter();
        int count = refreshableView.getCount();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        // This mirrors the start test: the last item must be visible and its bottom must clear the
        // bottom padding. For example, with count 20 the last visible position must be 19.
        return refreshableView.getLastVisiblePosition() == count - 1
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }
}
