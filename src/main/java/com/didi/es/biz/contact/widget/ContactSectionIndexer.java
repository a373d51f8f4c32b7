package com.didi.es.biz.contact.widget;

import com.didi.biz.contact.widget.ContactIndexItem;

import java.util.List;

/**
 * The letter sections of a sorted contact list: a row starts a section where its index letter
 * differs from the row's above it.
 */
public class ContactSectionIndexer {

    private final List<? extends ContactIndexItem> items;

    public ContactSectionIndexer(List<? extends ContactIndexItem> items) {
        this.items = items;
    }

    public boolean isSectionStart(int position) {
        return position == 0 || items.get(position).getIndexLetter() != items.get(position - 1).getIndexLetter();
    }

    /** The section letter of a sort key, or "#" when it starts with no letter. */
    public String getSectionTitle(String sortKey) {
        char first = sortKey == null || sortKey.isEmpty() ? '#' : Character.toUpperCase(sortKey.charAt(0));
        return String.valueOf(first >= 'A' && first <= 'Z' ? first : '#');
    }
}
