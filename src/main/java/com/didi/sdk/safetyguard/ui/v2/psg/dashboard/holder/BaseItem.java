package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder;

/**
 * A row of the escort board: its view type and the data it draws.
 */
public class BaseItem<T> {

    private final int mViewType;
    private final T mItem;

    public BaseItem(int viewType, T item) {
        mViewType = viewType;
        mItem = item;
    }

    public int getViewType() {
        return mViewType;
    }

    public T getItem() {
        return mItem;
    }
}
