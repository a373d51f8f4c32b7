package com.didi.es.biz.contact.widget.required;

import com.didi.es.biz.contact.adapter.CardListAdapter;
import com.didi.es.biz.contact.widget.PassengerInfoView;

import java.util.Set;

/**
 * A link of the passenger form's required-field chain. The form's cards are of the types given;
 * each link checks its own fields and hands on to the next. This head checks nothing itself.
 */
public class RequiredHandler {

    /** The card type of the identity card; the other types need the English name, birthday and expiry date. */
    protected static final int ID_CARD = 1;

    private RequiredHandler next;

    public void setNext(RequiredHandler next) {
        this.next = next;
    }

    /** True when every link finds its fields filled; the first that does not says why. */
    public boolean checkRequired(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        return check(cardTypes, view, adapter)
                && (next == null || next.checkRequired(cardTypes, view, adapter));
    }

    /** Brings the required marks in line with the card types. */
    public void updateRequired(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        update(cardTypes, view, adapter);
        if (next != null) {
            next.updateRequired(cardTypes, view, adapter);
        }
    }

    protected boolean check(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        return true;
    }

    protected void update(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
    }

    protected static boolean needsForeignFields(Set<Integer> cardTypes) {
        for (Integer type : cardTypes) {
            if (type != null && type != ID_CARD) {
                return true;
            }
        }
        return false;
    }
}
