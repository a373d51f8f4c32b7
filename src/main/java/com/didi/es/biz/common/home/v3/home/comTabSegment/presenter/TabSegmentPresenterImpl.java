/*
 * Sits between the tab bar view and one outside listener. selectTab pushes a position down to the
 * view. onTabSelected passes user selections up to whatever listener setTabSelectListener last
 * stored.
 */
package com.didi.es.biz.common.home.v3.home.comTabSegment.presenter;

import android.content.Context;

import com.didi.es.biz.common.home.v3.home.comTabSegment.TabSegmentContract;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabSelectionListener;

public class TabSegmentPresenterImpl extends TabSegmentContract.TabSegmentPresenter {
    public TabSegmentPresenterImpl(Context context) {
        super(context);
    }

    /**
     * Public, and replaced on every setTabSelectListener call; while it is null, selections are
     * dropped.
     */
    public TabSelectionListener tabSelectListener;

    @Override
    public void selectTab(int position) {
        // The inherited view must already be attached before selectTab is called, since it is used
        // without a check.
        view.setCurrentTab(position);
    }

    @Override
    public void onTabSelected(int position) {
        // Reads the field once, so the null check and the call use the same reference even if the
        // field is replaced in between.
        TabSelectionListener listener = tabSelectListener;
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    @Override
    public void setTabSelectListener(TabSelectionListener listener) {
        this.tabSelectListener = listener;
    }
}
