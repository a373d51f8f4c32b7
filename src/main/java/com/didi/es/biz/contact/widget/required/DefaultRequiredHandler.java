package com.didi.es.biz.contact.widget.required;

import com.didi.es.biz.contact.adapter.CardListAdapter;
import com.didi.es.biz.contact.widget.PassengerInfoView;

import java.util.Set;

/**
 * The certificate rules of the cards being edited, through the adapter's own rule methods: every
 * card needs its number, a card other than the identity card its expiry date too.
 */
public class DefaultRequiredHandler extends RequiredHandler {

    @Override
    protected boolean check(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        if (adapter == null) {
            return true;
        }
        for (Integer type : cardTypes) {
            if (type != null && !adapter.validateCard(type, true, type != ID_CARD)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void update(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        for (Integer type : cardTypes) {
            if (type != null) {
                adapter.updateRequirements(type, true, type != ID_CARD);
            }
        }
    }
}
