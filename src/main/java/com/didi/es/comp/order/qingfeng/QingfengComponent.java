/*
 * Wires the Qingfeng card into the component framework by having the base class's two creation
 * hooks forward to the protected createView and createPresenter factories. Those factories build a
 * QingfengBlockView and a QingfengPresenterImpl from the same ComponentContext. A subclass can
 * override either factory to substitute another view or presenter while keeping the base hooks
 * unchanged.
 */
package com.didi.es.comp.order.qingfeng;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.order.qingfeng.presenter.QingfengPresenterImpl;
import com.didi.es.comp.order.qingfeng.view.QingfengBlockView;

public class QingfengComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    protected QingfengContract.QingfengView createView(ComponentContext componentContext, ViewGroup container) {
        // Only the component context is used here; the container is ignored because the view
        // inflates its own layout into itself.
        return new QingfengBlockView(componentContext);
    }

    protected QingfengContract.QingfengPresenter createPresenter(ComponentContext context) {
        return new QingfengPresenterImpl(context);
    }
}
