/*
 * Implements each ListAdapter method by calling the same method on the wrapped adapter, and
 * getWrappedAdapter hands that adapter out. Subclasses override getView to add behaviour to rows
 * while counts, ids, view types and enabled states stay those of the wrapped adapter.
 */
package com.didi.es.base.ui.view.expanablelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装另一个列表适配器, 全部调用转给它; 子类改写 getView 给行加行为
 */
public class ActionWrapperAdapter implements WrapperListAdapter {

    /**
     * Subclasses call this directly to build the rows they decorate.
     */
    protected final ListAdapter wrappedAdapter;

    public ActionWrapperAdapter(ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go on the wrapped adapter, so its data changes refresh the list that shows
        // this wrapper.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    /**
     * View types come unchanged from the wrapped adapter, so a recycled row always matches the
     * layout that adapter expects.
     */
    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }
}
