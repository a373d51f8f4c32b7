/*
 * Builds the banner component from a NewBannerView and a BannerPresenterImpl. The framework hooks
 * delegate to two protected factories.
 */
package com.didi.es.comp.compNewBanner;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compNewBanner.presenter.BannerPresenterImpl;
import com.didi.es.comp.compNewBanner.view.NewBannerView;

public class BannerComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    /**
     * Subclasses can override this factory to supply another view. The container is not passed on;
     * the view is built from the context alone.
     */
    protected BannerContract.BannerView createView(ComponentContext componentContext, ViewGroup container) {
        return new NewBannerView(componentContext.getContext());
    }

    /**
     * Override this to supply another presenter; it must extend BannerBasePresenter.
     */
    protected BannerContract.BannerBasePresenter createPresenter(ComponentContext componentContext) {
        return new BannerPresenterImpl(componentContext);
    }
}
