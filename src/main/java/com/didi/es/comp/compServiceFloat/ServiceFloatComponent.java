/*
 * Plugs the service float button into the component framework. The base component calls these two
 * factory methods to get the presenter and the view, and both are built from the same component
 * context.
 */
package com.didi.es.comp.compServiceFloat;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compServiceFloat.presenter.ServiceFloatPresenter;
import com.didi.es.comp.compServiceFloat.view.ServiceFloatView;

/**
 * 服务悬浮按钮组件
 */
public class ServiceFloatComponent extends BaseComponent<ServiceFloatContract.IView, ServiceFloatContract.IPresenter> {

    @Override
    protected ServiceFloatContract.IPresenter createPresenter(ComponentContext context) {
        return new ServiceFloatPresenter(context);
    }

    @Override
    protected ServiceFloatContract.IView createView(ComponentContext context, ViewGroup container) {
        // The container is not passed on, so the view is built from the context alone.
        return new ServiceFloatView(context);
    }
}
