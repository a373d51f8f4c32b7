package com.didi.biz.contact.widget;

import com.didi.es.model.Passenger;

/** Hears the passenger form: the checked passenger (null when both fields are empty) and the contacts button. */
public interface PassengerEditListener {
    void onSubmit(Passenger passenger);

    void onContactClick();
}
