/*
 * Builds the form recommendation component by pairing a presenter implementation with its view;
 * the base component's createPresenter and createView hooks delegate to two protected factory
 * methods that a subclass can override to supply other implementations.
 */
package com.didi.es.v6.form.comp.compFormRecommend;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.form.comp.compFormRecommend.presenter.FormRecommendPresenterImpl;
import com.didi.es.v6.form.comp.compFormRecommend.view.FromRecommendView;

public class FormRecommendComponent extends BaseComponent {

    /**
     * Holds the presenter made by createRecommendPresenter, so the component keeps a reference to
     * the same object it hands to the base class.
     */
    private FormRecommendPresenterImpl presenter;

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createRecommendPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parent) {
        return createRecommendView(context, parent);
    }

    
    protected FormRecommendContract.RecommendView createRecommendView(ComponentContext context, ViewGroup parent) {
        return new FromRecommendView(context);
    }

    
    protected FormRecommendContract.FormRecommendPresenter createRecommendPresenter(ComponentContext context) {
        presenter = new FormRecommendPresenterImpl(context);
        return presenter;
    }

}
