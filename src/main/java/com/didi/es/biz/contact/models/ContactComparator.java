package com.didi.es.biz.contact.models;

import com.didi.biz.contact.widget.ContactIndexItem;

import java.util.Comparator;

/** Orders contacts by sort key, ignoring case, with the rows filed under "#" last. */
public class ContactComparator implements Comparator<ContactIndexItem> {

    @Override
    public int compare(ContactIndexItem lhs, ContactIndexItem rhs) {
        boolean lhsOther = lhs.getIndexLetter() == '#';
        if (lhsOther != (rhs.getIndexLetter() == '#')) {
            return lhsOther ? 1 : -1;
        }
        return String.valueOf(lhs.getSortKey()).compareToIgnoreCase(String.valueOf(rhs.getSortKey()));
    }
}
