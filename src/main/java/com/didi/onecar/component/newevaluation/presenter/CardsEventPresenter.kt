/*
 * Feeds evaluation cards to the view from two sources. On add it shows the card FormStore already
 * holds, and after that it shows every card published with UPDATE_EVALUATION_DATA.
 */
package com.didi.onecar.component.newevaluation.presenter

import android.content.Context
import android.os.Bundle
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.car.events.CarEvents
import com.didi.es.data.FormStore
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem

class CardsEventPresenter(context: Context) : EvaluationPresenter(context) {
    /**
     * Event cards go to the view as received; unlike the stored card, init() is not called on them
     * here.
     */
    private val cardListener = BaseEventPublisher.OnEventListener<EvaluationCardsItem> { _, cardsItem ->
        mView.onEvaluationCardSelected(cardsItem)
    }

    /** The ended order's card shows as the page holds it, and again each time it is updated. */
    override fun onAdd(arguments: Bundle?) {
        super.onAdd(arguments)
        subscribe(CarEvents.EvaluationEvents.UPDATE_EVALUATION_DATA, cardListener)
        // The stored card is skipped when it is null or its data is null. When it is used, init()
        // runs before the view sees it.
        FormStore.getInstance().evaluationCard?.takeIf { it.data != null }?.let {
            it.init()
            mView.onEvaluationCardSelected(it)
        }
    }

}
