package com.didi.es.biz.contact.models;

import com.didi.es.biz.contact.widget.ContactListItem;

/** A phone contact of the picker: name, mobile number and the name's sort key, which search matches too. */
public class ContactModel extends ContactListItem {

    private final String name;
    private final String mobile;
    private final String sortKey;

    public ContactModel(String name, String mobile, String sortKey) {
        this.name = name;
        this.mobile = mobile;
        this.sortKey = sortKey == null ? "" : sortKey;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSearchKey() {
        return sortKey;
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }
}
