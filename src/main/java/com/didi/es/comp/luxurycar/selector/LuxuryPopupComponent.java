/*
 * Wires the luxury selector popup into the component framework. createPresenter and createView
 * delegate to protected factory methods, so a subclass can swap either part, and the component
 * itself is passed on as the host group. The view is always a LuxuryPopupView2 built from the
 * context, and the supplied ViewGroup is not used.
 */
package com.didi.es.comp.luxurycar.selector;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public class LuxuryPopupComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    protected LuxuryPopupView newView(ComponentContext componentContext, ViewGroup viewGroup) {
        final LuxuryPopupView view = new LuxuryPopupView2(componentContext.context, this);
        return view;
    }

    protected LuxuryPopupPresenter newPresenter(ComponentContext componentContext) {
        return new LuxuryPopupPresenter(componentContext, this);
    }
}
