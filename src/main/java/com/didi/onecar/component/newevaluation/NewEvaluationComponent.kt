/*
 * Builds the evaluation card component for the base component framework. createPresenter,
 * createView and attachPresenter delegate to protected helpers that build a CardsEventPresenter
 * and an EvaluationCardView from the Android context inside ComponentContext. attachPresenter
 * casts the generic view and presenter to EvaluationCardsListener and EvaluationPresenter. Any
 * override of newView or newPresenter must therefore keep returning those types, or the cast
 * throws.
 */
package com.didi.onecar.component.newevaluation

import android.view.ViewGroup
import com.didi.component.base.BaseComponent
import com.didi.component.core.ComponentContext
import com.didi.component.core.ComponentView
import com.didi.component.core.IPresenter
import com.didi.component.core.IView
import com.didi.es.comp.commentEvaluation.view.EvaluationCardsListener
import com.didi.onecar.component.newevaluation.presenter.CardsEventPresenter
import com.didi.onecar.component.newevaluation.presenter.EvaluationPresenter
import com.didi.onecar.component.newevaluation.view.EvaluationCardView

class NewEvaluationComponent : BaseComponent<ComponentView<*>, IPresenter<*>>() {
    override fun createPresenter(params: ComponentContext): IPresenter<*> {
        return newPresenter(params)
    }

    override fun createView(params: ComponentContext, container: ViewGroup?): IView<*> {
        return newView(params, container)
    }

    override fun attachPresenter(params: ComponentContext, view: IView<*>, presenter: IPresenter<*>) {
        bindPresenterView(params, view as EvaluationCardsListener, presenter as EvaluationPresenter)
    }

    protected fun newPresenter(params: ComponentContext): EvaluationPresenter {
        return CardsEventPresenter(params.context)
    }

    protected fun newView(params: ComponentContext, container: ViewGroup?): EvaluationCardsListener {
        // The container is ignored; the view is built from the context alone and is not added to
        // any parent here.
        return EvaluationCardView(params.context)
    }

    protected fun bindPresenterView(params: ComponentContext, view: EvaluationCardsListener, presenter: EvaluationPresenter) {

    }
}
