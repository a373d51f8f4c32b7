/*
 * Wraps each row loaded through ContactDataManager in a ContactModel built from its name, phone
 * and sort key, keeping the load order, and getInstance hands out one eagerly created instance.
 */
package com.didi.es.biz.contact.helper;

import android.content.Context;

import com.didi.biz.contact.manager.ContactDataManager;
import com.didi.biz.contact.models.ContactInfo;
import com.didi.biz.contact.widget.ContactIndexItem;
import com.didi.es.biz.contact.models.ContactModel;
import com.didi.es.biz.contact.widget.ContactListItem;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts that have a number, as the picker's rows, read through ContactDataManager. */
public class ContactHelper {

    private static final ContactHelper instance = new ContactHelper();

    public static ContactHelper getInstance() {
        return instance;
    }

    public List<ContactListItem> getContacts(Context context) {
        List<ContactListItem> contacts = new ArrayList<>();
        for (ContactIndexItem item : ContactDataManager.getInstance().loadContacts(context)) {
            // Every loaded item must be a ContactInfo, since any other ContactIndexItem subtype
            // throws ClassCastException here.
            ContactInfo info = (ContactInfo) item;
            // A null sort key becomes "" inside ContactModel, so search and sorting see an empty
            // key.
            contacts.add(new ContactModel(info.getName(), info.getPhone(), info.getSortKey()));
        }
        return contacts;
    }
}
