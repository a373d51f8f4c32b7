package com.didi.es.orderflow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comp.sctx.model.EtaInfo;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.onservice.OnServiceFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip page (1010) of an order the confirm page sent, as the waiting page hands it on. */
@RunWith(RobolectricTestRunner.class)
public class TripPageRouteTest {

    /**
     * An order sent from the confirm page goes on, once a driver has it (the server moves it), to
     * the trip page, which draws the route from where the server has the order's driver, and shows
     * the driver the server picked near its pick-up.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void theTripPageDrawsTheRouteFromTheOrdersDriver() throws Exception {
        AppServer.start();
        PushConnectionManager.init(); // as the home page does before an order is sent
        String phone = "13500005555";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        FormStore.getInstance().setFromAddress(place("国贸商城", 39.9094, 116.4590));
        FormStore.getInstance().setToAddress(place("北京南站", 39.8652, 116.3786));
        List<EtaInfo> etas = new java.util.concurrent.CopyOnWriteArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_on_wait_arrive_eta_refresh",
                (BaseEventPublisher.OnEventListener<EtaInfo>) (category, eta) -> etas.add(eta));
        OrderFlowActivity page = open(10060, new Bundle());
        TextView send = page.findViewById(R.id.ch_send_order_title);
        waitUntil(() -> "呼叫快车".contentEquals(send.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // past the button's fast-tap guard
        ((View) send.getParent()).performClick();

        // The waiting page hands the order on to the trip page once a driver has it.
        waitUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnServiceFragment && f.isVisible()));
        List<MapElement>[] line = new List[1];
        waitUntil(() -> (line[0] = page.getMapView().getMap().getElementsByTag("share_track_route_line")) != null && !line[0].isEmpty());
        assertEquals(1, line[0].size());
        // The car is where the server has the driver on the order's course: coming to the pick-up, or
        // on the way from it to the destination as far as driven.
        LatLng car = ((MapMarker) page.getMapView().getMap().getElementsByTag("share_track_car_marker").get(0)).getPosition();
        boolean coming = Math.abs(car.latitude - 39.9104) < 1e-4 && Math.abs(car.longitude - 116.4610) < 1e-4;
        double along = (car.latitude - 39.9094) / (39.8652 - 39.9094);
        assertTrue(car.toString(), coming || along > -1e-3 && along < 1.001 && Math.abs(116.4590 + along * (116.3786 - 116.4590) - car.longitude) < 1e-4);
        assertEquals("李师傅", OrderStore.getInstance().getOrderInfo().getDriverInfo().getNickname());
        // While the driver comes, the pick-up bubble tells the metres and minutes left (at town speed).
        if (coming) {
            waitUntil(() -> !etas.isEmpty());
            assertEquals(204, etas.get(etas.size() - 1).arriveDistance, 10);
            assertEquals(1, etas.get(etas.size() - 1).arriveTime);
        }
    }

    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setCityId("1");
        address.setDisplayname(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static OrderFlowActivity open(int pageId, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFlowActivity.class);
        intent.putExtra(OrderFlowActivity.EXTRA_PAGE_ID, pageId);
        intent.putExtra(OrderFlowActivity.EXTRA_ARGS, args);
        return Robolectric.buildActivity(OrderFlowActivity.class, intent).setup().get();
    }
}
