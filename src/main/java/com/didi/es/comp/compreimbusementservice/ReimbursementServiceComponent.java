/*
 * Builds the reimbursement service component around ReimbursementServicePresenter with no view of
 * its own. createView returns null, and onCreateView hands that null to the base component. The
 * protected factory methods can be overridden by subclasses, for example to supply a view.
 */
package com.didi.es.comp.compreimbusementservice;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compreimbusementservice.presenter.ReimbursementServicePresenter;
import com.didi.es.comp.compreimbusementservice.view.ReimbursementServicerView;

public class ReimbursementServiceComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }
    protected ReimbursementServicePresenter createPresenter(ComponentContext componentContext){
        return new ReimbursementServicePresenter(componentContext);
    }
    protected ReimbursementServicerView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return null;
    }
}
