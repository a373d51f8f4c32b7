/*
 * Builds the driver-selection component. The framework's presenter and view callbacks delegate to
 * protected factory methods: one builds a LuxuryDriverPresenter from the context's Android
 * context, the other a LuxuryDriverView from the whole ComponentContext.
 */
package com.didi.es.comp.luxurycar.carDriver;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.luxurycar.LuxuryCarView;

/**
 * 列表选择
 */
public class LuxuryDriverComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * Returned as the LuxuryCarView type; the view keeps the whole ComponentContext so a tap on a
     * tile can launch an activity from it.
     */
    protected LuxuryCarView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new LuxuryDriverView(componentContext);
    }

    protected LuxuryDriverPresenter createPresenter(ComponentContext componentContext) {
        return new LuxuryDriverPresenter(componentContext.context);
    }

}
