/*
 * Drives the address search against AppServer. SearchLauncher is called with a Fragment attached
 * to a plain FragmentActivity, and the intent it starts is used to build SearchAddressActivity.
 * Typing a keyword fills the list from the server, and clicking the first row must finish the page
 * with RESULT_OK and the picked Address under the "result" extra. The server is started once for
 * the class, and its override property is cleared afterwards.
 */
package com.didi.es.biz.addr.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.ordercreator.creator.SearchLauncher;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The address search screen, opened from the form's destination field as SearchLauncher opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 200 rounds of 25 ms real sleep plus 25 ms of main looper time, about five
        // seconds, and fails at the final assertTrue if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aKeywordListsTheCitysPlacesAndThePickGoesBackToTheForm() throws Exception {
        FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment field = new Fragment();
        // commitNow attaches the fragment at once, so SearchLauncher can start an activity through
        // it; a fragment not yet added has no host to start from.
        form.getSupportFragmentManager().beginTransaction().add(field, "form").commitNow();
        Address to = new Address();
        to.setCityId("1");
        to.setCityName("北京市");
        // 20 is the request code; the destination carries city 1, and the picked result must keep
        // it.
        SearchLauncher.startToPointSearch(field, 20, to, ServiceType.Booking);
        // A start made through the fragment shows up on its hosting activity's shadow.
        Intent sent = shadowOf(form).getNextStartedActivity();

        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, sent).setup().get();
        ListView list = page.findViewById(R.id.list);
        ((EditText) page.findViewById(R.id.address_search_input)).setText("国贸");
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // A null view is passed, so the pick must come from position 0 itself, not from a row's
        // view.
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Address picked = shadowOf(page).getResultIntent().getParcelableExtra("result");
        assertEquals("国贸商城", picked.getDisplayname());
        assertEquals("1", picked.getCityId());
        assertTrue(page.isFinishing());
    }
}
