/*
 * Draws sticky group headers for a vertical RecyclerView whose rows carry a group label per
 * adapter position. getItemOffsets reserves mGroupHeaderHeight above the first row of each group.
 * onDraw paints headers into those gaps for the children currently on screen. onDrawOver paints
 * one more header pinned to the top for the first visible row's group, sliding it up as the next
 * group's header arrives. Every header passes through a rectangle helper and then drawGroupHeader,
 * which shares the background paint, the text paint and the height.
 */
package com.didi.sdk.global.indexbar.Decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.indexbar.utils.ViewUtil;

import java.util.List;

@Deprecated
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private TextPaint mTextPaint;//文字画笔
    private Paint mHeaderPaint;//头部画笔
    private int mGroupHeaderHeight;
    private int mGroupHeaderLeftPadding;
    private Context mContext;
    /**
     * Indexed by adapter position; a null or empty list turns off offsets and all drawing.
     */
    private List<String> mGroups;
    private static final int HEADER_BG_COLOR = 0xFFF3F4F5;
    private static final int HEADER_TEXT_COLOR = 0xFF000000;

    public GroupItemDecoration(Context context, List<String> groups) {
        mContext = context;
        mGroups = groups;
        mGroupHeaderHeight = ViewUtil.dip2px(context, 28);
        mGroupHeaderLeftPadding = ViewUtil.dip2px(context, 18);

        mHeaderPaint = new Paint();
        mHeaderPaint.setAntiAlias(true);
        mHeaderPaint.setColor(HEADER_BG_COLOR);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(HEADER_TEXT_COLOR);
        mTextPaint.setTextSize(ViewUtil.sp2px(mContext, 14));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mGroups == null || mGroups.isEmpty())
            return;
        if (parent.getLayoutManager() instanceof LinearLayoutManager
                && LinearLayoutManager.VERTICAL != ((LinearLayoutManager) parent.getLayoutManager()).getOrientation()) {
            return;
        }

        int pos = parent.getChildAdapterPosition(view);
        // Example with groups [A, A, B]: position 0 gets a gap because it is first, position 1
        // gets none, and position 2 gets one because B differs from A.
        if (pos == 0 || !mGroups.get(pos).equals(mGroups.get(pos - 1))) {
            outRect.set(0, mGroupHeaderHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mGroups == null || mGroups.isEmpty())
            return;

        //绘制组的头部区域
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION)
                continue;
            String groupName = mGroups.get(pos);

            // Same rule as getItemOffsets, so each header lands exactly in the gap reserved for
            // it.
            boolean drawHeader = (pos == 0) || !groupName.equals(mGroups.get(pos - 1));
            if (drawHeader) {
                drawNormalGroupHeader(c, parent, child, groupName);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mGroups == null || mGroups.isEmpty())
            return;
        //绘制悬浮组头
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        int pos = lm.findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION)
            return;
        View child = parent.findViewHolderForAdapterPosition(pos).itemView;
        String groupName = mGroups.get(pos);

        // True only when the first visible row is the last row of its group, so the pinned header
        // must be pushed out.
        boolean drawFloatHeader = (pos + 1 < mGroups.size()) && !groupName.equals(mGroups.get(pos + 1));//需要绘制悬浮组头的时候
        boolean needSave = false;
        if (drawFloatHeader) {
            // Example with a header height of 84px: a child with top -50 and height 100 has bottom
            // 50, which is at most 84. The canvas shifts by 100 - 50 - 84 = -34, so the header
            // spans -34 to 50 and its bottom meets the child's bottom, where the next group's
            // header begins.
            if (child.getBottom() <= mGroupHeaderHeight) {
                c.save();
                needSave = true;
                c.translate(0, child.getHeight() + child.getTop() - mGroupHeaderHeight);
            }
        }

        // Drawn in onDrawOver so it sits above the rows and above any normal header at the same
        // spot.
        drawFloatGroupHeader(c, parent, groupName);

        // Restores only when save was called, keeping the save and restore calls balanced.
        if (needSave) {
            c.restore();
        }
    }

    private void drawNormalGroupHeader(Canvas c, RecyclerView parent, View child, String groupName) {
        Rect headerRect = getGroupHeaderRect(parent, child);
        drawGroupHeader(c, headerRect, groupName);
    }

    private void drawFloatGroupHeader(Canvas c, RecyclerView parent, String groupName) {
        Rect headerRect = getFloatGroupHeaderRect(parent);
        drawGroupHeader(c, headerRect, groupName);
    }

    private void drawGroupHeader(Canvas c, Rect headerRect, String groupName) {
        //背景
        c.drawRect(headerRect, mHeaderPaint);
        //标签
        float offsetY = (mGroupHeaderHeight + ViewUtil.getTextHeight(mTextPaint, groupName)) / 2;
        c.drawText(groupName, headerRect.left + mGroupHeaderLeftPadding, headerRect.top + offsetY, mTextPaint);
    }

    private Rect getGroupHeaderRect(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The header's bottom edge touches the child's top margin, filling the space reserved by
        // getItemOffsets.
        int bottom = child.getTop() - lp.topMargin;
        int top = bottom - mGroupHeaderHeight;
        return new Rect(left, top, right, bottom);
    }

    private Rect getFloatGroupHeaderRect(RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Always starts at the parent's top edge, without top padding; onDrawOver does any sliding
        // by translating the canvas instead.
        int top = 0;
        int bottom = top + mGroupHeaderHeight;
        return new Rect(left, top, right, bottom);
    }
}
