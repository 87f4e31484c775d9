// Stand-in for the pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh.library),
// which no registry serves: a real ListView whose row 0 is the (non-clickable) refresh header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final ProgressBar headerSpinner;
    private final ProgressBar footerSpinner;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
        headerSpinner = addSpinnerRow(true);
        footerSpinner = addSpinnerRow(false);
    }

    /**
     * The rows here hold only a spinner, shown or hidden at once. In the pull-to-refresh library,
     * the header and footer rows hold a loading layout whose label and image follow the pull.
     */
    private ProgressBar addSpinnerRow(boolean header) {
        FrameLayout row = new FrameLayout(getContext());
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setVisibility(View.GONE);
        row.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (header) {
            refreshableView.addHeaderView(row, null, false);
        } else {
            refreshableView.addFooterView(row, null, false);
        }
        return spinner;
    }

    @Override
    protected boolean isAtEdge(Mode edge) {
        ListView list = refreshableView;
        int children = list.getChildCount();
        if (children == 0) {
            return true;
        }
        // The spinner rows are empty while hidden, so the list lays out from the first or to the last data row.
        if (edge == Mode.PULL_FROM_START) {
            return list.getFirstVisiblePosition() <= list.getHeaderViewsCount()
                    && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return list.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount()
                && list.getChildAt(children - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return !isAtEdge(direction < 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    @Override
    protected void showIndicator(Mode edge, boolean shown) {
        (edge == Mode.PULL_FROM_START ? headerSpinner : footerSpinner).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }
}
