package com.didi.biz.ui.view.expanablelistview;

import android.widget.ListAdapter;

import com.didi.es.base.ui.view.expanablelistview.ActionWrapperAdapter;

/**
 * The row wrapper the action list extends to bind its action views; see
 * {@link ActionWrapperAdapter}.
 */
class ActionAdapterWrapper extends ActionWrapperAdapter {

    ActionAdapterWrapper(ListAdapter wrapped) {
        super(wrapped);
    }
}
