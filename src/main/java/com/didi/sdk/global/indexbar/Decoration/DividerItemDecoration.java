/*
 * Paints 1-pixel dividers under RecyclerView rows. getItemOffsets reserves DIVIDE_HEIGHT pixels
 * below a row, and onDraw fills that strip with mPaint; both use the same rule. With no group
 * list, every row gets a divider. With a group list, a row gets one only when its label equals the
 * next row's label, so no divider appears where one group ends. A horizontal LinearLayoutManager
 * gets nothing, while any other layout manager is handled like a vertical list.
 */
package com.didi.sdk.global.indexbar.Decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.indexbar.utils.ViewUtil;

import java.util.List;

@Deprecated
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Raw pixels, not dp; the reserved offset and the drawn rectangle both use this value.
     */
    private static final int DIVIDE_HEIGHT = 1;
    private static final int DIVIDE_COLOR = 0xFFE5E5E5;
    private Paint mPaint;//分隔线的画笔
    private int mMarginRight;
    private int mMarginLeft;
    private Context context;
    /**
     * Group label for each adapter position; it is indexed by adapter position, so it must line up
     * with the adapter's items.
     */
    private List<String> mGroups;

    public DividerItemDecoration(Context context) {
        this.context = context;
        // The divider starts 18dp in from the left padding, and with a zero right margin it runs
        // to the parent's full width.
        mMarginLeft = ViewUtil.dip2px(context, 18);
        mMarginRight = 0;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(DIVIDE_COLOR);
    }

    public DividerItemDecoration(Context context, List<String> groups) {
        this(context);
        mGroups = groups;
    }
    //设置条目之间的距离
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && LinearLayoutManager.VERTICAL != ((LinearLayoutManager) layoutManager).getOrientation()) {
            return;
        }
        if (mGroups == null || mGroups.isEmpty()) {
            outRect.set(0, 0, 0, DIVIDE_HEIGHT);
        } else {
            // Example with groups [A, A, B]: position 0 gets a divider because A equals A,
            // position 1 gets none because A differs from B, and position 2 gets none because it
            // is the last.
            int pos = parent.getChildAdapterPosition(view);
            int nextPos = pos + 1;
            if (nextPos < mGroups.size() && mGroups.get(pos).equals(mGroups.get(nextPos))) {
                outRect.set(0, 0, 0, DIVIDE_HEIGHT);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && LinearLayoutManager.VERTICAL != ((LinearLayoutManager) layoutManager).getOrientation()) {
            return;
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mGroups == null || mGroups.isEmpty()) {
                drawDivide(c, parent, child);
            } else {
                int pos = parent.getChildAdapterPosition(child);
                int nextPos = pos + 1;
                // Children without an adapter position, such as rows being removed, are skipped,
                // as is the last row.
                if (pos != RecyclerView.NO_POSITION && nextPos < mGroups.size()
                        && mGroups.get(pos).equals(mGroups.get(nextPos))) {
                    drawDivide(c, parent, child);
                }
            }
        }
    }

    private void drawDivide(Canvas c, RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - mMarginRight;
        // Starts just below the child's bottom margin, inside the strip reserved by
        // getItemOffsets.
        int top = child.getBottom() + lp.bottomMargin;
        int bottom = top + DIVIDE_HEIGHT;
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * Changes the shared paint, so the new color shows on the next draw; returns this so calls can
     * be chained.
     */
    public DividerItemDecoration setDevideColor(int devideColor) {
        mPaint.setColor(devideColor);
        return this;
    }
}
