/*
 * Builds the pay-type switch component through two overridable factory methods, which pair a
 * PayTypeChangePresenter with a PayTypeView, so a subclass can replace either one.
 */
package com.didi.es.comp.paytype;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.paytype.presenter.PayTypeChangePresenter;
import com.didi.es.comp.paytype.view.PayTypeView;

/***************************************
 * 切换支付方式组件
 ***************************************/

public class PayTypeComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected ComponentView onCreateView(ComponentContext componentContext, ViewGroup parentView) {
        return createView(componentContext, parentView);
    }

    protected PayTypeContract.View2 createView(ComponentContext componentContext, ViewGroup parentView) {
        // Unlike the comment component, the view here receives the whole ComponentContext and
        // reads the Android context from it.
        return new PayTypeView(componentContext);
    }

    protected PayTypeContract.Presenter createPresenter(ComponentContext componentContext) {
        return new PayTypeChangePresenter(componentContext);
    }
}
