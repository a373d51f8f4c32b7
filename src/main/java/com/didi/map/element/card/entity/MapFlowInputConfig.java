/*
 * Binds a card's entrance type and variant to the CardLifecycle listener that CardViewManager asks
 * about visibility.
 */
package com.didi.map.element.card.entity;

import com.didi.map.element.card.entity.MapFlowCardType.CardType;
import com.didi.map.element.card.entity.MapFlowEntranceType.EntranceType;

public class MapFlowInputConfig {

    /**
     * The constructor does not set this, so it stays 0, which is TYPE_DEFAULT, until setCardType
     * is called.
     */
    private @CardType
    int cardType;
    private @EntranceType String entranceType;
    private CardLifecycle listener;

    public MapFlowInputConfig(@EntranceType String entranceType, CardLifecycle listener) {
        this.entranceType = entranceType;
        this.listener = listener;
    }

    public String getEntranceType() {
        return entranceType;
    }

    /**
     * CardViewManager stores a config under the type read at bind time; changing it afterwards
     * does not move the stored entry.
     */
    public void setEntranceType(@EntranceType String entranceType) {
        this.entranceType = entranceType;
    }

    public CardLifecycle getListener() {
        return listener;
    }

    public void setListener(CardLifecycle listener) {
        this.listener = listener;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(@CardType int cardType) {
        this.cardType = cardType;
    }
}
