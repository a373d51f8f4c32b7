/*
 * CardViewManager calls these when the departure card is shown, with its view, or hidden.
 */
package com.didi.map.element.card.entity;

import android.view.View;

public interface CardCallback {
    void onCardShow(View v);
    void onCardHide();
}
