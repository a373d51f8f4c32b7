/*
 * Hooks the call-car entrance card into the component framework, in the same shape as the approval
 * card. The framework's creation hooks hand off to createPresenter and createView, which
 * subclasses can override. dispatch forwards incoming home cards to the presenter stored by
 * createPresenter.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.presenter.CallCarEntrancePresenter;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.view.CallCarEntranceView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class CallCarEntranceComponent extends BaseComponent implements GuidanceListener {
    /**
     * Null until createPresenter runs; dispatch depends on it being set.
     */
    private CallCarEntrancePresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup params) {
        return createView(componentContext, params);
    }

    /**
     * 不同的component，实现不同的view和presenter
     */
    protected CallCarEntranceContract.View2 createView(ComponentContext componentContext, ViewGroup params) {
        // Unlike the approval view, this view receives only the context and not the component.
        return new CallCarEntranceView(componentContext);
    }

    protected CallCarEntranceContract.Presenter createPresenter(ComponentContext componentContext) {
        presenter = new CallCarEntrancePresenter(componentContext);
        return presenter;
    }

    /**
     * Every dispatched card reaches the presenter, which keeps only CallcarEntranceModelWrapper
     * instances and ignores the rest.
     */
    @Override
    public void dispatch(HomeCard homeCard) {
        //传递数据
        presenter.bindModel(homeCard);
    }
}
