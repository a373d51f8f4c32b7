package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A card of the waiting page's export list bound to one item of its data type.
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    /** Shows the item; adapters call this. */
    public void bindData(T data) {
        bind(data);
    }

    public abstract void bind(T data);
}
