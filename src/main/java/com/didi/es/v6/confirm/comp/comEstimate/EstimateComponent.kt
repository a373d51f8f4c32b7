/*
 * Supplies the estimate component's presenter and view. createPresenter and createView delegate to
 * the two protected factory methods below, which build an EstimatePresenter and an EstimateView
 * from the ComponentContext.
 */
package com.didi.es.v6.confirm.comp.comEstimate

import android.content.Context
import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.core.ComponentContext
import com.didi.component.core.IPresenter
import com.didi.component.core.IView
import com.didi.es.v6.confirm.comp.comEstimate.presenter.AbsEstimatePresenter
import com.didi.es.v6.confirm.comp.comEstimate.presenter.EstimatePresenter
import com.didi.es.v6.confirm.comp.comEstimate.view.EstimateGroupListener
import com.didi.es.v6.confirm.comp.comEstimate.view.EstimateView

class EstimateComponent : BaseComponent<EstimateGroupListener, AbsEstimatePresenter>() {
    /**
     * The presenter is returned as IPresenter<*> but is always an EstimatePresenter from
     * newPresenter.
     */
    override fun createPresenter(componentContext: ComponentContext): IPresenter<*> = newPresenter(componentContext)
    override fun createView(componentContext: ComponentContext, container: ViewGroup): IView<*> =
        newEstimateView(componentContext, container)

    protected fun newPresenter(componentContext: ComponentContext): AbsEstimatePresenter {
        return EstimatePresenter(componentContext)
    }

    protected fun newEstimateView(
        componentContext: ComponentContext,
        container: ViewGroup
    ): EstimateGroupListener {
        // The container is never used here. The view is built only from the context's
        // getContext(), cast to Context.
        return EstimateView(componentContext.getContext() as Context)
    }
}
