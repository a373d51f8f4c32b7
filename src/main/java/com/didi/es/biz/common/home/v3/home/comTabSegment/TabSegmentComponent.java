/*
 * Wires the tab bar into the MVP delegate by supplying its presenter and view. The base hooks
 * createPresenter and createView forward to createPresenter3 and createView3, which build
 * TabSegmentPresenterImpl and TabSegmentView. A subclass can override those two methods to swap in
 * its own pieces while keeping the contract types.
 */
package com.didi.es.biz.common.home.v3.home.comTabSegment;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.biz.common.home.v3.home.comTabSegment.presenter.TabSegmentPresenterImpl;
import com.didi.es.biz.common.home.v3.home.comTabSegment.view.TabSegmentView;

public class TabSegmentComponent extends com.didi.es.fw.mvp.MvpDelegate {
    public TabSegmentComponent(Context context, TabSegmentContract.TabSegmentView2 view) {
        super(context, view);
    }

    public TabSegmentComponent(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected com.didi.es.fw.mvp.BasePresenter2 createPresenter(Context context) {
        // The narrower return types of the *3 methods let subclasses keep contract types, while
        // the base class sees only the generic ones.
        return createPresenter3(context);
    }

    @Override
    protected com.didi.es.fw.mvp.MvpView createView(Context context, ViewGroup parent) {
        return createView3(context, parent);
    }

    protected TabSegmentContract.TabSegmentPresenter createPresenter3(Context context) {
        return new TabSegmentPresenterImpl(context);
    }

    protected TabSegmentContract.TabSegmentView2 createView3(Context context, ViewGroup parent) {
        return new TabSegmentView(context, parent);
    }
}
