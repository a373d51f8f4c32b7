/*
 * Checks that two departure pins repeat a failed pick-up lookup once connectivity returns: the
 * departure component's and the SDK departure page's. Each test marks the device offline, clears
 * the stored departure and starts the local server. It points the override property at a local
 * address that gives no answer, starts the pin, and idles until the first lookup has come back
 * empty. It then restores the server's address, reports a connected Wi-Fi network, broadcasts the
 * connectivity change and waits for the looked-up place. The override must hold the server's
 * address before the broadcast, so that the repeated lookup reaches the server.
 */
package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.departure.DepartureComponent;
import com.didi.es.data.FormStore;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.sdk.address.address.confirm.departure.DepartureConfirmActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The departure pins' network receivers (DepartureController.NetworkReceiver and DepartureController60's,
 * registered while the controller runs): a pick-up lookup that failed offline is asked again once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartureNetworkReceiverTest {

    @AfterClass
    public static void unsetServer() {
        // The tests end with the override set to the server's address, so it is removed for
        // classes run later.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void thePickUpIsLookedUpAgainWhenTheNetworkComesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that checks connectivity
        // while the pin starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DepartureLocationStore.getInstance().clear();
        // The server's address is kept for later; until it is restored, requests go to the
        // override set on the next line.
        String server = AppServer.start();
        System.setProperty(AppServer.OVERRIDE, "http://127.0.0.1:9");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // A fragment added by tag with no container gives the component context a fragment without
        // a view of its own.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        activity.setContentView(mapView);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.fragment = page;
        context.mapView = mapView;
        context.pageId = 1001;
        Address from = new Address();
        from.setLat(39.9087);
        from.setLng(116.3975);
        // The start address has a coordinate but no start POI, so getStartPoi can only be filled
        // by the lookup.
        FormStore.getInstance().setFromAddress(from);
        FormStore.getInstance().setStartPoi(null);

        DepartureComponent component = new DepartureComponent();
        component.init(context, new FrameLayout(activity));
        // performCreate starts the presenter, and with it the pin's first lookup against the
        // override address.
        component.getPresenter().performCreate(null);
        idle();
        // Still null after a second of idling, which shows the first lookup found nothing.
        assertNull(FormStore.getInstance().getStartPoi());

        // The override goes back to the server before the broadcast, so the repeated lookup is
        // answered.
        System.setProperty(AppServer.OVERRIDE, server);
        // A connected, available Wi-Fi network info makes the device look online when the receiver
        // checks.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sent to receivers registered for CONNECTIVITY_ACTION, which include the controllers'
        // network receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AddressPagesTest.waitUntil(() -> FormStore.getInstance().getStartPoi() != null); // the look-up's answer

        assertEquals("北京南站", FormStore.getInstance().getStartPoi().base_info.displayname);
    }

    /** The same on the address SDK's departure page, whose pin runs DepartureController60. */
    @Test
    public void theDeparturePageLooksThePickUpUpAgainWhenTheNetworkComesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DepartureLocationStore.getInstance().clear();
        String server = AppServer.start();
        System.setProperty(AppServer.OVERRIDE, "http://127.0.0.1:9");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSdk.createNavigator(host).startPoiSelectForResult(host, AddressPagesTest.param(1), 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The controller is not kept; the page stays resumed while the network change is
        // broadcast.
        Robolectric.buildActivity(DepartureConfirmActivity.class, intent).setup();
        idle();
        // The departure store is still empty, showing that the page's first lookup failed.
        assertNull(DepartureLocationStore.getInstance().getDepartureAddress());

        System.setProperty(AppServer.OVERRIDE, server);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AddressPagesTest.waitUntil(() -> DepartureLocationStore.getInstance().getDepartureAddress() != null); // the look-up's answer

        assertEquals("北京南站", DepartureLocationStore.getInstance().getDepartureAddress().getDepartureDisplayName());
    }

    /**
     * The same fixed wait as AddressPagesTest.idle: twenty rounds of a 50 ms sleep, each followed
     * by 50 ms of main-looper time.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
