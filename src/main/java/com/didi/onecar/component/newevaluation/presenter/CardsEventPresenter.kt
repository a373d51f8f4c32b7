package com.didi.onecar.component.newevaluation.presenter

import android.content.Context
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem

class CardsEventPresenter(context: Context) : EvaluationPresenter(context) {
    /**
     * Forwards each published EvaluationCardsItem to the view as the selected card.
     */
    private val cardListener = BaseEventPublisher.OnEventListener<EvaluationCardsItem> { _, cardsItem ->
        mView.onEvaluationCardSelected(cardsItem)
    }

}
