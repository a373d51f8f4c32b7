/*
 * Builds the evaluation component for the base component framework by creating a presenter and a
 * view and then linking them. The framework hooks only delegate to protected open factory and
 * attach methods, so a subclass can swap the presenter, the view or the wiring without touching
 * the hooks. The hooks receive untyped IView and IPresenter values, which are cast back to the
 * evaluation types before the view gets the presenter as its listener.
 */
package com.didi.es.comp.commentThreeevaluation

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.core.ComponentContext
import com.didi.component.core.IPresenter
import com.didi.component.core.IView
import com.didi.es.comp.commentThreeevaluation.presenter.EvaluationPresenter
import com.didi.es.comp.commentThreeevaluation.presenter.EvaluationPresenterImpl
import com.didi.es.comp.commentThreeevaluation.view.EvaluationView
import com.didi.es.comp.commentThreeevaluation.view.ThreeLevelEvaluationView

public open class ThreeEvaluationPlugin : BaseComponent<EvaluationView, EvaluationPresenter>() {

    override fun createPresenter(params: ComponentContext): IPresenter<*> {
        return newPresenter(params)
    }

    override fun createView(
        params: ComponentContext,
        group: ViewGroup
    ): IView<*> {
        return newView(params, group)
    }

    override fun attachPresenter(
        params: ComponentContext,
        view: IView<*>,
        presenter: IPresenter<*>
    ) {
        // Both casts throw ClassCastException if the factories return objects that do not
        // implement EvaluationView and EvaluationPresenter.
        attachPresenter(params, view as EvaluationView, presenter as EvaluationPresenter)
    }

    protected open fun attachPresenter(
        params: ComponentContext,
        view: EvaluationView,
        presenter: EvaluationPresenter
    ) {
        // The presenter must also implement EvaluationViewListener, otherwise this cast throws.
        view.setListener(presenter as EvaluationView.EvaluationViewListener)
    }

    protected open fun newPresenter(params: ComponentContext): EvaluationPresenter {
        return EvaluationPresenterImpl(params.context)
    }

    protected open fun newView(
        params: ComponentContext,
        container: ViewGroup
    ): EvaluationView {
        return ThreeLevelEvaluationView(params.context, container)
    }
}
