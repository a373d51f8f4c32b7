/*
 * SwipeMenuListView that watches its own scrolling and, while load-more is on, asks the listener
 * for the next page through onRefresh once the last row is visible. A loading flag stops repeated
 * requests while scroll events keep coming; the caller clears it with stopLoading, showNoMoreData
 * or showLoadFailed. The footer TextView shows the loading, no-more and failed texts and is hidden
 * otherwise.
 */
package com.didi.es.fw.ui.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.didi.es.psngr.R;

/**
 * A swipe-menu list with a footer that loads more: when load-more is on and the last row comes
 * into view, the listener is asked to refresh (load the next page) and the footer says it is
 * loading, until the page stops loading, has no more data or failed.
 */
public class SwipeListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        default void onLoadMore() {
        }

        default void onRefreshFinished() {
        }
    }

    private XListViewListener listener;
    private final TextView footer;
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    private boolean loading;
    /**
     * Nothing in this class clears it, so after showNoMoreData the list requests no further page.
     */
    private boolean noMoreData;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
        // The footer is not selectable and counts in totalItemCount, which is why onScroll
        // compares against the footer count.
        addFooterView(footer, null, false);
        // The list is its own scroll listener, and a later setOnScrollListener call would replace
        // it.
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            footer.setVisibility(GONE);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        // Only stored and read back; nothing in this class acts on it.
        pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    /**
     * Hides the footer and tells the listener the load ended.
     */
    public void stopLoading() {
        loading = false;
        footer.setVisibility(GONE);
        if (listener != null) {
            listener.onRefreshFinished();
        }
    }

    public void stopLoadMore() {
        stopLoading();
    }

    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        showFooter(R.string.xlistview_footer_no_more);
    }

    public void setNoMoreData() {
        showNoMoreData();
    }

    public void showLoadFailed() {
        loading = false;
        // Clears loading without setting noMoreData, so the next scroll to the end asks again.
        showFooter(R.string.xlistview_footer_load_failed);
    }

    public void setLoadFailed() {
        showLoadFailed();
    }

    private void showFooter(int textRes) {
        footer.setText(textRes);
        footer.setVisibility(VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no rows the total is just the footer, e.g. 1 <= 1, so an empty list never asks for
        // more.
        if (!pullLoadEnable || loading || noMoreData || listener == null || totalItemCount <= getFooterViewsCount()) {
            return;
        }
        // E.g. first 8, 5 visible, total 13: 8 + 5 >= 13 marks loading and requests the next page.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            showFooter(R.string.xlistview_footer_loading);
            listener.onRefresh();
        }
    }
}
