package com.didi.es.fw.ui.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The bottom popup of the common SDK under the hook names the order-flow popups use: the layout
 * comes from getLayoutResId or getLayoutId, the views are bound in initView or initViews, and the
 * inflated root is also rootView and contentView.
 */
public abstract class SimplePopupBase extends com.didi.sdk.view.SimplePopupBase {

    protected View rootView;
    protected View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        rootView = mRootView;
        contentView = mRootView;
        initView();
        return mRootView;
    }

    @Override
    protected int getLayout() {
        int id = getLayoutResId();
        return id != 0 ? id : getLayoutId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }
}
