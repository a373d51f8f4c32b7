/*
 * Wires the location-guide feature into the component framework by pairing a
 * LocationGuidePresenterImpl with a LocationGuideView when the framework asks for them. The two
 * protected factory methods are the extension points, so a subclass can swap either half without
 * touching the framework overrides.
 */
package com.didi.es.comp.compLocationGuide;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compLocationGuide.presenter.LocationGuidePresenterImpl;
import com.didi.es.comp.compLocationGuide.view.LocationGuideView;

public class LocationGuideComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The parent ViewGroup is accepted but unused here; the view is built from the context alone
     * and attaches itself later through the framework.
     */
    protected LocationGuideContract.LocationGuideContractView createView(ComponentContext componentContext, ViewGroup viewGroup){
        return new LocationGuideView(componentContext.context);
    }

    /**
     * The presenter keeps the same ComponentContext so it can reach the activity and owner when
     * opening links or dialogs.
     */
    protected LocationGuideContract.LocationGuidePresenter createPresenter(ComponentContext componentContext){
        return new LocationGuidePresenterImpl(componentContext);
    }
}
