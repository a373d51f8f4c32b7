/*
 * Ties the background view and BackgroundPresenter together through MvpDelegate. createPresenter
 * and createView only forward to the protected createPresenter4 and createView4 hooks, so a
 * subclass can supply another presenter or view by overriding those. createView4 falls back to
 * MvpDelegate's own createView. One constructor hands MvpDelegate a parent container, and the
 * other hands it an already built view.
 */
package com.didi.es.biz.common.startpage.backgroundcomp;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.fw.mvp.MvpView;

public class BackgroundComponent extends MvpDelegate<BackgroundContract.BackgroundContractView, BackgroundContract.Presenter> {
    @Override
    protected BackgroundContract.Presenter createPresenter(Context context) {
        return createPresenter4(context);
    }

    @Override
    protected BackgroundContract.BackgroundContractView createView(Context context, ViewGroup parent) {
        return createView4(context, parent);
    }


    public BackgroundComponent(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public BackgroundComponent(Context context, BackgroundContract.BackgroundContractView backgroundContractView) {
        super(context, backgroundContractView);
    }

    protected BackgroundContract.Presenter createPresenter4(Context context) {
        return new BackgroundPresenter(context);
    }

    protected BackgroundContract.BackgroundContractView createView4(Context context, ViewGroup parent) {
        return super.createView(context, parent);
    }
}
