/*
 * Robolectric tests of the destination search's map choice, run against AppServer. Robolectric
 * records started activities instead of opening them, so the first test builds each page from the
 * intent that the previous page started. It then walks the chain: the search page, the map choice
 * page, a typed search, a tapped row and the card's confirm. The confirm page's result is fed back
 * to the search page with receiveResult, and the test checks that the search finishes with an
 * AddressResult carrying the same poi id. The second test opens the confirm page on its own, picks
 * the first recommended place and checks that back shows the list again.
 */
package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.address.address.AddressResult;
import com.sdk.address.address.confirm.search.SearchConfirmActivity;
import com.sdk.address.address.confirm.search.card.SearchConfirmBottomGuideLayout;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.poibase.model.RpcPoi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The destination search's map choice (地图选点): a place searched on its page moves the pin there,
 * the place under the pin is confirmed and becomes the search's pick.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchConfirmTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void mapChoiceConfirmsThePinnedPlaceAsTheSearchsPick() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSdk.createNavigator(host).startPoiSelect(host, AddressPagesTest.param(2), 7);
        // The navigator's start is only recorded, so the search page is built here from the
        // captured intent.
        PoiSelectActivity search = Robolectric.buildActivity(PoiSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the work the page posted to the main looper during setup run before the header is
        // used.
        AddressPagesTest.idle();

        ((CommonAddressViewV6) search.findViewById(R.id.common_address_header)).getDragMapLayout().performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The drag-map tap must have started the confirm page; the same intent then builds it.
        assertEquals(SearchConfirmActivity.class.getName(), opened.getComponent().getClassName());
        SearchConfirmActivity confirm = Robolectric.buildActivity(SearchConfirmActivity.class, opened).setup().get();
        // The typed text below goes into the search list's own input, which the test reaches after
        // this tap and an idle.
        confirm.findViewById(R.id.search_confirm_header_view).findViewById(R.id.destination_item_address_input).performClick();
        AddressPagesTest.idle();
        ((EditText) confirm.findViewById(R.id.search_address_list_view).findViewById(R.id.poi_select_destination)
                .findViewById(R.id.destination_item_address_input)).setText("国贸");
        ListView list = confirm.findViewById(R.id.search_address_list_view).findViewById(R.id.way_point_list_content);
        AddressPagesTest.waitUntil(() -> AddressPagesTest.found(list, "国贸")); // the search's answer, not the places shown before it
        // With header views the adapter counts them too, so position getHeaderViewsCount() is the
        // first result row, not a header.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("国贸商城", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());
        AddressPagesTest.tap(row.findViewById(R.id.sweep_view));
        SearchConfirmBottomGuideLayout card = confirm.findViewById(R.id.search_guide_confirm_layout);
        // At most 10 rounds of idling; the loop ends early as soon as the card holds the address
        // resolved for the pin.
        for (int i = 0; i < 10 && card.getConfirmAddress() == null; i++) {
            AddressPagesTest.idle();
        }
        confirm.findViewById(R.id.confirm_guide_destination).performClick();

        assertTrue(confirm.isFinishing());
        Intent picked = shadowOf(confirm).getResultIntent();
        RpcPoi pinned = (RpcPoi) picked.getSerializableExtra("poi_confirm_map_select_address");
        // The pick is checked by poi id, not by the row name shown above.
        assertEquals("bj001", pinned.base_info.poi_id);
        // Delivers the confirm page's result to the search page as if that page had returned,
        // matched by the intent that opened it.
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, picked);
        assertTrue(search.isFinishing());
        // The search page passes the pick on wrapped in an AddressResult under
        // "ExtraAddressResult"; only its poi id is compared.
        AddressResult result = (AddressResult) shadowOf(search).getResultIntent().getSerializableExtra("ExtraAddressResult");
        assertEquals(pinned.base_info.poi_id, result.address.base_info.poi_id);
    }

    /** Back from the map right after a place of the list was picked shows the list again. */
    @Test
    public void backRightAfterAPickShowsTheListAgain() throws Exception {
        // Opened directly, with no search page behind it and no mode extras, unlike the first
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchConfirmActivity.class)
                .putExtra("ExtraAddressParam", AddressPagesTest.param(2));
        SearchConfirmActivity confirm = Robolectric.buildActivity(SearchConfirmActivity.class, intent).setup().get();
        View list = confirm.findViewById(R.id.search_list_layout_view);
        ListView rows = list.findViewById(R.id.list_content);
        AddressPagesTest.waitUntil(() -> rows.getAdapter().getCount() > 0); // the places recommended
        rows.getAdapter().getView(0, null, rows).performClick();
        // Back is pressed at once after the pick, with no idle in between.
        confirm.findViewById(R.id.search_back_button).performClick();
        AddressPagesTest.idle();

        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
