/*
 * ListView whose rows can expand. setAdapter wraps any adapter in ExpandableAdapterWrapper, and
 * isExpanded, collapse and saved state all work through that wrapper. Before an adapter is set,
 * the view reports nothing expanded and saves and restores only ListView's own state.
 */
package com.didi.biz.ui.view.expanablelistview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Extension to {@link android.widget.ListView} which provide additional
 * expandable view to list items.
 */
class SlideExpandableListView extends ListView {

    /**
     * Null until setAdapter runs; each setAdapter call replaces it with a new wrapper, and the
     * previous wrapper's expansion state goes with it.
     */
    private ExpandableAdapterWrapper adapterWrapper;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        if (adapterWrapper != null) {
            return adapterWrapper.isAnyItemExpanded();
        }
        return false;
    }

    /** Closes the open row, if any; true when one was open. */
    public boolean collapse() {
        return adapterWrapper != null && adapterWrapper.collapseLastOpen();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapterWrapper = new ExpandableAdapterWrapper(adapter);
        super.setAdapter(this.adapterWrapper);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (adapterWrapper == null) {
            return super.onSaveInstanceState();
        }

        // The wrapper's state wraps ListView's state, so onRestoreInstanceState has to unwrap it
        // in reverse order.
        return adapterWrapper.saveState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A plain ListView state goes straight to super. A SavedState is unwrapped: super gets its
        // inner state, and the wrapper gets the rest only if an adapter is already set.
        if (!(state instanceof AbstractSlideExpandableListAdapter.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            AbstractSlideExpandableListAdapter.SavedState ss = (AbstractSlideExpandableListAdapter.SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());

            if (this.adapterWrapper != null) {
                this.adapterWrapper.restoreState(ss);
            }
        }
    }
}
