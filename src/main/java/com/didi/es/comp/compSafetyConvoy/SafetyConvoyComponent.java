/*
 * Builds the safety shield component: its presenter gets the whole component context, while the
 * view is built from the plain Android context held in it.
 */
package com.didi.es.comp.compSafetyConvoy;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compSafetyConvoy.presenter.SafetyConvoyPresenter;
import com.didi.es.comp.compSafetyConvoy.view.SafetyConvoyView;

/**
 * 安全护航: the safety shield of the order pages ("safety_convoy").
 */
public class SafetyConvoyComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        // The presenter reads the page's context from this same component context to find a
        // support fragment manager.
        return new SafetyConvoyPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return new SafetyConvoyView(componentContext.context);
    }
}
