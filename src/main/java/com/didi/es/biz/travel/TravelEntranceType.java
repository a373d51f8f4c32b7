/*
 * Selects which branch TravelEntranceLauncher.launch takes for a card.
 */
package com.didi.es.biz.travel;

public enum TravelEntranceType {
    Travel,
    RecommendView,
}
