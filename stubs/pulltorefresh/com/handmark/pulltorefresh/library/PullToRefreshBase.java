// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library),
// which no registry serves: a view wrapping a scrollable view that reports a drag past its start or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which edge of the view may be pulled. */
    public enum Mode { PULL_FROM_START, PULL_FROM_END }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private Mode refreshingFrom;
    private float downY;
    private boolean pulling;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * getResources().getDisplayMetrics().density;
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** True when the wrapped view shows its first (PULL_FROM_START) or last (PULL_FROM_END) row fully. */
    protected abstract boolean isAtEdge(Mode edge);

    /** Shows or hides the spinner at the given edge. */
    protected abstract void showIndicator(Mode edge, boolean shown);

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshingFrom != null;
    }

    public void onRefreshComplete() {
        if (refreshingFrom != null) {
            showIndicator(refreshingFrom, false);
            refreshingFrom = null;
        }
    }

    /**
     * Called by the touch handling when a drag has gone past the given edge: starts a refresh there
     * if the mode allows that edge, a listener is set and no refresh is running.
     */
    public void refreshFrom(Mode edge) {
        // Only the one edge named by mode can refresh; the library's Mode also has BOTH, DISABLED
        // and MANUAL_REFRESH_ONLY, which this stub lacks.
        if (edge != mode || listener == null || refreshingFrom != null) {
            return;
        }
        refreshingFrom = edge;
        showIndicator(edge, true);
        if (edge == Mode.PULL_FROM_START) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return refreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Follows a vertical drag; returns true while it is a pull past the edge allowed by the mode. */
    private boolean track(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && Math.abs(dy) > touchSlop) {
                    Mode edge = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
                    pulling = edge == mode && isAtEdge(edge);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && Math.abs(dy) >= pullDistance) {
                    refreshFrom(dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
                }
                pulling = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }
}
