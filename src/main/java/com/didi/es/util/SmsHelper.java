/*
 * Registers one content observer on the phone's message store and, on each change, queries the
 * inbox newest first and hands the callback a cursor already on its first row. The context and
 * observer fields are shared by register and unregister, which may be called in any order and
 * again later.
 */
package com.didi.es.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the phone's text messages while registered: when one arrives, the callback gets a
 * cursor on the newest message (columns type and body), which it closes.
 */
public class SmsHelper {
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

    public interface SmsObserverCallback {
        void onSmsReceived(Cursor cursor);
    }

    private Context context;
    private ContentObserver observer;

    public void register(Context c, final SmsObserverCallback callback) {
        // Drops any observer from an earlier register, so repeated calls leave only one observer
        // live.
        unregister();
        // Keeps the application context rather than the caller's, so an activity is not held here.
        context = c.getApplicationContext();
        // A main-looper handler makes onChange, and so the callback, run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cursor = null;
                try {
                    // The "date desc" order puts the newest message first, which moveToFirst then
                    // lands on.
                    cursor = context.getContentResolver().query(INBOX_URI, new String[]{"type", "body"},
                            null, null, "date desc");
                } catch (RuntimeException e) {
                    Logger.debug("SmsHelper query failed: " + e);
                }
                // A failed or null query drops this change without telling the callback.
                if (cursor == null) {
                    return;
                }
                // Only a non-empty cursor goes to the callback, which owns it from then on; an
                // empty one is closed here.
                if (cursor.moveToFirst()) {
                    callback.onSmsReceived(cursor);
                } else {
                    cursor.close();
                }
            }
        };
        try {
            // With descendants on, changes under sub-paths such as the inbox also trigger
            // onChange.
            context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
        } catch (RuntimeException e) {
            // Clearing the observer keeps unregister from removing one that was never registered.
            observer = null;
        }
    }

    public void unregister() {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
    }
}
