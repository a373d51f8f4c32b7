/*
 * Lists dispatch items, each shown by a CarDispatchHolder that receives the listener at creation.
 * Only one view type exists, so viewType is ignored. getMarkedItems and hasMarkedItem scan the
 * items for ones whose marked flag is set. Call setItemListener before rows are created, because
 * holders built earlier keep the listener they were given.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.order.model.DispatchInfo;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.dispatch.CarDispatchHolder;

import java.util.ArrayList;
import java.util.List;

public class ExportItemAdapter extends RecyclerView.Adapter {

    private final List<DispatchInfo.CarDispatchItem> items = new ArrayList<>();

    /**
     * Read only when a holder is created, so changing it later does not reach existing holders.
     */
    private CarDispatchHolder.CarDispatchListener listener;

    public ExportItemAdapter() {
    }

    public ExportItemAdapter(List<DispatchInfo.CarDispatchItem> data) {
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    public BaseViewHolder2<DispatchInfo.CarDispatchItem> createCardHolder(ViewGroup parent,
                                                                               int viewType) {

        return new CarDispatchHolder(LayoutInflater.from(parent.getContext()).inflate
                (CarDispatchHolder.LAYOUT_ID, parent,
                        false), listener);
    }

    public void bindCard(BaseViewHolder2<DispatchInfo.CarDispatchItem> holder, int position) {
        holder.bindData(items.get(position));
    }

    public List<DispatchInfo.CarDispatchItem> getItems() {
        // Returns the internal list itself. Edits made through it skip notifyDataSetChanged.
        return items;
    }

    /**
     * Builds a new list with the marked items in their original order. It is empty when none are
     * marked.
     */
    public List<DispatchInfo.CarDispatchItem> getMarkedItems() {
        List<DispatchInfo.CarDispatchItem> list = new ArrayList<>();
        for(DispatchInfo.CarDispatchItem item: items) {
            if (item.isMarked()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Stops at the first marked item and returns false for an empty list.
     */
    public boolean hasMarkedItem() {
        List<DispatchInfo.CarDispatchItem> list = new ArrayList<>();
        for(DispatchInfo.CarDispatchItem item: items) {
            if (item.isMarked()) {
                return true;
            }
        }
        return false;
    }

    public void setItemListener(CarDispatchHolder.CarDispatchListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DispatchInfo.CarDispatchItem> data) {
        // The old items are always dropped; null or empty input leaves the adapter empty, and the
        // full notify still runs.
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCard((BaseViewHolder2<DispatchInfo.CarDispatchItem>) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
