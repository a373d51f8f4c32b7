/*
 * Adds a Hummer fragment whose page model has no address to a plain activity. It then checks the
 * toast the fragment raises and that handleBackPress declines the back key.
 */
package com.didi.hummer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.NavPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A Hummer fragment opened for a page without an address says so and leaves the back key to its host. */
@RunWith(RobolectricTestRunner.class)
public class HummerFragmentTest {

    @Test
    public void pageWithoutAddressIsReported() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HummerFragment fragment = new HummerFragment();
        Bundle arguments = new Bundle();
        // A NavPage straight from its constructor carries no address.
        arguments.putSerializable("PAGE_MODEL", new NavPage());
        fragment.setArguments(arguments);

        // commitNow runs the fragment's creation synchronously, so the toast is already recorded
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("page url is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.handleBackPress());
    }
}
