/*
 * Passes favor card data from the event bus to the view. onCreate subscribes cardEventListener to
 * "event_favor_card", and onDestroy unsubscribes it. Each event's FavorModel goes straight to
 * view.setData.
 */
package com.didi.es.comp.compfavor.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compfavor.FavorContract;
import com.didi.es.comp.compfavor.model.FavorModel;

public class FavorPresenter extends FavorContract.Presenter {

    public FavorPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        subscribe("event_favor_card", cardEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_favor_card", cardEventListener);
    }

    /**
     * Kept in a final field so the same listener instance is used for both subscribe and
     * unsubscribe. A null model sent with the event reaches setData, which collapses the card.
     */
    private final BaseEventPublisher.OnEventListener<FavorModel> cardEventListener = new BaseEventPublisher.OnEventListener<FavorModel>() {
        @Override
        public void onEvent(String s, FavorModel favorModel) {
            view.setData(favorModel);
        }
    };

}
