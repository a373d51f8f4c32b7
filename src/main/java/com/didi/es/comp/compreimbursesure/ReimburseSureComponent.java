/*
 * Builds the reimbursement-confirm component. The base component's onCreatePresenter and
 * onCreateView hooks delegate to the protected createPresenter and createView methods. These
 * return ReimburseSurePresenter and ReimburseSureView, and subclasses can override them to supply
 * other types. The ViewGroup argument is passed along but not used when building the view.
 */
package com.didi.es.comp.compreimbursesure;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compreimbursesure.presenter.ReimburseSurePresenter;
import com.didi.es.comp.compreimbursesure.view.ReimburseSureView;

public class ReimburseSureComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }
    protected ReimburseSureContract.ReimburseSurePresenterBase createPresenter(ComponentContext componentContext) {
        return new ReimburseSurePresenter(componentContext);
    }
    protected ReimburseSureContract.ReimburseSureContractView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new ReimburseSureView(componentContext);
    }
}
