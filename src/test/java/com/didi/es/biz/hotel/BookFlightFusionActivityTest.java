/*
 * Starts the flight booking page from a plain activity with a ticket that holds an action address
 * and a token. It then builds the page from the intent that was started. The page's loading view
 * is expected hidden, and its web view is expected to have loaded no address with loadUrl, since
 * the ticket goes to the action address as a post.
 */
package com.didi.es.biz.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.didi.es.biz.travel.model.FlightTicketResponse;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flight booking page: the ticket's credentials are posted to its action address. */
@RunWith(RobolectricTestRunner.class)
public class BookFlightFusionActivityTest {

    @Test
    public void theTicketIsPostedNotFetched() {
        Application app = RuntimeEnvironment.getApplication();
        FlightTicketResponse.FlightTicketModel ticket = new FlightTicketResponse.FlightTicketModel();
        ticket.setActionUrl("https://flight.example/book");
        ticket.setToken("t-1");

        // start is expected to open the booking page from the given activity; the intent it starts
        // is taken from the application's shadow.
        BookFlightFusionActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), ticket);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BookFlightFusionActivity.class.getName(), opened.getComponent().getClassName());
        BookFlightFusionActivity page = Robolectric.buildActivity(BookFlightFusionActivity.class, opened).setup().get();

        assertEquals(View.GONE, page.findViewById(R.id.loadingView).getVisibility());
        // A null last loaded URL shows that the action address was not opened with loadUrl.
        assertNull(shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
