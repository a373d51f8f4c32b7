/*
 * Finds each row's toggle and expandable views by view id; the one-argument constructor supplies
 * the ids.
 */
package com.didi.es.base.ui.view.expanablelistview;

import android.view.View;
import android.widget.ListAdapter;

import com.didi.es.psngr.R;

/**
 * 按视图 id 找每行的开关和展开区域; 不给 id 时用 expandable_toggle_button 和 expandable
 */
public class SlideExpandableWrapperAdapter extends AbstractSlideExpandableListAdapter {

    private final int toggleId;
    private final int expandableId;

    public SlideExpandableWrapperAdapter(ListAdapter wrapped) {
        this(wrapped, R.id.expandable_toggle_button, R.id.expandable);
    }

    public SlideExpandableWrapperAdapter(ListAdapter wrapped, int toggleId, int expandableId) {
        super(wrapped);
        this.toggleId = toggleId;
        this.expandableId = expandableId;
    }

    @Override
    public View getToggleView(View parent) {
        // If the row has no view with this id, the result is null and the base class leaves the
        // row unexpandable.
        return parent.findViewById(toggleId);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(expandableId);
    }
}
