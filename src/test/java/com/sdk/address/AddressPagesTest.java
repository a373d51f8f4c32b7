/*
 * Drives the address SDK's pages under Robolectric against the local server AppServer starts: the
 * point search, its home entry, city picking, the departure page and the route page. Each test
 * builds a plain host activity, lets the SDK's navigator start or build the page's intent, and
 * then builds the page from that intent. Server answers arrive on other threads, so idle and
 * waitUntil alternate real sleeps with main-looper time. found tells search results apart from the
 * rows shown before a search. The server's state map records what the pages sent it, such as a
 * user's picked places.
 */
package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.address.address.AddressResult;
import com.sdk.address.address.confirm.departure.DepartureConfirmActivity;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.address.waypointV6.WayPointActivityV6;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.UserInfoCallback;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ChangedAnswer;

/** The address pages as the app opens them through its address navigator, their searches answered by the place service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressPagesTest {

    /**
     * Fixed user answers for the param; uid 1 is the key under which the server keeps this user's
     * picks, as the check on address.selected.1 shows.
     */
    static class User implements UserInfoCallback, Serializable {
        public String getUid() {
            return "1";
        }

        public String getToken() {
            return "t";
        }

        public String getPhoneNumber() {
            return "13300002222";
        }
    }

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removing the override system property leaves no server address behind for test classes
        // run later in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * A fixed wait of twenty rounds: each sleeps 50 ms of real time so request threads can answer,
     * then advances the paused main looper 50 ms so callbacks they posted run, about one second of
     * each in total.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The param that the app's address wrapper builds for a destination (type 2) from a start in Beijing. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs the same rounds as idle but stops as soon as done holds, giving up after 300 rounds
        // (300 × 50 ms, about 15 s of sleep); the assert then fails the test instead of letting it
        // hang.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the list shows the places that the search for the text found: each one names it (the places shown before the search don't). */
    static boolean found(ListView list, String text) {
        // Counts only the place rows by subtracting header and footer views from the adapter
        // count; with no adapter the count is 0 and the result is false.
        int places = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < places; i++) {
            // Rows are read from the header offset, so with 1 header and 3 places, positions 1, 2
            // and 3 are checked.
            Object place = list.getAdapter().getItem(list.getHeaderViewsCount() + i);
            RpcPoiBaseInfo info = place instanceof RpcPoi ? ((RpcPoi) place).base_info : null;
            // Any row that is not an RpcPoi, has no base info, or names the text in neither its
            // display name nor its address fails the whole check; String.valueOf turns a null
            // field into the text null, so nothing throws.
            if (info == null || !(String.valueOf(info.displayname).contains(text) || String.valueOf(info.address).contains(text))) {
                return false;
            }
        }
        // An empty list never counts as found, so waitUntil keeps polling until the search's rows
        // arrive.
        return places > 0;
    }

    /**
     * Builds a param that starts from a fixed Beijing point in city 1 for user 1; the tests pass 2
     * for destination searches and 1 when opening the departure page.
     */
    static PoiSelectParam param(int addressType) {
        RpcPoi from = new RpcPoi(new RpcPoiBaseInfo());
        from.base_info.poi_id = "p1";
        from.base_info.displayname = "天安门";
        from.base_info.lat = 39.9087;
        from.base_info.lng = 116.3975;
        from.base_info.city_id = 1;
        from.base_info.city_name = "北京市";
        PoiSelectParam param = new PoiSelectParam();
        param.getUserInfoCallback = new User();
        param.productid = 272;
        param.addressType = addressType;
        param.isShowCommonAddress = true;
        param.startPoiAddressPair = new PoiSelectPointPair(from);
        // currentAddress shares the start pair's base info object, so both describe the same
        // point.
        param.currentAddress = from.base_info;
        param.city_id = 1;
        param.city_name = "北京市";
        return param;
    }

    /**
     * Sends a down and then an up event with one shared timestamp at (1, 1) in the view's own
     * coordinates, a touch sequence rather than a performClick call.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The point search, as the map page's scene opens it: typed text finds places, the picked one comes back and the place service hears of it. */
    @Test
    public void typedTextFindsPlacesAndThePickedOneComesBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator only records the intent on the host's shadow; the page is then built from
        // that intent, so it gets the navigator's extras.
        AddressSdk.createNavigator(host).startPoiSelect(host, param(2), 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PoiSelectActivity.class.getName(), intent.getComponent().getClassName());
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, intent).setup().get();
        // Lets the page's start-up requests answer before the search text is typed.
        idle();

        ((PoiSelectHeaderView) page.findViewById(R.id.poi_select_header_view)).getCurrentFocusCityAddressItem()
                .getSearchAddressEditTextErasable().setText("国贸");
        ListView list = page.findViewById(R.id.way_point_list_content);
        waitUntil(() -> found(list, "国贸")); // the search's answer, not the places shown before it
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // getView with no convert view inflates a fresh row for the first place, so the row's
        // children can be read without relying on the list's own laid-out children.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("国贸商城", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());

        // The tap goes to the row's sweep_view child; the page then finishes with the pick as its
        // result.
        tap(row.findViewById(R.id.sweep_view));
        waitUntil(page::isFinishing);
        // The pick is read back from the result intent the page set, under the ExtraAddressResult
        // key.
        AddressResult result = (AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult");
        assertEquals("bj001", result.address.base_info.poi_id);
        // The page told the place service of the pick, which keeps it for the user (uid 1).
        waitUntil(() -> String.valueOf(AppServer.state.get("address.selected.1")).startsWith("[{poi_id=bj001"));
    }

    /** Home, unset, is set from the page's own entry: the home search's pick is saved and shown the next time. */
    @Test
    public void homeSetFromItsEntryIsShownNextTime() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class,
                AddressSdk.createNavigator(host).buildPoiSelectIntent(host, param(2))).setup().get();
        idle();
        // The first child of the common address header is the home entry; while no home is saved
        // it shows the set-home prompt.
        TextView home = (TextView) ((ViewGroup) page.findViewById(R.id.common_address_header)).getChildAt(0);
        assertEquals("家 · 设置家的地址", home.getText().toString());

        // Clicking the unset entry starts another PoiSelectActivity for the home search, which is
        // built from the recorded intent.
        home.performClick();
        Intent homeSearch = shadowOf(page).getNextStartedActivity();
        PoiSelectActivity homePage = Robolectric.buildActivity(PoiSelectActivity.class, homeSearch).setup().get();
        idle();
        ((PoiSelectHeaderView) homePage.findViewById(R.id.poi_select_header_view)).getCurrentFocusCityAddressItem()
                .getSearchAddressEditTextErasable().setText("望京");
        ListView list = homePage.findViewById(R.id.way_point_list_content);
        waitUntil(() -> found(list, "望京"));
        // Picks the first matching place from a row inflated by the adapter, as in the first test.
        tap(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.sweep_view));
        waitUntil(homePage::isFinishing); // once the server saved the home

        // A fresh page built with the same param has to ask the server for home and company again,
        // so the text it ends up showing is what the server saved.
        PoiSelectActivity again = Robolectric.buildActivity(PoiSelectActivity.class,
                AddressSdk.createNavigator(host).buildPoiSelectIntent(host, param(2))).setup().get();
        ViewGroup common = again.findViewById(R.id.common_address_header);
        // The entry shows its address once the home-and-company answer comes.
        waitUntil(() -> !"家 · 设置家的地址".contentEquals(((TextView) common.getChildAt(0)).getText()));
        home = (TextView) ((ViewGroup) again.findViewById(R.id.common_address_header)).getChildAt(0);
        assertEquals("家 · 望京SOHO", home.getText().toString());
    }

    /** A recommended place whose delete the place service answers with an empty body: the page says the delete failed and keeps the place. */
    @Test
    public void recommendedPlaceDeleteAnsweredEmptyKeepsThePlace() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class,
                AddressSdk.createNavigator(host).buildPoiSelectIntent(host, param(2))).setup().get();
        // The list is passed on without idling; the helper waits for rows on its own.
        ListView list = page.findViewById(R.id.way_point_list_content);
        assertDeleteAnsweredEmptyKeepsFirstPlace(list);
    }

    /** The city field lists the service's cities; searching after picking one finds that city's places. */
    @Test
    public void pickedCityLimitsTheSearch() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class,
                AddressSdk.createNavigator(host).buildPoiSelectIntent(host, param(2))).setup().get();
        idle();
        // Clicking the city field opens the city list inside the page; cityList reaches its
        // ListView.
        page.findViewById(R.id.destination_item_city).performClick();
        waitUntil(() -> cityList(page) != null && cityList(page).getAdapter() != null && cityList(page).getAdapter().getCount() > 0); // the cities' answer
        ListView cities = cityList(page);
        assertEquals(5, cities.getAdapter().getCount());
        assertEquals("上海市", cities.getAdapter().getItem(1));
        // performItemClick with a null view, position 1 and id 1 selects the second city, the one
        // asserted just above, through the list's item click listener.
        cities.performItemClick(null, 1, 1);
        // Gives the city change time to settle before the search text is typed.
        idle();

        ((PoiSelectHeaderView) page.findViewById(R.id.poi_select_header_view)).getCurrentFocusCityAddressItem()
                .getSearchAddressEditTextErasable().setText("虹桥");
        ListView list = page.findViewById(R.id.way_point_list_content);
        waitUntil(() -> found(list, "虹桥"));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("上海虹桥站", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());
    }

    /** The departure page, as the app's address wrapper opens it: a place searched from its field becomes the departure shown. */
    @Test
    public void placeSearchedOnTheDeparturePageBecomesTheDeparture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With a type-1 param, startPoiSelectForResult leads to DepartureConfirmActivity, as the
        // class check confirms.
        AddressSdk.createNavigator(host).startPoiSelectForResult(host, param(1), 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DepartureConfirmActivity.class.getName(), intent.getComponent().getClassName());
        DepartureConfirmActivity page = Robolectric.buildActivity(DepartureConfirmActivity.class, intent).setup().get();
        // The pin resolves to the place service's nearest place.
        waitUntil(() -> "北京南站".contentEquals(((TextView) page.findViewById(R.id.departure_name)).getText()));
        assertEquals("北京南站", ((TextView) page.findViewById(R.id.departure_name)).getText().toString());

        // Clicking the start item's input opens the search; the text is then typed into the input
        // inside poi_select_destination, not into the clicked one.
        page.findViewById(R.id.departure_start_item).findViewById(R.id.destination_item_address_input).performClick();
        idle();
        ((EditText) page.findViewById(R.id.poi_select_destination).findViewById(R.id.destination_item_address_input)).setText("国贸");
        // The results list sits inside the departure address list view, whose visibility later
        // shows whether the search is still open.
        ListView list = page.findViewById(R.id.departure_address_list_view).findViewById(R.id.way_point_list_content);
        waitUntil(() -> found(list, "国贸"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("国贸商城", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());
        tap(row.findViewById(R.id.sweep_view));
        waitUntil(() -> page.findViewById(R.id.departure_address_list_view).getVisibility() == View.GONE); // the pick's answer
        // After the pick, the start item's input holds the picked place's name.
        assertEquals("国贸商城", ((EditText) page.findViewById(R.id.departure_start_item)
                .findViewById(R.id.destination_item_address_input)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.departure_address_list_view).getVisibility());
    }

    /** The route page's recommended place whose delete the place service answers with an empty body: the page says the delete failed and keeps the place. */
    @Test
    public void routePageRecommendedPlaceDeleteAnsweredEmptyKeepsThePlace() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSdk.createNavigator(host).startPoiSelectTransientWithFlag(host, param(2), 7, true);
        WayPointActivityV6 page = Robolectric.buildActivity(WayPointActivityV6.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup header = page.findViewById(R.id.way_point_header_view_title);
        // The header's last child is the destination row, and its input is found inside it.
        EditText end = header.getChildAt(header.getChildCount() - 1).findViewById(R.id.way_point_item_address_input_v6);
        end.requestFocus();
        end.setText(""); // an empty row lists the recommended places
        ListView list = page.findViewById(R.id.way_point_bottom_address_list_view).findViewById(R.id.way_point_list_content);
        assertDeleteAnsweredEmptyKeepsFirstPlace(list);
    }

    /** Deletes the list's first recommended place while the place service answers the delete with an empty body. */
    private static void assertDeleteAnsweredEmptyKeepsFirstPlace(ListView list) throws Exception {
        // Waits for at least one recommended place, then notes the count that the failed delete
        // must leave unchanged.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        int places = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();

        String path = "poi-map.example/poiservice/deletepoihistory";
        // ChangedAnswer.during takes the route, a change to apply to its reply (none here) and a
        // block to run; inside the block, AppServer.route makes the delete request answer with an
        // empty string.
        ChangedAnswer.during(path, reply -> { }, () -> { // puts the route's own answer back at its end
            AppServer.route(path, request -> "");
            // Clicks the delete button on a freshly inflated first row, which sends the delete
            // that gets the empty answer.
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.button_delete).performClick();
            waitUntil(() -> ShadowToast.getLatestToast() != null); // the delete's answer
        });
        assertEquals("删除失败，请稍后重试", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        // The row count equals the one taken before the delete, so the page removed nothing.
        assertEquals(places, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * Returns the city ListView only when the container's first child is a group with at least two
     * children, the list being the second. Any other shape, for example before the cities load,
     * gives null, so waitUntil can keep polling.
     */
    private static ListView cityList(PoiSelectActivity page) {
        ViewGroup cities = page.findViewById(R.id.poi_select_city_list);
        if (cities == null || cities.getChildCount() == 0 || !(cities.getChildAt(0) instanceof ViewGroup) || ((ViewGroup) cities.getChildAt(0)).getChildCount() < 2) {
            return null;
        }
        View list = ((ViewGroup) cities.getChildAt(0)).getChildAt(1);
        return list instanceof ListView ? (ListView) list : null;
    }

    /** The route page, as the map page's scenes open it: the destination searched in its last row comes back on 完成. */
    @Test
    public void destinationSearchedOnTheRoutePageComesBackOnDone() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSdk.createNavigator(host).startPoiSelectTransientWithFlag(host, param(2), 7, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WayPointActivityV6 page = Robolectric.buildActivity(WayPointActivityV6.class, intent).setup().get();
        idle();
        ViewGroup header = page.findViewById(R.id.way_point_header_view_title);
        EditText end = header.getChildAt(header.getChildCount() - 1).findViewById(R.id.way_point_item_address_input_v6);
        end.requestFocus();
        end.setText("国贸");
        ListView list = page.findViewById(R.id.way_point_bottom_address_list_view).findViewById(R.id.way_point_list_content);
        waitUntil(() -> found(list, "国贸"));
        tap(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.sweep_view));
        waitUntil(() -> "国贸商城".contentEquals(end.getText())); // the pick fills the row
        assertEquals("国贸商城", end.getText().toString());

        // The complete button finishes the page, and its result carries the route's address pairs.
        page.findViewById(R.id.way_point_complete_view).performClick();
        waitUntil(page::isFinishing);
        WayPointResult result = (WayPointResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraWayPointResult");
        RpcPoi destination = null;
        // The destination is the pair whose addressType is 2, the type the param was built with;
        // if several match, the last one wins.
        for (WayPointDataPair pair : result.results) {
            if (pair.addressType == 2) {
                destination = (RpcPoi) pair.rpcPoi;
            }
        }
        assertEquals("bj001", destination.base_info.poi_id);
    }
}
