package com.didi.es.biz.contact.helper;

/**
 * Hears which certificate type was tapped in the type list.
 */
public interface CardTypeClickListener {

    void onCardTypeClick(int cardType);
}
