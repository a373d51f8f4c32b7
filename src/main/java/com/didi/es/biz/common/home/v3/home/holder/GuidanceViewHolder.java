/*
 * Holds a RecyclerView item whose binding is delegated to a GuidanceListener. bind ignores
 * position and adapter and forwards only the card.
 */
package com.didi.es.biz.common.home.v3.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.common.home.v3.home.adapter.HomeAdapter;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class GuidanceViewHolder<T> extends RecyclerView.ViewHolder {
    public GuidanceListener listener;

    public GuidanceViewHolder(View itemView, GuidanceListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public void bind(HomeCard data, int position, HomeAdapter adapter) {
        // A holder built with a null listener throws here on its first bind.
        listener.dispatch(data);
    }
}
