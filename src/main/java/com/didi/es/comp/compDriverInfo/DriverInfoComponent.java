/*
 * Plugs the driver info card into the component framework. createPresenter and createView forward
 * to buildPresenter and buildView, which subclasses can override to supply other implementations.
 * The view is built from the component context only, and parentView is not used.
 */
package com.didi.es.comp.compDriverInfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compDriverInfo.presenter.DriverInfoPresenterImpl;
import com.didi.es.comp.compDriverInfo.view.DriverInfoView;

public class DriverInfoComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return buildPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return buildView(context, parentView);
    }

    protected DriverInfoContract.DriverInfoViewContract buildView(ComponentContext context, ViewGroup
            parentView) {
        return new DriverInfoView(context);
    }

    protected DriverInfoContract.DriverInfoPresenter buildPresenter(ComponentContext context) {
        return new DriverInfoPresenterImpl(context);
    }
}
