/*
 * Queries the contacts provider's phone rows for display name, number and sort key, and keeps each
 * row whose number has non-space text as a ContactInfo. The list is then sorted with
 * ContactComparator and returned. A null cursor gives an empty list.
 */
package com.didi.biz.contact.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.didi.biz.contact.models.ContactInfo;
import com.didi.es.biz.contact.models.ContactComparator;
import com.didi.biz.contact.widget.ContactIndexItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the phone's contacts that have a number (one row a number), ordered by the sort key the
 * contacts provider gives each name (its spelling), with the rows filed under "#" last.
 */
public class ContactDataManager {

    private static final ContactDataManager instance = new ContactDataManager();

    public static ContactDataManager getInstance() {
        return instance;
    }

    public List<ContactIndexItem> loadContacts(Context context) {
        List<ContactIndexItem> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY},
                null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                String sortKey = cursor.getString(2);
                if (phone != null && !phone.trim().isEmpty()) {
                    // A contact with no name shows its number as the name. A missing sort key
                    // falls back to the name, which can itself be null, and a null key files the
                    // row under '#' through getIndexLetter.
                    contacts.add(new ContactInfo(name == null ? phone : name, phone, sortKey == null ? name : sortKey));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when a read throws.
            cursor.close();
        }
        Collections.sort(contacts, new ContactComparator());
        return contacts;
    }
}
