/*
 * Builds the taxi waiting banner component for the component framework. The framework hooks
 * onCreatePresenter and onCreateView pass straight to createPresenter and createView, so a
 * subclass can override those two to supply other contract implementations without touching the
 * hooks.
 */
package com.didi.es.comp.compWaitRspTaxiBanner;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.compWaitRspTaxiBanner.presenter.WaitRspTaxiBannerPresenter;
import com.didi.es.comp.compWaitRspTaxiBanner.view.WaitRspTaxiBannerView;

public class WaitRspTaxiBannerComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }


    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The view is built from the component context alone, and the parent ViewGroup is not handed
     * to it.
     */
    protected WaitRspTaxiBannerContract.View2 createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new WaitRspTaxiBannerView(componentContext);
    }

    protected WaitRspTaxiBannerContract.Presenter createPresenter(ComponentContext componentContext) {
        return new WaitRspTaxiBannerPresenter(componentContext);
    }
}
