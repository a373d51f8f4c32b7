/*
 * Builds the pay-confirm component. The base component's presenter and view hooks delegate to the
 * protected factory methods, so a subclass can swap in its own view or presenter by overriding
 * createView or createPresenter.
 */
package com.didi.es.comp.compPayConfirm;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compPayConfirm.presenter.PayConfirmPresenterImpl;
import com.didi.es.comp.compPayConfirm.view.PayConfirmView;

public class PayConfirmComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    /**
     * The container argument is not used; the view is built only from the component context's
     * Android context.
     */
    protected PayConfirmContract.PayView createView(ComponentContext c, ViewGroup container) {
        return new PayConfirmView(c.context);
    }

    protected PayConfirmContract.Presenter createPresenter(ComponentContext c) {
        return new PayConfirmPresenterImpl(c);
    }
}
