/*
 * Wraps a list adapter so that in each row the view with id expandable_toggle_button expands the
 * view with id expandable. It also gives public names to the inherited expanded check and the
 * state save and restore hooks.
 */
package com.didi.biz.ui.view.expanablelistview;

import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;

import com.didi.es.psngr.R;

/**
 * The expandable list's rows: the view expandable_toggle_button opens the row's view expandable
 * and closes the row open before.
 */
class ExpandableAdapterWrapper extends AbstractSlideExpandableListAdapter {

    ExpandableAdapterWrapper(ListAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public View getToggleView(View parent) {
        // Returns null when the row holds no such view.
        return parent.findViewById(R.id.expandable_toggle_button);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(R.id.expandable);
    }

    public boolean isAnyItemExpanded() {
        return isExpanded();
    }

    /**
     * Wraps the list's own state with the adapter's open-row state; hand the result back to
     * restoreState after the list is recreated.
     */
    public Parcelable saveState(Parcelable superState) {
        return onSaveInstanceState(superState);
    }

    public void restoreState(SavedState state) {
        onRestoreInstanceState(state);
    }
}
