/*
 * Adds endless-scroll loading to a RecyclerView. setAdapter wraps the caller's adapter in
 * LoadMoreAdapter, which adds an optional header row at the top and one trailing row that shows
 * "loading" or "no more". A scroll listener, installed by every constructor, calls
 * OnLoadMoreListener when a downward scroll reaches the last adapter position. It sets loadingMore
 * so no second request starts until finishLoadMore clears it. The flags loadMoreEnabled, noMore
 * and loadingMore are shared by the listener and the wrapper's item count and view types.
 * setAdapter must run before setHeaderLayout or setHeaderEnable, because both go through
 * wrapperAdapter.
 */
package com.didi.es.biz.preapproval.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;

public class ApprovalRecyclerView extends RecyclerView {

    /**
     * Called once per page request; the owner answers by calling finishLoadMore.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    /**
     * The wrapper's own view types. Ordinary rows reach the wrapped adapter's onCreateViewHolder
     * as TYPE_LINEAR or TYPE_NORMAL, not as that adapter's own types.
     */
    public static final int TYPE_NORMAL = 0x0000;
    public static final int TYPE_HEADER = 0x0001;
    public static final int TYPE_LOADING = 0x0002; //footer
    public static final int TYPE_NO_MORE = 0x0003;
    public static final int TYPE_LINEAR = 0x0004;


    /**
     * True from the start, so the wrapper counts a loading row as soon as an adapter is set.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set only by finishLoadMore(false); it adds a "no more" row to the count.
     */
    private boolean noMore = false;
    /**
     * Guard that blocks repeat requests while a page is loading.
     */
    private boolean loadingMore;

    private LoadMoreAdapter wrapperAdapter;

    /**
     * Last visible position when a load was triggered; 0 means none since construction or
     * resetLoadMore.
     */
    private int loadMorePosition;

    public ApprovalRecyclerView(Context context) {
        super(context);
        setupScrollListener();
    }

    public ApprovalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollListener();
    }

    public ApprovalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollListener();
    }

    private void setupScrollListener() {
        super.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppLogger.e("ApprovalParams=" + loadMoreEnabled);
                AppLogger.e("ApprovalParams=" + loadingMore);
                // Only downward scrolls (dy > 0) with a listener, loading enabled and no load in
                // progress are checked.
                if (loadMoreListener != null && loadMoreEnabled && !loadingMore && dy > 0) {
                    int lastVisiblePosition = getLastVisiblePosition();
                    AppLogger.e("ApprovalParams1=" + lastVisiblePosition);
                    // Fires when the last row is visible. For example, with 10 wrapped items,
                    // loading enabled and no header, the count is 11 and the loading row sits at
                    // 10, so 10 + 1 == 11 triggers.
                    if (lastVisiblePosition + 1 == wrapperAdapter.getItemCount()) {
                        AppLogger.e("ApprovalParams2=" + lastVisiblePosition);
                        // The guard is set before the callback, so scroll events during the
                        // request cannot trigger it again.
                        setLoadingMore(true);
                        loadMorePosition = lastVisiblePosition;
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter keeps the previous wrapper; otherwise every call builds a new wrapper
        // around the given adapter.
        if (adapter != null) {
            wrapperAdapter = new LoadMoreAdapter(adapter);
        }
        super.swapAdapter(wrapperAdapter, true);
    }

    /**
     * Keeps the first visible row in place when the layout manager changes, for example from list
     * to grid.
     */
    public void setLayoutManagerKeepPosition(LayoutManager layout) {
        int first = getFirstVisiblePosition();
        setLayoutManager(layout);
        getLayoutManager().scrollToPosition(first);
    }

    private int getFirstVisiblePosition() {
        // GridLayoutManager extends LinearLayoutManager, so both branches make the same call;
        // other managers give 0.
        if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        return 0;
    }

    /**
     * Gives Integer.MAX_VALUE for an empty array.
     */
    private int minOf(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int pos : positions) {
            min = Math.min(min, pos);
        }
        return min;
    }

    private int getLastVisiblePosition() {
        if (getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        // For other managers the last item counts as visible, so any qualifying downward scroll
        // meets the check in onScrolled.
        return getLayoutManager().getItemCount() - 1;
    }

    /**
     * Gives Integer.MIN_VALUE for an empty array.
     */
    private int maxOf(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int pos : positions) {
            max = Math.max(max, pos);
        }
        return max;
    }

    public void setHeaderLayout(int headerLayout) {
        wrapperAdapter.setHeaderLayout(headerLayout);
    }

    public void setHeaderEnable(boolean showHeader) {
        wrapperAdapter.setHeaderEnabled(showHeader);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    /**
     * Passing false turns the trailing row from loading into "no more", and true keeps the loading
     * row. Position 0 means no load was triggered, so no removal is announced.
     */
    public void finishLoadMore(boolean loadMoreEnabled) {
        setLoadMoreEnable(loadMoreEnabled);
        if (!loadMoreEnabled) {
            noMore = true;
        }
        AppLogger.e("ApprovalParams3=" + loadMorePosition);
        if (loadMorePosition != 0) {
            getAdapter().notifyItemRemoved(loadMorePosition);
        }
        // Clearing the guard last lets the next downward scroll start a new request.
        loadingMore = false;
    }


    public void refreshItem(int position) {
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Restores the starting state for a fresh list; it does not notify the adapter.
     */
    public void resetLoadMore() {
        this.noMore = false;
        this.loadMoreEnabled = true;
        this.loadingMore = false;
        this.loadMorePosition = 0;
    }

    /**
     * Maps the wrapped adapter's rows between an optional header and a trailing footer row.
     */
    public class LoadMoreAdapter extends Adapter<ViewHolder> {

        private final Adapter wrappedAdapter;
        private int headerLayout;
        private boolean headerEnabled;

        LoadMoreAdapter(Adapter adapter) {
            wrappedAdapter = adapter;
            headerEnabled = false;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with the header enabled and set, 5 wrapped items and loading enabled,
            // the count is 7: position 0 is the header, 6 is the loading row and 1 to 5 are
            // ordinary rows.
            int lastPosition = getItemCount() - 1;
            AppLogger.e("ApprovalParams=" + lastPosition);
            AppLogger.e("ApprovalParams=" + position);
            AppLogger.e("ApprovalParams=" + loadMoreEnabled);
            // A header needs both the flag and a layout id above 0.
            if (position == 0 && headerEnabled && headerLayout > 0) {
                return TYPE_HEADER;
            }
            // The loading row wins over "no more"; if both flags are false, the last row is an
            // ordinary item.
            if (lastPosition == position) {
                if (loadMoreEnabled) return TYPE_LOADING;
                if (noMore) return TYPE_NO_MORE;
            }
            // Grid managers are LinearLayoutManager subclasses too, so they also get TYPE_LINEAR.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                return TYPE_LINEAR;
            }
            return TYPE_NORMAL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AppLogger.e("ApprovaldoCreateViewHolder");
            if (viewType == TYPE_HEADER) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false));
            }
            if (viewType == TYPE_LOADING) {
                AppLogger.e("ApprovaldoCreateViewHolder");
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_adapter_loading_layout, parent, false));
            }
            if (viewType == TYPE_NO_MORE) {
                AppLogger.e("ApprovaldoCreateViewHolder");
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_adapter_nomore_layout, parent, false));
            }

            // Header and footer types are handled above; every other type goes to the wrapped
            // adapter.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AppLogger.e("ApprovaldoBindViewHolder");
            // The type is worked out again here so that wrapper rows are skipped and only real
            // items are forwarded.
            int viewType = getItemViewType(position);
            // The wrapper's position is passed on less one with a header, so the wrapped
            // adapter's first row arrives as position 0.
            if (viewType == TYPE_LOADING || viewType == TYPE_HEADER || viewType == TYPE_NO_MORE) {
                // don't bind
            } else {
                //noinspection unchecked
                wrappedAdapter.onBindViewHolder(holder, (headerEnabled && headerLayout > 0) ? position - 1 : position);
            }
        }


        @Override
        public int getItemCount() {
            // Each flag adds a row. For example, 10 wrapped items with loading and the header on
            // give 12.
            int count = wrappedAdapter.getItemCount();
            if (loadMoreEnabled) count++;
            if (headerEnabled) count++;
            if (noMore) count++;
            return count;
        }

        /**
         * Setters in this adapter do not notify the view; a refresh has to come from elsewhere.
         */
        public void setHeaderEnabled(boolean headerEnabled) {
            this.headerEnabled = headerEnabled;
        }

        public void setHeaderLayout(int headerLayout) {
            this.headerLayout = headerLayout;
        }

        /**
         * Footer and header holders are plain and never bound; their layouts are shown as
         * inflated.
         */
        public class FooterViewHolder extends ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class ItemViewHolder extends ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
