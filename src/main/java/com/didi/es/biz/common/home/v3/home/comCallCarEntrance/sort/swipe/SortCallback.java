/*
 * Turns ItemTouchHelper gestures into list edits reported to a SwipeMoveListener, with visual
 * feedback while rows move. Grid rows can only be dragged, while rows in other layouts can also be
 * swiped sideways and fade as they slide. Holders that implement SortableHolder are told when a
 * gesture picks them up and when it ends.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe;

import android.graphics.Canvas;

import androidx.annotation.FloatRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SortCallback extends ItemTouchHelper.Callback {

    @FloatRange(from = 0.0, to = 1.0)
    public static final float FULL_ALPHA = 1f;

    private final SwipeMoveListener listener;

    public SortCallback(SwipeMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // makeMovementFlags takes the drag directions first and the swipe directions second, so
        // grids allow dragging in four directions and no swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        // Only rows of the same view type may swap; returning false leaves the dragged row where
        // it was.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The listener's boolean result is not checked; the move counts as accepted once it is
        // reported.
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            @FloatRange(from = 0.0, to = 1.0)
            float alphaChange = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alphaChange);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is told only when a drag or swipe starts; the end of a gesture reaches it
        // through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SortableHolder) {
            ((SortableHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is restored here because the swipe drawing above changed it, and a recycled row
        // would otherwise stay faded.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof SortableHolder) {
            ((SortableHolder) viewHolder).onItemCleared();
        }
    }

    /**
     * Example: 37 px past the end edge gives signum 1 and a 20 px step, any overflow toward the
     * start gives -20, and no overflow gives 0.
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        // Fixed scroll step in the direction of the overflow.
        return (int) Math.signum(viewSizeOutOfBounds) * 20;
    }

}
