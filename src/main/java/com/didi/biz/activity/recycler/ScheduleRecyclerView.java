/*
 * Wraps a RecyclerView's adapter so that an optional header row and a trailing footer or no-more
 * row can be shown, and asks a listener for more data when the user scrolls down to the last row.
 * setAdapter wraps the caller's adapter in AutoLoadAdapter. That inner adapter's row count and
 * view types read the outer view's footer and no-more flags, so those flags are shared by both
 * classes. The scroll listener installed by init sets the loading flag, records the last visible
 * position and calls onLoadMore. The caller then ends each load with notifyMoreFinish, which
 * clears the flag and redraws the recorded row, or calls reset to start over.
 */
package com.didi.biz.activity.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.psngr.R;

public class ScheduleRecyclerView extends RecyclerView {

    /**
     * View types returned by AutoLoadAdapter.getItemViewType. Header and footer rows are inflated
     * by the wrapper itself, while every other type, TYPE_NO_MORE included, goes to the wrapped
     * adapter's onCreateViewHolder.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_NO_MORE = 3;
    public static final int TYPE_LIST = 4;
    private AutoLoadAdapter mAutoLoadAdapter;
    private LoadMoreListener mListener;
    /**
     * Last visible position when the latest load was triggered. notifyMoreFinish redraws this row,
     * and a value of 0 means nothing is redrawn.
     */
    private int mLoadMorePosition;
    /**
     * Blocks further onLoadMore calls until notifyMoreFinish or reset clears it.
     */
    private boolean mIsLoadingMore;
    /**
     * Starts false, so no footer row is counted and no load fires until setLoadMoreEnable(true) or
     * reset is called.
     */
    private boolean mIsFooterEnable = false;
    /**
     * Set by notifyMoreFinish(false). It adds one row at the end, which getItemViewType reports as
     * TYPE_NO_MORE.
     */
    private boolean mIsNomoreEnable = false;

    public  ScheduleRecyclerView(Context context){
        super(context);
        init();
    }

    public  ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public  ScheduleRecyclerView(Context context, AttributeSet attrs ,int defStyle) {
        super(context, attrs,defStyle);
        init();
    }


    /**
     * Every constructor calls this, so each instance gets exactly one scroll listener.
     */
    private void init(){

        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                com.didi.es.util.Logger.log("ApprovalParams=" + mIsFooterEnable);
                com.didi.es.util.Logger.log("ApprovalParams=" + mIsLoadingMore);
                // A load starts only when a listener is set, the footer is enabled and no load is
                // already running. It also requires a downward scroll (dy > 0).
                if (mListener != null && mIsFooterEnable && !mIsLoadingMore) {
                    if (dy > 0) { // 向下滚动
                        int lastVisiblePosition = getLastVisiblePosition();
                        com.didi.es.util.Logger.log("ApprovalParams1=" + lastVisiblePosition);
                        // The count includes the extra rows. For example, 10 data rows plus a
                        // footer give a count of 11, so the load fires when position 10, the
                        // footer, becomes the last visible row.
                        if (lastVisiblePosition + 1 == mAutoLoadAdapter.getItemCount()) {
                            com.didi.es.util.Logger.log("ApprovalParams2=" + lastVisiblePosition);
                            // The flag is set before the listener runs, so further onScrolled
                            // calls during the load do not fire again.
                            setLoadingMore(true);
                            mLoadMorePosition = lastVisiblePosition;
                            mListener.onLoadMore();
                        }
                    }
                }
            }

        });

    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        mIsLoadingMore = loadingMore;
    }


    @Override
    public void setAdapter(Adapter adapter) {
        if(adapter!=null){
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        // swapAdapter with true lets RecyclerView keep its current views in the recycled pool
        // instead of clearing them.
        super.swapAdapter(mAutoLoadAdapter, true);
    }




    /**
     * The first visible position is read from the old layout manager before it is replaced, then
     * the new one scrolls there so the same item stays in view. Because getItemViewType checks the
     * layout manager type, switching between linear or grid and any other kind also changes the
     * view types of data rows.
     */
    public void switchLayoutManager(final RecyclerView.LayoutManager layoutManager) {
        int firstVisiblePosition = getFirstVisiblePosition();
        setLayoutManager(layoutManager);
        getLayoutManager().scrollToPosition(firstVisiblePosition);
    }

    /**
     * Returns 0 for layout managers that are neither linear nor grid.
     */
    private int getFirstVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            return 0;
        }
        return position;
    }


    /**
     * Smallest value in the array. An empty array yields Integer.MAX_VALUE.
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
     * For layout managers that are neither linear nor grid, this falls back to the index of the
     * last item.
     */
    private int getLastVisiblePosition() {
        int position;

        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else {
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * Largest value in the array. An empty array yields Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] lastPositions) {
        int size = lastPositions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, lastPositions[i]);
        }
        return maxPosition;
    }


    /**
     * Stores only a layout resource id. Position 0 becomes a header only when
     * setHeaderEnable(true) has also been called and the id is positive. Both calls go through the
     * wrapper, so setAdapter must run first.
     */
    public void addHeaderView(int layout) {
        mAutoLoadAdapter.addHeaderView(layout);
    }

    public void setHeaderEnable(boolean enable){
        mAutoLoadAdapter.setHeaderEnable(enable);
    }

    public void setLoadMoreEnable(boolean footerEnable) {
        this.mIsFooterEnable = footerEnable;
    }

    /**
     * Passing true keeps loading enabled. Passing false turns the footer off and the no-more row
     * on, so the last row changes from footer to no-more. The loading flag is cleared last, so the
     * next downward scroll to the end can load again.
     */
    public void notifyMoreFinish(boolean enable) {
        setLoadMoreEnable(enable);
        if (!enable) {
            mIsNomoreEnable = true;
        }
        com.didi.es.util.Logger.log("ApprovalParams3=" + mLoadMorePosition);
        if (mLoadMorePosition != 0) {
            getAdapter().notifyItemChanged(mLoadMorePosition);
        }
        mIsLoadingMore = false;
    }




    public void notifyItemUpdate(int position) {

        getAdapter().notifyItemChanged(position);

    }

    /**
     * Restores the starting state except that the footer is enabled, so a fresh list can load on
     * scroll. The adapter is not notified here.
     */
    public void reset() {
        mIsNomoreEnable = false;
        mIsFooterEnable = true;
        mIsLoadingMore = false;
        mLoadMorePosition = 0;
    }

    /**
     * Called from onScrolled each time the last row comes into view while loading is enabled and
     * no load is pending.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Presents the wrapped adapter's data with extra rows around it: a header at position 0, and a
     * footer or no-more row at the last position, chosen by the outer view's flags.
     */
    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Adapter mInternalAdapter;
        private boolean mIsHeaderEnable;
        private int mHeaderResId;

        AutoLoadAdapter(Adapter internalAdapter) {
            mInternalAdapter =  internalAdapter;
            mIsHeaderEnable = false;
        }

        @Override
        public int getItemViewType(int position) {
            // Checks run in order, so a header wins over a footer at position 0, and a footer wins
            // over no-more when both flags are set. For example, with a header, 5 data rows and a
            // footer, the count is 7: position 0 is the header, 6 is the footer, and 1 to 5 are
            // TYPE_LIST under a linear or grid layout.
            int count = getItemCount() - 1;
            com.didi.es.util.Logger.log("ApprovalParams=" + count);
            com.didi.es.util.Logger.log("ApprovalParams=" + position);
            com.didi.es.util.Logger.log("ApprovalParams=" + mIsFooterEnable);
            if (0 == position && mIsHeaderEnable && mHeaderResId > 0) {
                return TYPE_HEADER;
            } else if (count == position && mIsFooterEnable) {
                return TYPE_FOOTER;
            }else if (count == position && mIsNomoreEnable) {
            return TYPE_NO_MORE;
        }else if(getLayoutManager() instanceof LinearLayoutManager||getLayoutManager() instanceof GridLayoutManager) {
                return TYPE_LIST;
            }else {
                return  TYPE_NORMAL;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            com.didi.es.util.Logger.log("ApprovaldoCreateViewHolder");

            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        mHeaderResId, parent, false));
            } else if (viewType == TYPE_FOOTER) {
                com.didi.es.util.Logger.log("ApprovaldoCreateViewHolder");
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.approval_adapter_loading_layout, parent, false));
            }

            return mInternalAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            com.didi.es.util.Logger.log("ApprovaldoBindViewHolder");
            // Extra rows carry no data, so only data rows reach the wrapped adapter. Their
            // position is shifted down by one when a header is shown, so position 3 binds data
            // item 2.
            int viewType = getItemViewType(position);
            if (viewType == TYPE_FOOTER) {
                return;
            }else if(viewType == TYPE_HEADER){
                return;
            }
            else if(viewType == TYPE_NO_MORE){
                return;
            }
            mInternalAdapter.onBindViewHolder(holder,
                    mIsHeaderEnable && mHeaderResId > 0 ? position - 1 : position);
        }

        @Override
        public int getItemCount() {
            // One row is added to the wrapped adapter's count for each of the footer, header and
            // no-more flags that is set. The header counts even when no header layout id has been
            // stored.
            int count = mInternalAdapter.getItemCount();
            if (mIsFooterEnable) count++;
            if (mIsHeaderEnable) count++;
            if (mIsNomoreEnable) count++;

            return count;
        }

        public void setHeaderEnable(boolean enable) {
            this.mIsHeaderEnable = enable;
        }

        public void addHeaderView(int layout) {

            mHeaderResId = layout;
        }


        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
}
