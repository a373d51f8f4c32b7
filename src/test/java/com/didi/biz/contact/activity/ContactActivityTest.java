/*
 * Registers a one-entry contacts provider under the contacts authority, then opens the contact
 * list from the add-passenger page. It taps the only row and checks that the page's name and phone
 * fields take the picked values once the result is handed back.
 */
package com.didi.biz.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import com.didi.es.psngr.R;

/** The add-passenger page's contacts row opens the phone's contacts; the one picked fills the page's name and phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /** The phone's contacts: one entry. */
    private static final ContentProvider CONTACTS = new ContentProvider() {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, selection and order, and fills one row in the order of the caller's
            // projection: the name, the number and then a third value go into the first, second
            // and third requested columns. MatrixCursor.addRow throws IllegalArgumentException if
            // the projection does not have exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王五", "137 0000 7401", "wang wu"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    };

    @Test
    public void aPickedContactFillsThePassenger() throws InterruptedException {
        // Registering under ContactsContract.AUTHORITY routes the page's contacts queries through
        // the content resolver to CONTACTS.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, CONTACTS);
        PassengerAddActivity add = Robolectric.buildActivity(PassengerAddActivity.class).setup().get();
        add.findViewById(R.id.contactLayout).performClick();
        Intent contactsIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contactsIntent.getComponent().getClassName());

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, contactsIntent).setup().get();
        ListView list = contacts.findViewById(R.id.contactListView);
        // Polls up to 750 times, 20 ms apart, running the main looper each round, until the list's
        // adapter holds at least one entry; the loop itself asserts nothing.
        for (int i = 0; i < 750 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(null, 0, 0);
        assertTrue(contacts.isFinishing());
        shadowOf(add).receiveResult(contactsIntent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());

        assertEquals("王五", ((EditText) add.findViewById(R.id.etPassengerName)).getText().toString());
        // Spaces are removed before comparing, so the field matches whether it keeps the
        // provider's spaced number or strips it.
        assertEquals("13700007401", ((EditText) add.findViewById(R.id.etPassengerPhone)).getText().toString().replace(" ", ""));
    }
}
