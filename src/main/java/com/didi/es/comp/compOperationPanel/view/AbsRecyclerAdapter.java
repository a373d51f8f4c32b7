/*
 * A RecyclerView adapter base that keeps its items in a private list, leaves view and holder
 * creation to subclasses and hands each item to its holder at bind time. Every change method edits
 * the list and then calls notifyDataSetChanged, so the whole list is redrawn, not single
 * positions. Null or empty arguments are ignored, and getData returns a copy, so callers cannot
 * change the list behind the adapter.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * @param <T> ViewBinder
 * @param <V> item data
 */
public abstract class AbsRecyclerAdapter<T extends AbsViewBinder<V>, V> extends RecyclerView.Adapter<T> {

    private LayoutInflater mInflater;
    private List<V> mList;


    public AbsRecyclerAdapter(Context context) {
        // The context must be non-null; with null, the list and inflater are never created.
        if (context == null) {
            return;
        }
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public final T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createView(mInflater, parent, viewType);
        return createViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(T holder, final int position) {
        // setData runs before bind so the holder's click listener reports the item now shown at
        // this position.
        final V data = mList.get(position);
        holder.setData(data);
        holder.bind(data);
    }

    /**
     * 创建 ViewBinder 实例
     */
    protected abstract T createViewHolder(View itemView);

    /**
     * 创建单个 item view
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * add one item to the end
     */
    public final void append(V item) {
        if (item == null) return;
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 插入数据
     * @param index 插入 item 的位置
     */
    public void append(V item, int index) {
        if (item == null) return;
        // Out-of-range indexes are clamped instead of throwing: with 3 items, index 7 becomes 3
        // (append at the end) and -2 becomes 0.
        if (index < 0) {
            index = 0;
        } else if(index > mList.size()) {
            index = mList.size();
        }
        mList.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * add items to the end
     */
    public final void append(Collection<V> collection) {
        if (collection == null || collection.size() == 0) return;
        mList.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * remove all data, and refresh ui
     */
    public final void clear() {
        if (mList.isEmpty()) {
            return;
        }
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * remove one item
     */
    public final void remove(V item) {
        if (item == null) return;
        // Only the first element equal to item is removed, and the list refreshes only if a match
        // was found.
        if (mList.contains(item)) {
            mList.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * batch remove items
     */
    public final void remove(Collection<V> collection) {
        if (collection == null || collection.size() == 0) return;
        if (mList.removeAll(collection)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 批量更新数据
     */
    public void update(Collection<V> collection) {
        // A null or empty collection leaves the current data in place, so clear() is the only way
        // to empty the adapter.
        if (collection == null || collection.size() == 0) {
            return;
        }
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(collection);
        notifyDataSetChanged();
    }

    public List<V> getData() {
        return new ArrayList<>(mList);
    }

    /**
     * refresh all ui
     */
    public void refresh() {
        notifyDataSetChanged();
    }

}
