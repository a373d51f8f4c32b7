/*
 * Builds the approval-info end-of-service component. The framework's two creation hooks delegate
 * to createView and createPresenter, which build the concrete view and presenter from the same
 * ComponentContext. A subclass can override those two protected methods to supply other
 * implementations while the hooks stay unchanged.
 */
package com.didi.es.comp.compApprovalInfoEndService;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compApprovalInfoEndService.presenter.ApprovalInfoEndServicePresenter;
import com.didi.es.comp.compApprovalInfoEndService.view.ApprovalInfoEndServiceView;

public class ApprovalInfoEndServiceComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        // Goes through createPresenter, so an override of that method changes what the framework
        // receives.
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * 创建View
     */
    protected ApprovalInfoEndServiceContract.View2 createView(ComponentContext componentContext, ViewGroup container) {
        return new ApprovalInfoEndServiceView(componentContext);
    }

    /**
     * 创建Presenter
     */
    protected ApprovalInfoEndServiceContract.Presenter createPresenter(ComponentContext componentContext) {
        return new ApprovalInfoEndServicePresenter(componentContext);
    }

}
