/*
 * Keeps an owned list of items behind a RecyclerView and splits row creation into two subclass
 * hooks: inflateItemView builds the row view with the shared inflater, and createHolder wraps that
 * view in a holder. Binding hands the item at a position to the holder's setItem and then to its
 * bindData. Every mutator changes the list first and then calls notifyDataSetChanged, so the whole
 * list is rebound rather than animated item by item. Mutators that find nothing to change return
 * without notifying. getItems returns a copy, so edits to the returned list do not reach the
 * adapter.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * T is the holder type and V the item type; T extends the raw GenericViewHolder, so setItem and
 * bindData accept a V without a cast.
 */
public abstract class GenericListAdapter<T extends GenericViewHolder, V> extends
        RecyclerView.Adapter<T> {

    private LayoutInflater inflater;

    private List<V> items;

    public GenericListAdapter(Context context) {
        if (context == null) {
            return;
        }
        items = new ArrayList<V>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        bindItem(holder, position);

    }

    protected abstract View inflateItemView(LayoutInflater inflater,
                                            ViewGroup parent, int viewType);

    protected abstract T createHolder(View itemView);

    /**
     * Final so that subclasses customise creation only through the two abstract hooks, which are
     * always called in this order.
     */
    public final T createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateItemView(inflater, parent, viewType);
        return createHolder(itemView);
    }

    /**
     * setItem runs before bindData, so the holder's click handler already refers to this row's
     * item once binding is done; a position outside the list throws from List.get.
     */
    public final void bindItem(T holder, int position) {
        V item = items.get(position);
        holder.setItem(item);
        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void addItem(final V item) {
        if (item == null) {
            return;
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes are clamped rather than rejected: with 3 items, index -2 inserts at 0
     * and index 7 appends at position 3.
     */
    public void insertItem(final V item, int index) {
        if (item == null) {
            return;
        }
        if (index < 0){
            index = 0;
        }else if (index > items.size()){
            index = items.size();
        }
        items.add(index, item);
        notifyDataSetChanged();
    }

    public final void addItems(final Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        if (items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element that is equal by equals; the contains check skips the notify
     * when nothing matches.
     */
    public final void removeItem(final V item) {
        if (item == null) {
            return;
        }
        if (items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    public final void removeItems(final Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }
        // removeAll drops every element equal to any member of the collection, duplicates
        // included, and returns false when nothing changed, which skips the notify.
        if (items.removeAll(collection)) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty collection leaves the current items in place instead of clearing them;
     * clearItems is the way to empty the list.
     */
    public void replaceItems(final Collection<V> collection) {
        if (collection == null || collection.size() == 0) {
            return;
        }
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public List<V> getItems() {
        return new ArrayList<V>(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
