package com.didi.es.biz.bugdetcenter.flowlayout;

import android.view.View;

import java.util.List;

/** The tags of a TagFlowLayout: one view a data item, and whether it starts selected. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public boolean isSelected(int position, T t) {
        return false;
    }
}
