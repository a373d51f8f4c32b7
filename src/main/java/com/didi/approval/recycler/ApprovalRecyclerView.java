/*
 * A RecyclerView that wraps any adapter it is given in AutoLoadAdapter, which adds an optional
 * header row and one trailing row: either a loading footer or a no-more marker. A scroll listener
 * watches downward scrolls. When the last visible position is the final wrapped row and no load is
 * running, it marks loading, remembers that position and calls LoadMoreListener.onLoadMore. The
 * host then calls notifyMoreFinish, which clears the loading flag and, when passed false, swaps
 * the footer for the no-more row; reset restores the starting flags. setAdapter must run before
 * addHeaderView or setHeaderEnable, because those forward to the wrapper.
 */
package com.didi.approval.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.psngr.R;
import com.didi.es.util.Logger;

public class ApprovalRecyclerView extends RecyclerView {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_HEADER = 1;

    public static final int TYPE_FOOTER = 2;

    /**
     * Type of the trailing row shown after notifyMoreFinish(false) in place of the loading footer.
     */
    public static final int TYPE_NO_MORE = 3;

    public static final int TYPE_LIST = 4;

    //是否正在加载更多
    private boolean mIsLoadingMore;
    //加载更多时刷新的位置
    private int mLoadMorePosition;
    //是否显示底部加载更多
    private boolean mIsFooterEnable = true;

    /**
     * Set by notifyMoreFinish(false) and cleared only by reset; while it is set, getItemCount adds
     * one row for the no-more view.
     */
    private boolean mIsNomoreEnable = false;

    /**
     * Null until setAdapter receives a non-null adapter; the scroll listener and the header
     * methods dereference it.
     */
    private AutoLoadAdapter mAutoLoadAdapter;

    private LoadMoreListener mListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public ApprovalRecyclerView(Context context) {
        super(context);
        init();
    }

    public ApprovalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ApprovalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.log("ApprovalParams=" + mIsFooterEnable);
                Logger.log("ApprovalParams=" + mIsLoadingMore);
                if (mListener != null) {
                    // Only downward scrolls (dy > 0) can trigger a load, and mIsLoadingMore blocks
                    // repeat triggers while the host fetches. For example, 10 inner rows plus the
                    // footer give a count of 11, so the load fires when position 10, the footer,
                    // becomes visible.
                    if (mIsFooterEnable && !mIsLoadingMore && dy > 0) {
                        int lastPosition = getLastVisiblePosition();
                        Logger.log("ApprovalParams1=" + lastPosition);
                        if (lastPosition + 1 == mAutoLoadAdapter.getItemCount()) {
                            Logger.log("ApprovalParams2=" + lastPosition);
                            setLoadingMore(true);
                            // Remembered so that notifyMoreFinish can send a removal notice for
                            // this row.
                            mLoadMorePosition = lastPosition;
                            mListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mListener = listener;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }

    /**
     * A null argument keeps whatever wrapper was installed before. Passing true to swapAdapter
     * removes and recycles the existing views instead of reusing them for the new adapter.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (null != adapter) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * Reads the first visible position before replacing the layout manager, because the new
     * manager has no position yet. It then scrolls the new manager there, so the user keeps their
     * place.
     */
    public void switchLayoutManager(LayoutManager layout) {

        int firstVisible = getFirstVisiblePosition();
        setLayoutManager(layout);
        getLayoutManager().scrollToPosition(firstVisible);
    }

    /**
     * Returns 0 for layout managers outside the LinearLayoutManager family, so switching away from
     * one of those restarts at the top.
     */
    private int getFirstVisiblePosition() {

        int firstVisible = 0;

        if (getLayoutManager() instanceof LinearLayoutManager) {

            firstVisible = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        } else if (getLayoutManager() instanceof GridLayoutManager) {

            firstVisible = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        }

        return firstVisible;
    }

    /**
     * Smallest entry of positions; an empty array yields Integer.MAX_VALUE.
     */
    private int getMinPositions(int[] positions) {
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }


    /**
     * For other layout managers it treats the last item (itemCount - 1) as visible, so the load
     * check then passes on any downward scroll.
     */
    private int getLastVisiblePosition() {
        int lastVisible = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        } else {
            lastVisible = getLayoutManager().getItemCount() - 1;
        }


        return lastVisible;
    }

    /**
     * Largest entry of positions; an empty array yields Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    public void addHeaderView(int resId) {
        mAutoLoadAdapter.addHeaderView(resId);
    }

    public void setHeaderEnable(boolean isEnable) {
        mAutoLoadAdapter.setHeaderEnable(isEnable);
    }

    public void setLoadMoreEnable(boolean isEnable) {
        this.mIsFooterEnable = isEnable;
    }

    /**
     * Call once per onLoadMore, after the new items are in the inner adapter. Passing false ends
     * paging: the footer stops counting and the no-more row takes its place. The removal notice is
     * skipped while mLoadMorePosition is still 0, that is, when no load has fired since reset.
     */
    public void notifyMoreFinish(boolean isEnable) {
        setLoadMoreEnable(isEnable);
        if (!isEnable) {
            mIsNomoreEnable = true;
        }
        Logger.log("ApprovalParams3=" + mLoadMorePosition);
        if (mLoadMorePosition != 0) {
            //这里在刷新加载个数时要先去掉footer
            getAdapter().notifyItemRemoved(mLoadMorePosition);
        }
        mIsLoadingMore = false;
    }

    /**
     * position is a wrapper position, so with a header shown, pass the inner index plus one; for
     * example, an updateData result of 2 becomes 3.
     */
    public void notifyItemUpdate(int position) {
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Sends no adapter notification, so callers refresh afterwards for the trailing row to match
     * the restored flags.
     */
    public void reset() {
        mIsNomoreEnable = false;
        mIsFooterEnable = true;
        mIsLoadingMore = false;
        mLoadMorePosition = 0;
    }

    /**
     * Positions are passed to the inner adapter less one when a header is shown. Inner rows get view type TYPE_LIST
     * under a LinearLayoutManager and TYPE_NORMAL otherwise, and the inner onCreateViewHolder
     * receives those values.
     */
    public class AutoLoadAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Adapter mInternalAdapter;
        //头部显示开关
        private boolean mIsHeaderEnable;
        private int mHeaderResId;

        AutoLoadAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
            mIsHeaderEnable = false;
        }

        /**
         * Position 0 is the header only when it is enabled and a layout id has been given. The
         * last position is the footer while loading is enabled, otherwise the no-more row if that
         * flag is set. With both flags off, the last position is an ordinary inner row.
         */
        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NORMAL;
            int endPosition = getItemCount() - 1;
            Logger.log("ApprovalParams=" + endPosition);
            Logger.log("ApprovalParams=" + position);
            Logger.log("ApprovalParams=" + mIsFooterEnable);
            if (0 == position && mIsHeaderEnable && mHeaderResId > 0) {
                type = TYPE_HEADER;
            } else if (endPosition == position && mIsFooterEnable) {
                type = TYPE_FOOTER;
            } else if (endPosition == position && mIsNomoreEnable) {
                type = TYPE_NO_MORE;
            } else if (getLayoutManager() instanceof LinearLayoutManager) {
                type = TYPE_LIST;
            }

            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Logger.log("ApprovaldoCreateViewHolder");

            ViewHolder holder = null;
            if (viewType == TYPE_HEADER) {
                // mHeaderResId is inflated directly; getItemViewType returns TYPE_HEADER only when
                // it is positive.
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(mHeaderResId, parent, false);
                holder = new HeaderViewHolder(loadingView);
            } else if (viewType == TYPE_FOOTER) {
                Logger.log("ApprovaldoCreateViewHolder");
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_adapter_loading_layout, parent, false);
                holder = new FooterViewHolder(loadingView);
            } else if (viewType == TYPE_NO_MORE) {
                Logger.log("ApprovaldoCreateViewHolder");
                View nomoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_adapter_nomore_layout, parent, false);
                // The no-more row reuses FooterViewHolder; only the inflated layout differs.
                holder = new FooterViewHolder(nomoreView);
            } else {
                holder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Logger.log("ApprovaldoBindViewHolder");
            // Recomputes the type for this position, so header and trailing rows never reach the
            // inner adapter's bind. For example, with a header shown, wrapper position 1 binds
            // inner item 0.
            int type = getItemViewType(position);
            if (type != TYPE_FOOTER && type != TYPE_HEADER && type != TYPE_NO_MORE) {
                int innerPosition = (mIsHeaderEnable && mHeaderResId > 0) ? position - 1 : position;
                mInternalAdapter.onBindViewHolder(holder, innerPosition);
            }
        }

        @Override
        public int getItemCount() {
            // The header is counted whenever mIsHeaderEnable is true, while the type and bind
            // checks also require mHeaderResId > 0, so set a layout id before enabling the header.
            // For example, 10 inner items with header and footer on give 12.
            int itemCount = mInternalAdapter.getItemCount();
            if (mIsFooterEnable) {
                itemCount++;
            }

            if (mIsHeaderEnable) {
                itemCount++;
            }

            if (mIsNomoreEnable) {
                itemCount++;
            }

            return itemCount;
        }

        /**
         * Header and trailing rows hold no fields and are never bound; their layouts are static.
         */
        public class HeaderViewHolder extends ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class FooterViewHolder extends ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Sends no change notification; enable before data arrives or refresh afterwards.
         */
        public void setHeaderEnable(boolean isEnable) {
            mIsHeaderEnable = isEnable;
        }

        public void addHeaderView(int resId) {
            mHeaderResId = resId;
        }
    }
}
