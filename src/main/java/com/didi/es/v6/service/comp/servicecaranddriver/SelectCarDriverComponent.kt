/*
 * Builds a component whose presenter and view are both created from the component context's
 * activity. createPresenter returns a ServiceCarDriverPresenter, and createView returns a
 * SelectCarDriverView typed as CarDriverSelectView.
 */
package com.didi.es.v6.service.comp.servicecaranddriver

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.core.ComponentContext
import com.didi.es.v6.service.comp.servicecaranddriver.presenter.ServiceCarDriverPresenter
import com.didi.es.v6.service.comp.servicecaranddriver.view.CarDriverSelectView
import com.didi.es.v6.service.comp.servicecaranddriver.view.SelectCarDriverView

/**
 * 车系和司机选择
 */
class SelectCarDriverComponent : BaseComponent<CarDriverSelectView, ServiceCarDriverPresenter?>() {
    override fun createPresenter(params: ComponentContext): ServiceCarDriverPresenter {
        return ServiceCarDriverPresenter(params.activity)
    }

    /**
     * The parent passed in is not used, so the view is created unattached.
     */
    override fun createView(params: ComponentContext, parent: ViewGroup): CarDriverSelectView {
        return SelectCarDriverView(params.activity)
    }

    override fun bindViewAndPresenter(
        params: ComponentContext,
        view: CarDriverSelectView,
        presenter: ServiceCarDriverPresenter?
    ) {

    }
}
