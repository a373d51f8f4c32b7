/*
 * Robolectric tests of the OD manager singleton, which keeps the departure and destination for
 * each producer tab and reports changes to a bound ODChangeListener. The listener flattens each
 * call into a string in events and keeps the last reported POI, so each test compares the exact
 * order and count of events. The tests feed the manager in four ways: the departure store plus
 * MapUtils.reportOdStartPoi, recordOperation and logOperation, startRouteSelection, which waits on
 * the place service, and applyProducerParams, which starts the address page and takes its result.
 * Because getInstance returns the same object in every test, recorded state can carry over; one
 * test calls refresh first.
 */
package com.sdk.od;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.flow.utils.MapUtils;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.address.AddressResult;
import com.sdk.od.constant.ODAddressType;
import com.sdk.od.constant.ODChangeEventType;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.listener.ODChangeListener;
import com.sdk.od.listener.ODProducerController;
import com.sdk.od.model.ODPoiModel;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.ODSelectPoiConfig;
import com.sdk.od.model.ODSinglePoiModel;
import com.sdk.od.model.PoiPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The origin-destination manager that the map flow's scenes record the departure and destination in. */
@RunWith(RobolectricTestRunner.class)
public class MapODManagerTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * One entry per listener call, in call order; onChangeFinished adds none, so finished signals
     * never show in the compared lists.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The POI of the latest onChangeWithParams call; null until one arrives.
     */
    private ODPoiModel lastPoi;

    private final ODChangeListener listener = new ODChangeListener() {
        @Override
        public void onChange(ODChangeEventType type, ODProducerModel producer) {
            // The loading signal: only the event type is recorded, as "SwitchTab loading" for
            // example.
            events.add(type + " loading");
        }

        @Override
        public void onChangeWithParams(ODChangeEventType type, ODProducerModel producer, ODPoiModel poi, Map<String, ?> params) {
            // Recorded as the event type and the producer's type, for example "SwitchTab Anycar".
            events.add(type + " " + producer.getProducerType());
            lastPoi = poi;
        }

        @Override
        public void onChangeFinished(ODChangeEventType type, ODProducerModel producer) {
        }
    };

    /**
     * The name serves as both poi_id and display name; the second RpcPoi argument is left null.
     */
    private static RpcPoi poi(String name, double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = name;
        info.displayname = name;
        info.lat = lat;
        info.lng = lng;
        return new RpcPoi(info, null);
    }

    /**
     * Up to 300 rounds, each sleeping 50 ms so background threads can finish and then running 50
     * ms of main looper time for what they posted, so about 15 s at most. The final assert makes a
     * timeout fail the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A fixed 20 rounds, about one second, for steps with nothing to poll on.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aRecommendedDepartureIsRecordedWithThePlaceUnderThePinShownToTheCarTab() throws Exception {
        ODProducerController manager = MapODManager.Companion.getInstance();
        manager.bindTypeMap(listener);
        // The user picked a recommended pick-up point; the pin then settled on the station.
        DepartureLocationStore.getInstance().setmLastOperation("rec_poi");
        DepartureLocationStore.getInstance().setmLastSugRecPoi(poi("国贸商城", 39.9094, 116.4590));
        // The manager joins the reported pin place with the store's last operation and recommended
        // place, as the asserts below show: RecSug, with the station as the rec POI.
        MapUtils.reportOdStartPoi(new DepartureAddress(poi("国贸地铁站", 39.9083, 116.4570), true, "国贸地铁站"));
        idle();

        // The universal POI is the store's recommended place and the rec POI is the place reported
        // under the pin.
        ODSinglePoiModel start = manager.getProducerSelector();
        assertEquals(ODOperationType.RecSug, start.getOperationType());
        assertEquals("国贸商城", start.getUniversalPoi().base_info.displayname);
        assertEquals("国贸地铁站", start.getRecPoi().base_info.displayname);
        // The car tab shows the recommended point, the one under the pin.
        ODPoiModel carTab = manager.getProducerInfo(new ODProducerModel(ODProducerType.Anycar, false));
        assertEquals("国贸地铁站", carTab.getStartPoi().base_info.displayname);
        // Exactly one event, for the Anycar tab, with no loading event before it.
        assertEquals(List.of("CustomChange Anycar"), events);
    }

    @Test
    public void switchingToTheCarTabAsksThePlaceServiceForPointsChosenUnderNavigation() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ODProducerController manager = MapODManager.Companion.getInstance();
        manager.bindTypeMap(listener);
        ODProducerModel nav = new ODProducerModel(ODProducerType.Nav, false);
        // Both calls pass a pair with no second place; the events from this set-up are cleared
        // below, so only the switch's events are compared.
        manager.recordOperation(nav, ODOperationType.Other, new PoiPair(poi("起点", 39.9080, 116.4569), null));
        manager.logOperation(nav, ODOperationType.Other, new PoiPair(poi("终点", 39.8650, 116.3790), null));
        idle();
        events.clear();

        // Points chosen under navigation carry no recommended point, so the car tab can't reuse them.
        manager.startRouteSelection(page, nav, new ODProducerModel(ODProducerType.Anycar, false));
        waitUntil(() -> events.contains("SwitchTab Anycar")); // the place service's answer

        // onChange comes first as the loading signal, then onChangeWithParams for the Anycar tab
        // once the answer arrives.
        assertEquals(List.of("SwitchTab loading", "SwitchTab Anycar"), events);
        // These names come from the place service's answer, not from the places recorded above.
        assertEquals("国贸地铁站", lastPoi.getStartPoi().base_info.displayname);
        assertEquals("北京南站", lastPoi.getEndPoi().base_info.displayname);
    }

    @Test
    public void aStartPickedOnTheMultipleTabBeforeAnyDestinationIsPassedOn() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ODProducerController manager = MapODManager.Companion.getInstance();
        manager.refresh(); // no destination yet
        manager.bindTypeMap(listener);
        ODProducerModel multiple = new ODProducerModel(ODProducerType.Multiple, false);
        // With a Start config the manager starts the address page for a result; the test answers
        // that request itself below.
        manager.applyProducerParams(multiple, new ODSelectPoiConfig(page, ODAddressType.Start, false));

        AddressResult picked = new AddressResult();
        picked.address = poi("国贸商城", 39.9094, 116.4590);
        // The result is delivered to the intent the manager started, with the AddressResult under
        // the key that AddressResult names.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AddressResult.EXTRA_ADDRESS_RESULE, picked));
        idle();

        // One SelectPoi event, for the Multiple tab, carrying the picked start.
        assertEquals(List.of("SelectPoi Multiple"), events);
        assertEquals("国贸商城", lastPoi.getStartPoi().base_info.displayname);
    }

    @Test
    public void aStartAtTheUsersLocationKeepsItsNameOnTheCarTabAfterTheMultipleTabShowsIt() {
        ODProducerController manager = MapODManager.Companion.getInstance();
        ODProducerModel multiple = new ODProducerModel(ODProducerType.Multiple, false);
        // No listener is bound and nothing is idled, so the asserts read what recordOperation
        // stored right away.
        manager.recordOperation(multiple, ODOperationType.UserLocation, new PoiPair(poi("国贸商城", 39.9094, 116.4590), null));

        // For a UserLocation start the Multiple tab shows the location label, while the Anycar tab
        // below keeps the place's own name.
        assertEquals("我的位置", manager.getProducerInfo(multiple).getStartPoi().base_info.displayname);
        ODPoiModel carTab = manager.getProducerInfo(new ODProducerModel(ODProducerType.Anycar, false));
        assertEquals("国贸商城", carTab.getStartPoi().base_info.displayname);
    }
}
