package com.didi.biz.ui.view.expanablelistview;

import android.widget.ListAdapter;

/**
 * Rows with a toggle and an expandable part, one row open at a time, and the list state saved
 * with the open row ({@code SavedState}); see
 * {@link com.didi.es.base.ui.view.expanablelistview.AbstractSlideExpandableListAdapter}.
 */
abstract class AbstractSlideExpandableListAdapter
        extends com.didi.es.base.ui.view.expanablelistview.AbstractSlideExpandableListAdapter {

    AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }
}
