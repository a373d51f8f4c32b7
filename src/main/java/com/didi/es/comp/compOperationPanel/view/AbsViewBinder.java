/*
 * A RecyclerView holder base that keeps its item view and the item it shows, and sends taps on the
 * whole item to onViewClick with that item. Subclasses look up child views in getViews, which the
 * constructor calls once, and fill them in bind.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView.ViewHolder
 */
public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {

    private View mView;
    private T data;

    public AbsViewBinder(final View view) {
        super(view);
        mView = view;
        getViews();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read when the item is tapped, so the listener gets whatever setData
                // stored last, or null before the first bind.
                onViewClick(view, data);
            }
        });
    }

    public <V extends View> V getView(@IdRes int id) {
        return (V) mView.findViewById(id);
    }

    protected void setData(T t) {
        data = t;
    }

    protected void onViewClick(View view, T data) {
    }

    public abstract void bind(T o);

    /**
     * 获取布局中的各个 View 对象
     */
    protected abstract void getViews();
}
