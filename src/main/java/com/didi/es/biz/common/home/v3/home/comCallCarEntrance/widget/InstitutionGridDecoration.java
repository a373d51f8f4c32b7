/*
 * Computes the spacing around each tile in a grid of spanCount columns. Each column gets left =
 * horizontalSpace*col/spanCount and right = horizontalSpace - (col+1)*horizontalSpace/spanCount.
 * With 4 columns and a space of 40, left/right are 0/30, 10/20, 20/10 and 30/0, so each gap
 * between tiles is 40 and each tile loses 30. Every row after the first gets verticalSpacing on
 * top.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.home.approval.model.InstitutionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 入口RecyclerView的网格间距：按列号分配水平间距，第二行起设置顶部间距；
 * 开启centerSparse且条目数为1或3时，位置整体后移一位计算
 */
public class InstitutionGridDecoration extends RecyclerView.ItemDecoration {


    private final int spanCount, verticalSpacing, horizontalSpace;
    /**
     * Holds the list passed in, not a copy; its size is read on each call, so changes to the list
     * change whether positions are shifted.
     */
    public List<InstitutionModel> items = new ArrayList<InstitutionModel>();
    private final boolean centerSparse;

    public InstitutionGridDecoration(int spanCount, int verticalSpacing, int horizontalSpace, List<InstitutionModel> items, boolean centterSparse) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpace = horizontalSpace;
        this.items = items;
        this.centerSparse = centterSparse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int column;


        // Example with 4 columns, a space of 40 and 3 items: positions 0, 1 and 2 become columns
        // 1, 2 and 3. The first tile's left is forced to 0 instead of 10, and its right is 20.
        if (centerSparse && (items.size()==3||items.size() == 1)) {
            itemPosition++;
            column = itemPosition % spanCount;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = (horizontalSpace * column) / spanCount;
            }
            outRect.right = horizontalSpace - ((column + 1) * horizontalSpace / spanCount);
        } else {
            column = itemPosition % spanCount;
            outRect.left = horizontalSpace * column / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        }

        // Uses the shifted position when centerSparse applies. With 3 columns and 3 items, the
        // last tile becomes position 3 and gets top spacing.
        if (itemPosition >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
