/*
 * Supplies BaseComponent with the insurance view and presenter: the view is built from the plain
 * Android context, and the presenter from the full ComponentContext, which it needs to read the
 * page id and launch web pages.
 */
package com.didi.es.comp.compInsurance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compInsurance.presenter.InsurancePresenterImpl;
import com.didi.es.comp.compInsurance.view.InsuranceView;

/**
 * @description 保险
 */
public class InsuranceComponent extends BaseComponent {

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new InsuranceView(componentContext.context);
    }

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return new InsurancePresenterImpl(componentContext);
    }

}
