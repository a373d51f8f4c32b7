/*
 * Gives estimate-list rows a RecyclerView holder with a typed bind hook whose base body does
 * nothing, so subclasses supply all binding.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.estimate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 试算相关的ViewHolder基类
 */
public class EstimateItemBaseHolder<EstimateItemData> extends RecyclerView.ViewHolder {
    public EstimateItemBaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(EstimateItemData data) {

    }
}
