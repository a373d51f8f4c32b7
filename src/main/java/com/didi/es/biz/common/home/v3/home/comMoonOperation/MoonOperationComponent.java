/*
 * Wires the home screen's Moon operation card into the component framework in the same shape as
 * the loading card. The framework hooks delegate to overridable factory methods, and the presenter
 * that is created is kept in a field. dispatch forwards each HomeCard to that presenter, so it
 * must come after onCreatePresenter.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.presenter.MoonOperationPresenterImpl;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.view.MoonOperationView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class MoonOperationComponent extends BaseComponent implements GuidanceListener {

    private MoonOperationPresenterImpl presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }


    /**
     * The container argument is unused; subclasses may return a different view.
     */
    protected MoonOperationContract.IMoonOperationView createView(ComponentContext c, ViewGroup container) {
        return new MoonOperationView(c);
    }

    /**
     * Stores the instance for dispatch before returning it.
     */
    protected MoonOperationContract.MoonOperationPresenter createPresenter(ComponentContext context) {
        presenter = new MoonOperationPresenterImpl(context);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard model) {
        presenter.setModel(model);
    }
}
