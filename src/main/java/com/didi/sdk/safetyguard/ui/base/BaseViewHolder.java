package com.didi.sdk.safetyguard.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a safety list that draws its data.
 */
public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(D data, int position);
}
