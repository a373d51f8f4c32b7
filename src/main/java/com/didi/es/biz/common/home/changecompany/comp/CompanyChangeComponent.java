/*
 * Plugs the change-company screen into the component framework. BaseComponent asks for a presenter
 * and a view, and the two overridable factory hooks supply CompanyListPresenter and
 * CompanyListView. A subclass can swap either side while keeping the contract types.
 */
package com.didi.es.biz.common.home.changecompany.comp;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.changecompany.comp.a.CompanyListPresenter;
import com.didi.es.biz.common.home.changecompany.comp.b.CompanyListView;

public class CompanyChangeComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return newPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return newView(context, parentView);
    }

    protected CompanyChangeContract.View2 newView(ComponentContext context, ViewGroup parentView) {
        return new CompanyListView(context,parentView);
    }

    protected CompanyChangeContract.Presenter newPresenter(ComponentContext context) {
        return new CompanyListPresenter(context);
    }
}
