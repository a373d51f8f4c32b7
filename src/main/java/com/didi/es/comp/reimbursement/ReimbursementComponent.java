/*
 * Builds the reimbursement component: one view class and one of two presenters. The presenter is
 * chosen when it is created, from the DNLHelper enabled flag. If the flag is on,
 * AlwaysShowReimbursementPresenter is used; if it is off, SceneReimbursementPresenter is used.
 */
package com.didi.es.comp.reimbursement;

import android.view.ViewGroup;

import com.didi.component.base.AbsComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.comp.reimbursement.presenter.AlwaysShowReimbursementPresenter;
import com.didi.es.comp.reimbursement.presenter.SceneReimbursementPresenter;
import com.didi.es.comp.reimbursement.view.ReimbursementView2;
import com.didi.es.comp.reimbursement.view.ReimbursementViewImpl;

public class ReimbursementComponent extends AbsComponent {
    @Override
    protected IView onCreateView(ComponentContext component, ViewGroup container) {
        return createReimbursementView(component, container);
    }

    /**
     * Subclasses can override this to supply another ReimbursementView2; the container is not used
     * here.
     */
    protected ReimbursementView2 createReimbursementView(ComponentContext component, ViewGroup container) {
        return new ReimbursementViewImpl(component);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentContext component) {
        // The flag is read once, when the presenter is created. Later changes to it do not switch
        // an existing component's presenter.
        if (DNLHelper.getInstance().isEnabled()) {
            return new AlwaysShowReimbursementPresenter(component);
        }
        return new SceneReimbursementPresenter(component);
    }
}
