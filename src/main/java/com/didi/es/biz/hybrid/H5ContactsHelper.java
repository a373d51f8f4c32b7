/*
 * Queries the phone-number rows of the contacts provider, which hold one row per number, so a
 * contact with two numbers yields two entries. Each row is sent to the page callback as a
 * name/phone pair. A denied permission or a JSON error stops the reading, and the callback still
 * gets the pairs read so far, possibly an empty array.
 */
package com.didi.es.biz.hybrid;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's contacts for a page: each contact's name and number, handed to the page's
 * callback as {"contacts":[{"name":..,"phone":..}]}; none when reading them is not allowed.
 */
public class H5ContactsHelper {

    private final Context context;

    public H5ContactsHelper(Context context) {
        this.context = context;
    }

    public void getContacts(JSONObject param, CallbackFunction callback) {
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            // The projection order fixes the columns read below: index 0 is the display name and
            // index 1 is the number.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.put(contact);
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whether reading finished, failed or never started.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The page is always answered when a callback is given, even with an empty contacts array.
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("contacts", contacts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCallBack(result);
        }
    }
}
