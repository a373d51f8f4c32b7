/*
 * Sets the gaps around each item of a vertical card list: 3dp above and below and 10dp at the
 * sides by default. The first item gets no top or side gap and sits flush against the second, and
 * the last item gets a 10dp bottom gap. When the list holds only one item, it gets no gaps at all.
 */
package com.didi.es.esXPanel;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the list to use a LinearLayoutManager; any other manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                .getLayoutManager();

        // 设置上下左右间距
        outRect.top = outRect.bottom = ScreenUtil.dpToPx(parent.getContext(), 3);
        outRect.left = outRect.right = ScreenUtil.dpToPx(parent.getContext(), 10);

        // Example with three items: item 0 ends with all sides 0, item 1 with top 0, sides 10 and
        // bottom 3, and item 2 with top 3, sides 10 and bottom 10.
        if (parent.getChildAdapterPosition(child) == 0) {
            outRect.top = 0;
            outRect.right = 0;
            outRect.left = 0;
        }

        if (parent.getChildAdapterPosition(child) == layoutManager.getItemCount() - 1) {
            outRect.bottom = ScreenUtil.dpToPx(parent.getContext(), 10);
        }

        //只有一个item时底部间距为0，否则第一、二个item之间间距为0
        if (layoutManager.getItemCount() <= 1) {
            outRect.bottom = 0;
        } else {
            if (parent.getChildAdapterPosition(child) == 0) {
                outRect.bottom = 0;
            }

            if (parent.getChildAdapterPosition(child) == 1) {
                outRect.top = 0;
            }
        }


    }
}
