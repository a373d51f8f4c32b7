package com.didi.es.biz.contact.helper;

import com.didi.es.car.model.CardInfo;

/**
 * Hears the certificate type chosen in the type popup.
 */
public interface CardTypeSelectListener {

    void onCardTypeSelected(CardInfo cardInfo, int cardType);
}
