/*
 * Wraps a list adapter so that each row's toggle shows or hides that row's expandable view, with
 * at most one row open. The open row is kept as a position and as the expandable view last shown
 * for it. getView applies visibility again on every bind, because a recycled row may carry the
 * state of another position. A click on the open row's toggle closes it, and a click on another
 * row hides the old view and opens the new one. The open position can be written to and read back
 * from a SavedState parcel.
 */
package com.didi.es.base.ui.view.expanablelistview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 每行有一个开关视图和一个可展开的视图; 点开关展开该行并收起上一行, 同一时刻只展开一行
 */
public abstract class AbstractSlideExpandableListAdapter extends ActionWrapperAdapter {

    /**
     * -1 means no row is open.
     */
    private int openPosition = -1;
    /**
     * The open row's expandable view as last bound; it is hidden directly when another row opens
     * or collapseLastOpen runs.
     */
    private View openView;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    /** 行内点击后展开或收起的开关视图 */
    public abstract View getToggleView(View parent);

    /** 行内展开和收起的视图 */
    public abstract View getExpandableView(View parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = wrappedAdapter.getView(position, convertView, parent);
        bind(view, position);
        return view;
    }

    private void bind(View row, final int position) {
        final View toggle = getToggleView(row);
        final View target = getExpandableView(row);
        // A row without either view keeps its state and gets no click handler.
        if (toggle == null || target == null) {
            return;
        }
        // Needed on every bind, because convertView may be a row that was open at another
        // position.
        target.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        if (position == openPosition) {
            // Binding the open position again points openView at the view now on screen.
            openView = target;
        }
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openPosition == position) {
                    target.setVisibility(View.GONE);
                    openPosition = -1;
                    openView = null;
                } else {
                    // The stored view can be this row's own view after recycling, and then it must
                    // stay visible.
                    if (openView != null && openView != target) {
                        openView.setVisibility(View.GONE);
                    }
                    target.setVisibility(View.VISIBLE);
                    openPosition = position;
                    openView = target;
                }
            }
        });
    }

    public boolean isExpanded() {
        return openPosition != -1;
    }

    /** 收起展开的行, 有行被收起时返回 true */
    public boolean collapseLastOpen() {
        if (openPosition == -1) {
            return false;
        }
        if (openView != null) {
            openView.setVisibility(View.GONE);
        }
        openPosition = -1;
        openView = null;
        return true;
    }

    public Parcelable onSaveInstanceState(Parcelable superState) {
        SavedState state = new SavedState(superState);
        state.openPosition = openPosition;
        return state;
    }

    public void onRestoreInstanceState(SavedState state) {
        // Only the position comes back; the next getView calls show that row open.
        openPosition = state.openPosition;
    }

    /** 列表自身状态加上展开的行 */
    public static class SavedState extends View.BaseSavedState {

        /**
         * Written after the superclass state and read back in the same order.
         */
        int openPosition = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            openPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(openPosition);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
