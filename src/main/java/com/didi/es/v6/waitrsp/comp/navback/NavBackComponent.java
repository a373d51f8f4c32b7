/*
 * Hooks the nav-back piece into the component framework by routing the view and presenter creation
 * hooks to overridable factories. The view is a NavBackView built from the context's Android
 * context. The presenter is a NavBackPresenter that is also kept in a field.
 */
package com.didi.es.v6.waitrsp.comp.navback;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.waitrsp.comp.navback.presenter.NavBackPresenter;
import com.didi.es.v6.waitrsp.comp.navback.view.NavBackView;

public class NavBackComponent extends BaseComponent {

    /**
     * Assigned by createPresenter; null before the framework creates the presenter.
     */
    private NavBackPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected NavBackContract.View2 createView(ComponentContext context, ViewGroup container) {
        return new NavBackView(context.getContext());
    }

    protected NavBackContract.Presenter createPresenter(ComponentContext context) {
        presenter = new NavBackPresenter(context);
        return presenter;
    }
}
