/*
 * Wraps any adapter it is given in an AutoLoadAdapter that adds an optional header row at the top
 * and a loading footer or a no-more row at the bottom, and calls a load-more listener when the
 * user scrolls down to the last row. The scroll listener set up in init compares the last visible
 * position with the wrapper's count; on a match it marks loading, remembers the position and calls
 * onLoadMore. The caller then reports the result through notifyMoreFinish, which clears the
 * loading flag and decides whether the footer or the no-more row is counted next. The footer flags
 * live in this view and are read by the inner adapter, so changing them changes the item count;
 * reset re-enables the footer and clears the rest.
 */
package com.didi.es.biz.travel.traveldetail.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.base.util.LogUtils;
import com.didi.es.psngr.R;

public class ScheduleRecyclerView extends RecyclerView {

    public static final int TYPE_NORMAL = 0;// 一般布局
    public static final int TYPE_HEADER = 1; // 头布局
    public static final int TYPE_FOOTER = 2; // 尾布局
    /**
     * Last row after notifyMoreFinish(false); the wrapper creates no view for it, so the wrapped
     * adapter must build it.
     */
    public static final int TYPE_NO_MORE= 3;
    /**
     * Returned for plain rows whenever the layout manager is a LinearLayoutManager, which
     * GridLayoutManager extends, so the wrapped adapter sees 4 instead of 0 in those layouts.
     */
    public static final int TYPE_LIST = 4;//listview
    private LoadMoreListener mListener;
    private boolean mIsLoadingMore;
    /**
     * Last visible position when a load fired; notifyMoreFinish refreshes the adapter only when it
     * is nonzero, and reset puts it back to 0.
     */
    private int mLoadMorePosition;
    private AutoLoadAdapter mAutoLoadAdapter;

    /**
     * The footer counts as a row while this is true; it starts false, so no load fires until
     * setLoadMoreEnable(true) or reset.
     */
    private boolean mIsFooterEnable = false;
    /**
     * Set when notifyMoreFinish reports no more data and cleared only by reset; while true the
     * no-more row is counted.
     */
    private boolean mIsNomoreEnable = false;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public ScheduleRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e("ApprovalParams=" + mIsFooterEnable);
                LogUtils.e("ApprovalParams=" + mIsLoadingMore);
                // Only downward scrolls (dy > 0) with a listener, the footer on and no load
                // running can trigger a load.
                if (mListener == null || !mIsFooterEnable || mIsLoadingMore || dy <= 0) {
                    return;
                }
                int lastItemPosition = getLastVisiblePosition();
                LogUtils.e("ApprovalParams1=" + lastItemPosition);
                // With 10 wrapped items plus the footer the count is 11, so the load fires when
                // position 10, the footer, becomes visible.
                if (lastItemPosition + 1 == mAutoLoadAdapter.getItemCount()) {
                    LogUtils.e("ApprovalParams2=" + lastItemPosition);
                    // The flag is set before the callback so scroll events during the load are
                    // ignored until notifyMoreFinish clears it.
                    setLoadingMore(true);
                    mLoadMorePosition = lastItemPosition;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadingMore(boolean isLoading) {
        mIsLoadingMore = isLoading;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each non-null adapter gets a fresh wrapper with the header disabled and no header
        // layout, so addHeaderView and setHeaderEnable must be called after this.
        if (adapter != null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * Keeps the first visible item in view across the switch; with a non-linear manager it scrolls
     * to position 0.
     */
    public void switchLayoutManager(LayoutManager layoutManager) {
        int currentPosition = getFirstVisiblePosition();
        setLayoutManager(layoutManager);
        getLayoutManager().scrollToPosition(currentPosition);
    }

    private int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    //找到第一个可见的item的position
    private int getMinPositions(int[] positions) {
        int size = positions.length;
        // An empty array returns Integer.MAX_VALUE.
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }

    //获取加载更多时需要显示的最后一个item的位置
    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else {
            // Other managers report the last adapter position, so any qualifying downward scroll
            // counts as reaching the end.
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    //找到最后一个可见的item的position
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // An empty array returns Integer.MIN_VALUE.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * Forwarded to the current wrapper, so a non-null adapter must have been set first.
     */
    public void addHeaderView(int res) {
        mAutoLoadAdapter.addHeaderView(res);
    }

    public void setHeaderEnable(boolean flag) {
        mAutoLoadAdapter.setHeaderEnable(flag);
    }

    public void setLoadMoreEnable(boolean flag) {
        mIsFooterEnable = flag;
    }

    /**
     * Passing false turns the footer off and the no-more row on, so the count keeps one extra last
     * row: 10 items show 11 rows before and after.
     */
    public void notifyMoreFinish(boolean hasMore) {
        setLoadMoreEnable(hasMore);
        if (!hasMore) {
            mIsNomoreEnable = true;
        }
        LogUtils.e("ApprovalParams3=" + mLoadMorePosition);
        if (mLoadMorePosition != 0) {
            getAdapter().notifyDataSetChanged();
        }
        mIsLoadingMore = false;
    }

    /**
     * The position is in the wrapper's numbering, which includes the header row when one is
     * counted.
     */
    public void notifyItemUpdate(int positon) {
        getAdapter().notifyItemChanged(positon);
    }

    public void reset() {
        mIsNomoreEnable = false;
        mIsFooterEnable = true;
        mIsLoadingMore = false;
        mLoadMorePosition = 0;
    }

    /**
     * Presents the wrapped adapter's items with up to three extra rows: a header first, then a
     * footer or a no-more row last, using flags read from the outer view.
     */
    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Adapter mInternalAdapter;
        private boolean mIsHeaderEnable;
        private int mHeaderResId;

        AutoLoadAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
            mIsHeaderEnable = false;
        }

        @Override
        public int getItemViewType(int position) {
            int lastItemPosition = getItemCount() - 1;
            LogUtils.e("ApprovalParams=" + lastItemPosition);
            LogUtils.e("ApprovalParams=" + position);
            LogUtils.e("ApprovalParams=" + mIsFooterEnable);
            // A header needs both the flag and a layout id above 0; the last row is the footer
            // while loading is enabled, otherwise the no-more row if that flag is set.
            if (position == 0 && mIsHeaderEnable && mHeaderResId > 0) {
                return TYPE_HEADER;
            } else if (lastItemPosition == position && mIsFooterEnable) {
                return TYPE_FOOTER;
            } else if (lastItemPosition == position && mIsNomoreEnable) {
                return TYPE_NO_MORE;
            }else if(getLayoutManager() instanceof LinearLayoutManager){
            	return TYPE_LIST;
            }
            return TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtils.e("ApprovaldoCreateViewHolder");
            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(mHeaderResId, parent, false));
            } else if (viewType == TYPE_FOOTER) {
                LogUtils.e("ApprovaldoCreateViewHolder");
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_adapter_loading_layout, parent, false));
            }
            // Every other type, including TYPE_NO_MORE and TYPE_LIST, is created by the wrapped
            // adapter.
            RecyclerView.ViewHolder holder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtils.e("ApprovaldoBindViewHolder");
            int viewType = getItemViewType(position);
            // Header, footer and no-more rows carry no data to bind.
            if (viewType == TYPE_FOOTER || viewType == TYPE_HEADER||viewType == TYPE_NO_MORE) {
                return;
            }
            // The header row, when shown, is subtracted before the position is passed on.
            mInternalAdapter.onBindViewHolder(holder, mIsHeaderEnable && mHeaderResId > 0 ? position - 1 : position);
        }

        @Override
        public int getItemCount() {
            // Five wrapped items with the header and footer on give 7 rows.
            int count = mInternalAdapter.getItemCount();
            if (mIsFooterEnable) {
                count++;
            }
            if (mIsHeaderEnable) {
                count++;
            }
            if(mIsNomoreEnable){
            	count++;
            }
            return count;
        }

        /**
         * Neither setter here notifies observers, so the rows change only at the next refresh.
         */
        public void setHeaderEnable(boolean flag) {
            mIsHeaderEnable = flag;
        }

        public void addHeaderView(int res) {
            mHeaderResId = res;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
