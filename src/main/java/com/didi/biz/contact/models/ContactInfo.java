/*
 * An immutable contact row for the indexed list: the constructor sets the fields once, and
 * getSortKey feeds ContactIndexItem.getIndexLetter, which picks the letter the row is filed under.
 */
package com.didi.biz.contact.models;

import com.didi.biz.contact.widget.ContactIndexItem;

/** A phone contact: name, phone number and the name's sort key. */
public class ContactInfo extends ContactIndexItem {

    private final String name;
    private final String phone;
    private final String sortKey;

    public ContactInfo(String name, String phone, String sortKey) {
        this.name = name;
        this.phone = phone;
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }
}
