/*
 * Exposes the view that a card entry carries.
 */
package com.didi.map.element.card.entity;

import android.view.View;

public interface CardViewProvider {
    View getView();
}
