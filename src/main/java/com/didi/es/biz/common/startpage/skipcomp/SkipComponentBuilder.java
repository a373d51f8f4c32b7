/*
 * Builds the skip-button component by supplying the presenter and view that the `MvpDelegate` base
 * asks for. Each base hook forwards to a protected method, so a subclass can swap either part
 * alone. By default the presenter is a `SkipPresenter` and the view is looked up in an existing
 * layout.
 */
package com.didi.es.biz.common.startpage.skipcomp;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.fw.mvp.MvpView;
import com.didi.es.psngr.es.biz.common.R;

public class SkipComponentBuilder extends MvpDelegate<SkipContract.View, SkipContract.Presenter> {
    public SkipComponentBuilder(Context context) {
        super(context);
    }

    public SkipComponentBuilder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public SkipComponentBuilder(Context context, SkipView view) {
        super(context, view);
    }


    @Override
    protected SkipContract.Presenter createPresenter(Context context) {
        return createSkipPresenter(context);
    }

    /**
     * Override point for a different presenter; `createPresenter` always goes through here.
     */
    protected SkipContract.Presenter createSkipPresenter(Context context) {
        return new SkipPresenter(context);
    }

    @Override
    protected SkipContract.View createView(Context context, ViewGroup parentView) {
        return createSkipView(context, parentView);
    }

    /**
     * The layout under `parentView` must already contain a view with id `skipView` that implements
     * `SkipContract.View`; if there is no such view, null is returned.
     */
    protected SkipContract.View createSkipView(Context context, ViewGroup parentView) {
        return parentView.findViewById(R.id.skipView);
    }
}
