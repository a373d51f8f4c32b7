/*
 * Base holder that remembers the item last bound to it and forwards each click on the row,
 * together with that item, to an overridable onItemClick that does nothing by default.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GenericViewHolder<T> extends RecyclerView.ViewHolder {

    private final View rootView;

    private T item;

    protected abstract void bindViews();

    public abstract void bindData(T item);

    public GenericViewHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        // Runs inside the superclass constructor, before any subclass field initializers, so
        // subclasses must assign their views here and not give those fields initial values.
        bindViews();

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClick(itemView, item);
            }
        });
    }

    public <V extends View> V findView(int id) {
        return (V) rootView.findViewById(id);
    }

    protected void setItem(final T item) {
        this.item = item;
    }

    protected void onItemClick(View view, T item) {
        //do nothing
    }
}
