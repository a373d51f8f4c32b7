/*
 * Builds the service component by pairing a ServiceView with a ComplaintPresenter. The base
 * component calls initView and initPresenter, which delegate to protected factory methods that a
 * subclass may override to supply a different view or presenter.
 */
package com.didi.es.comp.compService;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compService.presenter.ComplaintPresenter;
import com.didi.es.comp.compService.view.ServiceView;

public class ServiceComponent extends BaseComponent {
    @Override
    protected IView initView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    @Override
    protected IPresenter initPresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    protected ServiceContract.View2 createView(ComponentContext componentContext, ViewGroup container) {
        // Only the Android context is taken from the component context, and the container is not
        // passed on.
        return new ServiceView(componentContext.context);
    }

    protected ServiceContract.Presenter createPresenter(ComponentContext componentContext) {
        return new ComplaintPresenter(componentContext);
    }

}
