/*
 * Builds the travel rules component from a ReimbursementPresenter and one of two views chosen when
 * the view is created. V6_ReimbursementView is used when CarPreferences reports support, and
 * ReimbursementView otherwise. The create hooks delegate to overridable factory methods.
 */
package com.didi.es.comp.compReimbursement;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compReimbursement.presenter.ReimbursementPresenter;
import com.didi.es.comp.compReimbursement.view.ReimbursementView;
import com.didi.es.comp.compReimbursement.view.V6_ReimbursementView;

/**
 * 差旅规则组件
 */
public class ReimbursementComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams host) {
        return createPresenter(host);
    }

    @Override
    protected IView onCreateView(ComponentParams host, ViewGroup container) {
        return createView(host, container);
    }

    protected ReimbursementContract.View2 createView(ComponentParams host, ViewGroup container) {
        if (CarPreferences.getInstance().isSupported()) {
            // Both views take the host as a ComponentContext, so passing any other ComponentParams
            // type makes this cast throw.
            return new V6_ReimbursementView((ComponentContext) host);
        }
        return new ReimbursementView((ComponentContext) host);
    }

    protected ReimbursementContract.Presenter createPresenter(ComponentParams host) {
        return new ReimbursementPresenter(host);
    }
}
