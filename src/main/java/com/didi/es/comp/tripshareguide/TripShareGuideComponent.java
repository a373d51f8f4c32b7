/*
 * Wires the trip share guide into the component framework. Each create call builds a new presenter
 * or view from the same component context, and the container argument is not used.
 */
package com.didi.es.comp.tripshareguide;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.tripshareguide.presenter.TripShareGuidePresenter;
import com.didi.es.comp.tripshareguide.view.TripShareGuideView;

/** 行程中分享引导 */
public class TripShareGuideComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return new TripShareGuidePresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return new TripShareGuideView(context);
    }
}
