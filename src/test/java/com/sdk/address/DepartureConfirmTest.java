package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.confirm.departure.DepartureConfirmActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import server.AppServer;
import server.ChangedAnswer;

/** The departure page, as the app's address wrapper opens it: confirming hands back the departure the pin stands on. */
@RunWith(RobolectricTestRunner.class)
public class DepartureConfirmTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** Opens the departure page as the app's address wrapper does; the pin stands on Tiananmen. */
    private static DepartureConfirmActivity openDeparturePage() throws Exception {
        return departurePage().get();
    }

    private static ActivityController<DepartureConfirmActivity> departurePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSdk.createNavigator(host).startPoiSelectForResult(host, AddressPagesTest.param(1), 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DepartureConfirmActivity.class, intent).setup();
    }

    @Test
    public void confirmingReturnsTheDeparture() throws Exception {
        DepartureConfirmActivity page = openDeparturePage();
        // The place service answers the nearest place of its table.
        AddressPagesTest.waitUntil(() -> DepartureLocationStore.getInstance().getDepartureAddress() != null);
        page.findViewById(R.id.confirm_departure).performClick();
        assertTrue(page.isFinishing());
        AddressResult result = (AddressResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraAddressResult");
        assertEquals("北京南站", result.address.base_info.displayname);
    }

    /** A place-service answer that leaves out the recommended pick-up points (there are none) still gives the departure. */
    @Test
    public void anAnswerWithoutRecommendedPointsGivesTheDeparture() throws Exception {
        ChangedAnswer.during("poi-map.example/poi/startinfo", reply -> reply.remove("recStartPoints"), () -> {
            DepartureLocationStore.getInstance().clear();
            openDeparturePage();
            AddressPagesTest.waitUntil(() -> DepartureLocationStore.getInstance().getDepartureAddress() != null);
            assertEquals("北京南站", DepartureLocationStore.getInstance().getDepartureAddress().getDepartureDisplayName());
        });
    }

    /** Closing the page ends its location updates: the location SDK sends fixes to none of its listeners. */
    @Test
    public void closingThePageEndsItsLocationUpdates() throws Exception {
        DepartureLocationStore.getInstance().clear();
        Set<Object> before = locationListeners();
        ActivityController<DepartureConfirmActivity> page = departurePage();
        AddressPagesTest.waitUntil(() -> DepartureLocationStore.getInstance().getDepartureAddress() != null);
        page.pause().stop().destroy();
        assertEquals(before, locationListeners());
    }

    /** The listeners that the location SDK sends each fix to. */
    private static Set<Object> locationListeners() throws ReflectiveOperationException {
        Field held = DIDILocationManager.class.getDeclaredField("listeners");
        held.setAccessible(true);
        return new HashSet<>(((Map<?, ?>) held.get(DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()))).keySet());
    }
}
