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
 * callback as {"contacts":[{"name":..,"phone":..}]}. The param's "keyword", when given, keeps only
 * the contacts whose name or number holds it.
 */
public class H5ContactsHelper {

    private final Context context;

    public H5ContactsHelper(Context context) {
        this.context = context;
    }

    public void getContacts(JSONObject param, CallbackFunction callback) {
        String keyword = param == null ? "" : param.optString("keyword");
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (!keyword.isEmpty() && (name == null || !name.contains(keyword))
                        && (phone == null || !phone.contains(keyword))) {
                    continue;
                }
                JSONObject contact = new JSONObject();
                contact.put("name", name);
                contact.put("phone", phone);
                contacts.put(contact);
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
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
