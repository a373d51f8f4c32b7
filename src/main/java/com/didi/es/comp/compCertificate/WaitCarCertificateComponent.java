/*
 * Wires the wait-for-car certificate feature into the component framework. The two framework hooks
 * defer to protected factories that build a WaitCarCertificateView and a
 * WaitCarCertificatePresenter from the same ComponentContext.
 */
package com.didi.es.comp.compCertificate;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCertificate.presenter.WaitCarCertificatePresenter;
import com.didi.es.comp.compCertificate.view.WaitCarCertificateView;

public class WaitCarCertificateComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(final ComponentContext componentContext) {
        return createPresenter2(componentContext);
    }

    @Override
    protected IView onCreateView(final ComponentContext componentContext, final ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The view gets the whole ComponentContext, not just the Android context, because its help
     * button needs the activity; the view group is not used.
     */
    protected WaitCarCertificateContract.View2 createView(final ComponentContext componentContext, final ViewGroup viewGroup) {
        return new WaitCarCertificateView(componentContext);
    }

    protected WaitCarCertificateContract.Presenter createPresenter2(final ComponentContext componentContext) {
        return new WaitCarCertificatePresenter(componentContext);
    }
}
