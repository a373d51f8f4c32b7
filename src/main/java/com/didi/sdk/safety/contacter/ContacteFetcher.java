/*
 * Turns the result of a system contact pick into an EmergencyContacter holding only a phone
 * number, with the name left empty. getContacter2 reads the number straight from the picked row.
 * getContacter treats the picked row as a contact, looks up its phone rows by contact id, and on
 * any exception retries through a CursorLoader and doGetContacter, where overlap chooses which
 * phone type wins. Failures are caught and reported as a null result.
 */
package com.didi.sdk.safety.contacter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.util.TextUtil;

/**
 * 功能介绍
 * 1、获取系统联系人
 * <p>
 */
public class ContacteFetcher {

    /**
     * Country prefix that handlePhoneNumber removes when a number starts with it.
     */
    private static final String PHONE_NUMBER_PERFIX = "+86";

    /**
     * Expects the picked URI to point at a phone data row, since only the Phone.NUMBER column of
     * its first row is read. A null intent, a null cursor or any other RuntimeException gives
     * null; an empty cursor gives a contacter with an empty phone. The number is returned as
     * stored, without handlePhoneNumber.
     */
    public static EmergencyContacter getContacter2(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        try {
            EmergencyContacter contacter = new EmergencyContacter();
            final Uri uri = data.getData();

            Cursor cursor = context
                    .getContentResolver()
                    .query(uri, null, null, null, null);
            String phone = "";
            try {
                if (cursor.moveToFirst()) {
                    phone = cursor.getString(cursor.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            } finally {
                cursor.close();
            }
            contacter.name = "";
            contacter.phone = phone;
            return contacter;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @param context
     * @param data    result intent whose data is the URI of the picked contact;
     *                reading it needs the READ_CONTACTS permission
     */
    public static EmergencyContacter getContacter(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        try {
            EmergencyContacter contacter = new EmergencyContacter();
            final Uri uri = data.getData();

            Cursor cursor = context
                    .getContentResolver()
                    .query(uri, null, null, null, null);

            try {
                if (cursor.moveToFirst()) {
                    String phone = "";
                    // Maps the HAS_PHONE_NUMBER text "1" to true and anything else to false; a
                    // null value throws here and sends control to the fallback path below.
                    boolean hasPhoneNumber = Boolean.parseBoolean(cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

                    if (hasPhoneNumber) {
                        Cursor phones = context
                                .getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " +
                                                contactId, null, null);

                        try {
                            phone = "";
                            // Walks every phone row of the contact and keeps only the last number,
                            // so a contact with two numbers yields the second one.
                            while (phones.moveToNext()) {
                                phone = phones.getString(phones.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            // When no phone row gave a number, falls back to a NUMBER column on
                            // the picked row itself.
                            if (TextUtil.isEmpty(phone)) {
                                phone = cursor.getString(cursor.getColumnIndex
                                        (ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                        } finally {
                            phones.close();
                        }
                    }
                    contacter.name = "";
                    contacter.phone = handlePhoneNumber(phone);
                }
            } finally {
                cursor.close();
            }
            // If the picked cursor was empty, the contacter is still returned, with its phone
            // never assigned here.
            return contacter;
        } catch (Exception e) {

            // Any failure in the main path leads to one retry: the same URI is read through
            // CursorLoader.loadInBackground on the calling thread, and its first row goes to
            // doGetContacter. If that also fails, the error is logged and the method returns null.
            try {
                final Uri uri = data.getData();
                CursorLoader cursorLoader = new CursorLoader(context);
                cursorLoader.setUri(uri);
                Cursor cursor = cursorLoader.loadInBackground();
                try {
                    cursor.moveToFirst();
                    return doGetContacter(context, cursor);
                } finally {
                    cursor.close();
                }
            } catch (Exception ex) {
                e.printStackTrace();
                Log.d("ContacteFetcher", "ContacteFetcher inner error" + e.getMessage());
            }
            Log.d("ContacteFetcher", "ContacteFetcher error" + e.getMessage());
        }
        return null;
    }

    /**
     * Expects the cursor already moved to a contact row that exposes HAS_PHONE_NUMBER and _ID.
     * Without a phone number, the contacter comes back with an empty name and no phone set.
     */
    private static EmergencyContacter doGetContacter(Context context, Cursor cursor) {
        String contactId = "";
        EmergencyContacter contacter = new EmergencyContacter();
        contacter.name = "";
        //find phone by contact id
        if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (cur.moveToFirst()) {
                int columnIndex = 0;
                //用data2先做个简单分类
                int lastType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                // Scans every phone row; overlap decides whether each row's number replaces the
                // one held, and lastType records the type of the held number.
                while (!cur.isAfterLast()) {
                    columnIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int currentType = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    if (overlap(currentType, lastType)) {
                        contacter.phone = handlePhoneNumber(cur.getString(columnIndex));
                        lastType = currentType;
                    }
                    cur.moveToNext();
                }
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        }
        return contacter;
    }

    /**
     * Returns "" for null. Otherwise it drops a leading "+86" and then every space and hyphen,
     * e.g. "+86 138-0000" becomes "1380000"; other characters such as brackets stay in.
     */
    public static String handlePhoneNumber(String originPhone) {
        if (originPhone == null) {
            return "";
        }
        try {
            if (originPhone.startsWith(PHONE_NUMBER_PERFIX)) {
                originPhone = originPhone.substring(PHONE_NUMBER_PERFIX.length(), originPhone.length());
            }
            originPhone = originPhone.replace(" ", "");
            originPhone = originPhone.replace("-", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return originPhone;
    }


    /**
     * Whether a number of the current type replaces the number picked so far.
     */
    private static boolean overlap(int currentType, int reverseType) {
        // With the platform values TYPE_HOME 1, TYPE_MOBILE 2 and TYPE_WORK 3, a home or mobile
        // row always replaces the held number, so the last such row wins. A work row replaces it
        // only when 3 is below the held type, and every other type is ignored.
        if (currentType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE ||
                currentType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
            return true;
        }
        if (currentType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
            if (currentType < reverseType) {
                return true;
            }
        }
        return false;
    }
}
