/*
 * Builds the any-car banner component for the base component framework. The framework's
 * createPresenter and createView hooks pass straight through to createBannerPresenter and
 * createBannerView. A subclass can override either of those to supply a different presenter or
 * view without touching the framework hooks.
 */
package com.didi.es.comp.compWaitForAnyCarBanner;

import android.view.ViewGroup;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compWaitForAnyCarBanner.presenter.AnyCarBannerPresenter;
import com.didi.es.comp.compWaitForAnyCarBanner.view.WaitForAnyCarBannerView;

public class AnyCarBannerComponent extends com.didi.component.base.BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return createBannerPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createBannerView(componentContext, viewGroup);
    }

    /**
     * The container argument is not used. The view inflates its own layout into itself, and the
     * base component decides where it goes.
     */
    protected AnyCarBannerContract.View2 createBannerView(ComponentContext componentContext, ViewGroup container) {
        WaitForAnyCarBannerView mWaitForAnyCarBannerView = new WaitForAnyCarBannerView(componentContext);
        return mWaitForAnyCarBannerView;
    }

    protected AnyCarBannerContract.Presenter createBannerPresenter(ComponentContext componentContext) {
        return new AnyCarBannerPresenter(componentContext);
    }
}
