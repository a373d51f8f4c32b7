package com.didi.es.comp.compInnerCarPooling;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compInnerCarPooling.presenter.CarpoolPresenter;
import com.didi.es.comp.compInnerCarPooling.view.InnerCarPoolingView;

/**
 * The form's inner carpool row ("inner_carpool"): pairs InnerCarPoolingView with CarpoolPresenter.
 */
public class CarpoolComponent extends BaseComponent {

    @Override
    protected IView initView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    @Override
    protected IPresenter initPresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    protected CarpoolContract.InnerCarPoolingView2 createView(ComponentContext componentContext, ViewGroup container) {
        return new InnerCarPoolingView(componentContext);
    }

    protected CarpoolContract.InnerCarPoolingPresenter createPresenter(ComponentContext componentContext) {
        return new CarpoolPresenter(componentContext);
    }
}
