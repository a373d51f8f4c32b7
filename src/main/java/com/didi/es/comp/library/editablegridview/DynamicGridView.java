/*
 * Drag state lives in one field, dragPosition. A long press in edit mode sets it; each move onto a
 * different cell reports the old and new cells and then takes the new one; lifting or cancelling
 * clears it and fires the drop listener once. While it is set, the grid consumes move, up and
 * cancel events itself, so normal scrolling stops. The grid itself never reorders its items; that
 * is left to the drag listener.
 */
package com.didi.es.comp.library.editablegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可编辑的宫格: startEditMode() 进入编辑模式后, 长按一格即拿起它, 拖过别的格子时告诉 OnItemDragListener 监听两格换位,
 * 松手时告诉 OnItemDropListener 监听; stopEditMode() 退出编辑模式.
 */
public class DynamicGridView extends GridView {

    /** 拖动的监听: 拿起一格, 拖到了别的位置 */
    public interface OnItemDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    /** 松手放下的监听 */
    public interface OnItemDropListener {
        void onActionDrop();
    }

    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private OnItemDragListener dragListener;
    private OnItemDropListener dropListener;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    // Returning false outside edit mode leaves the long press unconsumed.
                    return false;
                }
                dragPosition = position;
                if (dragListener != null) {
                    dragListener.onDragStarted(position);
                }
                return true;
            }
        });
    }

    public void setOnDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    public void setOnDropListener(OnItemDropListener listener) {
        dropListener = listener;
    }

    /** 进入编辑模式 */
    public void startEditMode() {
        editMode = true;
    }

    /** 退出编辑模式, 放下拿着的格子 */
    public void stopEditMode() {
        editMode = false;
        // Also ends a drag in progress, firing the drop listener if a cell was held.
        drop();
    }

    /** 是否在编辑模式 */
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Between cells this gives INVALID_POSITION, which is skipped, so a drag over
                    // a gap keeps its current cell.
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position != INVALID_POSITION && position != dragPosition) {
                        if (dragListener != null) {
                            // Reports each step rather than the whole path: picking cell 2 and
                            // dragging across 3 to 4 reports (2,3) and then (3,4).
                            dragListener.onDragPositionsChanged(dragPosition, position);
                        }
                        dragPosition = position;
                    }
                    // Consumed even when the cell has not changed, so the grid does not scroll
                    // under the finger.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    drop();
                    return true;
                // Other actions go on to the normal grid handling.
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void drop() {
        // The guard makes the drop listener fire at most once per drag, even if stopEditMode and
        // ACTION_UP both arrive.
        if (dragPosition != INVALID_POSITION) {
            dragPosition = INVALID_POSITION;
            if (dropListener != null) {
                dropListener.onActionDrop();
            }
        }
    }
}
