/*
 * Robolectric tests of the destination confirm page, opened on a fixed end point with the answers
 * of AppServer, which is started once for the class. Each test builds the page through openPage
 * and waits until the card's name text is filled before reading it. One test confirms that name
 * and checks that the page finishes with a result place of the same display name. The other
 * changes the endinfo route's reply for its steps only, and expects the card to show the page's
 * own string resource instead of a place name.
 */
package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sdk.address.address.confirm.destination.DestinationConfirmActivity;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.ChangedAnswer;

/** The address SDK's destination confirmation: the map's pin on the destination resolves to a place, which the card confirms. */
@RunWith(RobolectricTestRunner.class)
public class DestinationConfirmTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Only the system property named by AppServer.OVERRIDE is cleared here; the server is not
        // stopped.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void thePinnedDestinationIsConfirmed() throws Exception {
        DestinationConfirmActivity page = openPage();

        TextView name = page.findViewById(R.id.destination_confirm_layout).findViewById(R.id.departure_name);
        // The name is filled only after the pin's place is resolved, so the test polls until the
        // text is non-empty before it reads it.
        AddressPagesTest.waitUntil(() -> name.getText().length() > 0);
        String pinned = name.getText().toString();
        page.findViewById(R.id.destination_confirm_layout).findViewById(R.id.confirm_departure).performClick();

        assertTrue(page.isFinishing());
        // The confirmed place comes back as a serializable RpcPoi under this extra key, the same
        // key SearchConfirmTest reads from its confirm page.
        RpcPoi picked = (RpcPoi) shadowOf(page).getResultIntent().getSerializableExtra("poi_confirm_map_select_address");
        assertEquals(pinned, picked.base_info.displayname);
    }

    /** Where the server finds no place at the pin (no place, no recommended drop-off points), the card offers the map point itself. */
    @Test
    public void aPinWhereNoPlaceIsFoundOffersTheMapPoint() throws Exception {
        // Both keys are removed from the route's reply map only while the steps run; ChangedAnswer
        // puts the route's own answer back afterwards, even if an assert throws.
        ChangedAnswer.during("poi-map.example/poi/endinfo", reply -> {
            reply.remove("rgeo_result");
            reply.remove("rec_end_points");
        }, () -> {
            DestinationConfirmActivity page = openPage();

            TextView name = page.findViewById(R.id.destination_confirm_layout).findViewById(R.id.departure_name);
            AddressPagesTest.waitUntil(() -> name.getText().length() > 0);
            // The expected text is read from the page's resources, so the check holds whatever
            // that string says.
            assertEquals(page.getString(R.string.poi_one_address_confirm_destination_bubble_end_text), name.getText().toString());
        });
    }

    private static DestinationConfirmActivity openPage() {
        PoiSelectParam param = AddressPagesTest.param(2);
        RpcPoi end = new RpcPoi(new RpcPoiBaseInfo());
        end.base_info.poi_id = "p2";
        end.base_info.displayname = "国贸";
        end.base_info.lat = 39.9088;
        end.base_info.lng = 116.4605;
        end.base_info.city_id = 1;
        end.base_info.city_name = "北京市";
        // The page takes its destination from param.endPoiAddressPair; the ID, coordinates and
        // city are fixed test values.
        param.endPoiAddressPair = new PoiSelectPointPair(end);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestinationConfirmActivity.class)
                .putExtra("ExtraAddressParam", param)
                .putExtra("map_choose_type_param", "sug_map_choose_t")
                .putExtra("map_destination_mode_param", "destination");
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(DestinationConfirmActivity.class, intent).setup().get();
    }
}
