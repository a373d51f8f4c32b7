/*
 * Shows ExportItemData cards. Each item's getViewType picks both a holder class and a layout from
 * two static tables keyed by the same ints, and the holder is built by reflection through its
 * one-argument View constructor. A type missing from the class table, or any exception while
 * building the holder, falls back to SingleCarRightViewHolder with its own layout. setItems copies
 * the given list and triggers a full redraw.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.ExportAnyCarHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.OrderInfoViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.PrivilegeCardHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.ProofCardViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.ReserveRuleViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.SingleCarCancelViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.SingleCarHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.SingleCarRightViewHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.SingleCarTagHolder;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info.SingleCarTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter{

    private final List<ExportItemData> items = new ArrayList<>();
    /**
     * Static, so every CardAdapter shares both tables. A type listed in the class table also needs
     * the same key in layoutIds; otherwise get returns 0, inflation fails and the fallback holder
     * is used.
     */
    private final static SparseArray<Class<? extends BaseViewHolder2<ExportItemData>>> viewHolderClasses = new SparseArray<>();
    private final static SparseIntArray layoutIds = new SparseIntArray();

    static {
        layoutIds.put(17, SingleCarRightViewHolder.LAYOUT_ID);
        layoutIds.put(55, PrivilegeCardHolder.LAYOUT_ID);
        layoutIds.put(111, SingleCarCancelViewHolder.LAYOUT_ID);
        layoutIds.put(2, SingleCarTagHolder.LAYOUT_ID);
        layoutIds.put(56, SingleCarHolder.LAYOUT_ID);
        layoutIds.put(9, ExportAnyCarHolder.LAYOUT_ID);
        layoutIds.put(61, SingleCarTitleViewHolder.LAYOUT_ID);
        layoutIds.put(1002, ReserveRuleViewHolder.LAYOUT_ID);
        layoutIds.put(10000, ProofCardViewHolder.LAYOUT_ID);
        layoutIds.put(10001, OrderInfoViewHolder.LAYOUT_ID);

        viewHolderClasses.put(17, SingleCarRightViewHolder.class);
        viewHolderClasses.put(55, PrivilegeCardHolder.class);
        viewHolderClasses.put(111, SingleCarCancelViewHolder.class);
        viewHolderClasses.put(2, SingleCarTagHolder.class);
        viewHolderClasses.put(56, SingleCarHolder.class);
        viewHolderClasses.put(9, ExportAnyCarHolder.class);
        viewHolderClasses.put(61, SingleCarTitleViewHolder.class);
        viewHolderClasses.put(1002, ReserveRuleViewHolder.class);
        viewHolderClasses.put(10000, ProofCardViewHolder.class);
        viewHolderClasses.put(10001, OrderInfoViewHolder.class);
    }

    public CardAdapter()
    {

    }

    /**
     * A holder class without a constructor taking a single View throws during reflection. The
     * catch logs the stack trace and returns the fallback, so no view type ever produces a null
     * holder.
     */
    public BaseViewHolder2<ExportItemData> createItemHolder(ViewGroup parent,
                                                               int viewType) {

       try{
           // 找不到ViewHolder类
           if(viewHolderClasses.get(viewType) == null){
               return new SingleCarRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                       SingleCarRightViewHolder.LAYOUT_ID, parent, false));
           }
          return viewHolderClasses.get(viewType)
                   .getDeclaredConstructor(View.class)
                   .newInstance(LayoutInflater.from(parent.getContext()).inflate(layoutIds.get(viewType),
                           parent, false));

       }catch (Exception e){
           e.printStackTrace();
           return new SingleCarRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                   SingleCarRightViewHolder.LAYOUT_ID, parent, false));
        }
    }

    public void bindItem(BaseViewHolder2<ExportItemData> holder, int position) {
        // Passes the item at the same index that getItemViewType used to choose the holder.
        holder.bindData(items.get(position));
    }

    /**
     * Copying decouples the adapter from the caller's list. WaitExportView clears and refills its
     * own list on each update, and that does not disturb the rows shown here until setItems is
     * called again.
     */
    public void setItems(List<ExportItemData> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type decides the holder; a null item here would throw.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: every holder made by createItemHolder is a BaseViewHolder2 of
        // ExportItemData.
        bindItem((BaseViewHolder2<ExportItemData>) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
