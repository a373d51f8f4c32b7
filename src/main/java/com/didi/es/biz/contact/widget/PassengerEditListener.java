package com.didi.es.biz.contact.widget;

import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.Passenger;

import java.util.List;

/** Hears the passenger form's submit: the passenger, its registered cards and the cards added. */
public interface PassengerEditListener {

    void onSubmit(Passenger passenger, List<CardInfo> cards, List<CardInfo> inputCards);
}
