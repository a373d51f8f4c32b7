/*
 * Declares the view contract, bound to EvaluationPresenter, through which a chosen evaluation card
 * item is reported.
 */
package com.didi.es.comp.commentEvaluation.view

import com.didi.component.core.IView
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem
import com.didi.onecar.component.newevaluation.presenter.EvaluationPresenter

interface EvaluationCardsListener : IView<EvaluationPresenter> {

    fun onEvaluationCardSelected(item: EvaluationCardsItem)
}
