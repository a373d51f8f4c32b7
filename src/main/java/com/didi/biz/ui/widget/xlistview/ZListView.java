/*
 * A ListView that asks its listener for more rows when scrolling stops with the last position in
 * view, or when the footer is tapped. The footer's text shows the state: loading, failed (tap to
 * retry), no more rows, or blank. The loading and noMoreData flags gate both triggers. The
 * listener clears loading through the stop and set methods. Only refresh() clears noMoreData.
 */
package com.didi.biz.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.psngr.R;

/**
 * A list that asks its listener for more rows when it is scrolled to the end (load more) and
 * for fresh rows (refresh); its footer tells the state: loading, failed (tap to retry), or no
 * more rows.
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener {

    public interface ZListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Told of the list's scrolling in place of the list's own load-more check. */
    public interface ScrollListener extends AbsListView.OnScrollListener {
    }

    /**
     * While this is null, neither loading more nor refreshing calls anyone.
     */
    private ZListViewListener listener;
    private final TextView footer;
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    /**
     * Set by startLoadMore and cleared by every stop and set method, so only one load-more request
     * is asked for at a time.
     */
    private boolean loading;
    /**
     * Stays true until refresh() runs, so scrolling or tapping after the last page asks for
     * nothing.
     */
    private boolean noMoreData;

    public ZListView(Context context) {
        this(context, null);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Twelve density-independent pixels in pixels; at density 2.0 this gives 24.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries after setLoadFailed, but does nothing while loading or once no
                // more rows are left.
                if (!loading && !noMoreData) {
                    startLoadMore();
                }
            }
        });
        // Added as a non-selectable item, so getCount includes it and the last position is the
        // footer.
        addFooterView(footer, null, false);
        // Hidden until setPullLoadEnable(true).
        footer.setVisibility(GONE);
        // The list is its own scroll listener; setting another scroll listener replaces this one
        // and stops load-more on scroll.
        setOnScrollListener(this);
    }

    public void setXListViewListener(ZListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Asks the listener for fresh rows (the list was pulled down). */
    public void refresh() {
        // Clearing noMoreData lets load-more fire again once the refreshed rows are shown.
        if (pullRefreshEnable && listener != null) {
            noMoreData = false;
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || listener == null) {
            return;
        }
        // Set before the listener runs, so a listener that calls stopLoadMore at once leaves it
        // cleared.
        loading = true;
        footer.setText(R.string.common_loading_msg);
        listener.onLoadMore();
    }

    public void stopRefresh() {
        loading = false;
    }

    public void stopLoadMore() {
        loading = false;
        // The footer stays visible but blank.
        footer.setText("");
    }

    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    public void setLoadFailed() {
        loading = false;
        footer.setText(R.string.order_fetch_err_retry);
    }

    public void setNoMoreData() {
        loading = false;
        noMoreData = true;
        footer.setText(R.string.list_no_more_data);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, so one fling asks once. With 20 rows and the footer,
        // getCount is 21, so this fires when position 20 is in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
                && !loading && !noMoreData) {
            startLoadMore();
        }
    }

    /**
     * Left empty: the end-of-list check runs only on scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
