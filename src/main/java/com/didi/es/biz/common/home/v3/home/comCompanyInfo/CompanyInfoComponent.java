/*
 * Wires the company info card into the component framework. The base class builds the presenter
 * and view through the two factory hooks, and home card data arrives through dispatch, which hands
 * it to the presenter. The presenter is kept in a field for that hand-off, so dispatch relies on
 * onCreatePresenter having already run.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.presenter.CompanyInfoPresenter;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.view.CompanyInfoView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class CompanyInfoComponent extends BaseComponent implements GuidanceListener {


    private CompanyInfoPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    /**
     * Overridable factory hooks: a subclass can supply a different view or presenter while the
     * onCreate methods keep the framework wiring.
     */
    protected CompanyInfoContract.View2 createView(ComponentContext componentContext, ViewGroup container) {
        return new CompanyInfoView(componentContext);
    }

    protected CompanyInfoContract.Presenter createPresenter(ComponentContext componentContext) {
        presenter = new CompanyInfoPresenter(componentContext);
        return presenter;
    }


    @Override
    public void dispatch(HomeCard model) {
        // The presenter ignores any card that is not a company info card.
        presenter.bindModel(model);
    }
}
