/*
 * Wires the admin guidance card into the component framework. The base class asks for a presenter
 * and a view, and this component builds an AdminGuidancePresenter and an AdminGuidanceView. As a
 * GuidanceListener, it also receives each card a view holder binds and forwards it to the
 * presenter it created.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.presenter.AdminGuidancePresenter;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.view.AdminGuidanceView;

public class AdminGuidanceComponent extends BaseComponent implements GuidanceListener {
    private AdminGuidancePresenter presenter;
    @Override
    protected IPresenter onCreatePresenter(ComponentContext paramComponentContext) {
        return createPresenter(paramComponentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext paramComponentContext, ViewGroup paramViewGroup) {
        return createView(paramComponentContext,paramViewGroup);
    }

    protected AdminGuidanceContract.AdminGuidanceViewApi createView(ComponentContext context, ViewGroup pContainer) {
        return new AdminGuidanceView(context);
    }

    protected AdminGuidanceContract.AdminGuidanceBasePresenter createPresenter(ComponentContext context) {
        // Kept so that dispatch can reach the same presenter the framework received.
        presenter = new AdminGuidancePresenter(context);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard data) {
        // Needs onCreatePresenter to have run first, because until then presenter is null and this
        // call throws a NullPointerException.
        presenter.showGuidance(data);
    }
}
