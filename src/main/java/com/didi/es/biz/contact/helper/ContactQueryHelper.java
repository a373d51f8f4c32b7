/*
 * Reads one picked contact in two content-resolver queries. The row at the given URI gives the
 * display name and the _ID, and the phone data table, filtered by that _ID, gives the numbers.
 * Each cursor is closed in a finally block, even when a column lookup throws.
 */
package com.didi.es.biz.contact.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the contact that the phone's contact picker returned: "name", its display name, and
 * "phone", the list of its numbers without spaces and dashes.
 */
public class ContactQueryHelper {

    public static Map<String, Object> queryContact(Uri contactUri, Context context) {
        Map<String, Object> contact = new HashMap<>();
        ArrayList<String> phones = new ArrayList<>();
        // The "phone" list goes in before any query, so callers get it even when nothing is found,
        // while "name" is present only when the contact row exists.
        contact.put("phone", phones);
        String contactId = null;
        Cursor cursor = context.getContentResolver().query(contactUri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                contact.put("name", cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
                // column, and the method then ends without a result.
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No row or a null cursor means no id, so the phone query is skipped and the map holds
        // only the empty list.
        if (contactId == null) {
            return contact;
        }
        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        try {
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                String number = phoneCursor.getString(0);
                if (number != null) {
                    // Only spaces and hyphens are stripped, so "+1 555-0100" becomes "+15550100"
                    // while brackets stay.
                    phones.add(number.replace(" ", "").replace("-", ""));
                }
            }
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return contact;
    }
}
