/*
 * Puts the suspicious-order tips card into the component framework. The two framework factory
 * hooks pass straight to protected create methods. Those methods pair a SuspiciousTipsCardView
 * with a SuspiciousTipsCardPresenter, both built from the same ComponentContext.
 */
package com.didi.es.comp.order.suspicioustips;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.order.suspicioustips.presenter.SuspiciousTipsCardPresenter;
import com.didi.es.comp.order.suspicioustips.presenter.SuspiciousTipsPresenter;
import com.didi.es.comp.order.suspicioustips.view.SuspiciousTipsCardView;
import com.didi.es.comp.order.suspicioustips.view.SuspiciousTipsView;

public class SuspiciousTipsComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }

    /**
     * Protected so that a subclass can return another SuspiciousTipsView implementation; the
     * container argument is not used here.
     */
    protected SuspiciousTipsView createView(ComponentContext context, ViewGroup container) {
        SuspiciousTipsView suspiciousTipsView = new SuspiciousTipsCardView(context);
        return suspiciousTipsView;
    }

    /**
     * Can be overridden in the same way as createView, to give a different presenter for the same
     * context.
     */
    protected SuspiciousTipsPresenter createPresenter(ComponentContext context) {
        SuspiciousTipsPresenter suspiciousTipsPresenter = new SuspiciousTipsCardPresenter(context);
        return suspiciousTipsPresenter;
    }
}
