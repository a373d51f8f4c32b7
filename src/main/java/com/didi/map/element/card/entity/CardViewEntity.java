/*
 * Holds the view attached to one entrance type, using the type as its id.
 */
package com.didi.map.element.card.entity;

import android.view.View;

public class CardViewEntity implements CardViewProvider {

    private String cardId;
    private View view;

    public CardViewEntity(){}

    public CardViewEntity(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * CardViewManager.bindConfig sets this only when the matching card view already exists.
     */
    public void setView(View view) {
        this.view = view;
    }
}
