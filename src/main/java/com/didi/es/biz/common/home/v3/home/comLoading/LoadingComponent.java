/*
 * Wires the home screen's loading card into the component framework. The framework's
 * onCreatePresenter and onCreateView hooks delegate to overridable factory methods. The presenter
 * built here is kept so that dispatch can forward each HomeCard to it, which means dispatch needs
 * onCreatePresenter to have run first.
 */
package com.didi.es.biz.common.home.v3.home.comLoading;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comLoading.presenter.LoadingPresenterImpl;
import com.didi.es.biz.common.home.v3.home.comLoading.view.LoadingView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class LoadingComponent extends BaseComponent implements GuidanceListener {

    private LoadingPresenterImpl presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }


    /**
     * Subclasses may override this to supply another view; the container argument is not used.
     */
    protected LoadingContract.ILoadingView createView(ComponentContext c, ViewGroup container) {
        return new LoadingView(c);
    }

    /**
     * Also stores the instance in the presenter field that dispatch reads.
     */
    protected LoadingContract.LoadingPresenter createPresenter(ComponentContext context) {
        presenter = new LoadingPresenterImpl(context);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard model) {
        presenter.setModel(model);
    }
}
