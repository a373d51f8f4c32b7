package com.didi.es.comp.servicecontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.sctx.model.EtaInfo;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** The on-trip page's sync-trip map component ("mapsctx"), built by its registered name as the page builds it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceContextComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
        ComponentFactory.getInstance().register("mapsctx", ServiceContextComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void aPushedRouteIsDrawnWithTheCarAndTellsTheTimeAndDistanceLeft() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.setMapVendor(MapVendor.DIDI);
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.context = activity;
        context.mapView = mapView;
        context.pageId = 1010;
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"8801\",\"status\":2,"
                + "\"addrFrom\":\"国贸大厦\",\"latFrom\":39.909,\"lngFrom\":116.459,\"addrTo\":\"中关村\",\"latTo\":39.984,"
                + "\"lngTo\":116.307},\"driverInfo\":{\"driverId\":5501}}", EOrderInfoModel.class));
        List<EtaInfo> etas = new CopyOnWriteArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_on_wait_arrive_eta_refresh",
                (BaseEventPublisher.OnEventListener<EtaInfo>) (category, eta) -> etas.add(eta));

        BaseComponent<?, ?> component = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent("mapsctx");
        component.init(context, new FrameLayout(activity));
        // The route service knows where the driver is; the trip polls it for the route to the pick-up.
        AppServer.state.put("routes.driver.8801", new double[]{39.900, 116.450});

        // The driver takes the order: the trip's route starts syncing.
        BaseEventPublisher.getPublisher().publish("event_on_order_status_change", 3);
        List<MapElement> line = mapView.getMap().getElementsByTag("share_track_route_line");
        for (int i = 0; i < 250 && (line == null || line.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            line = mapView.getMap().getElementsByTag("share_track_route_line");
        }
        assertEquals(1, line.size());
        MapMarker car = (MapMarker) mapView.getMap().getElementsByTag("share_track_car_marker").get(0);
        assertEquals(39.9, car.getPosition().latitude, 1e-4);
        assertEquals(116.45, car.getPosition().longitude, 1e-4);
        // About 1.26 km, three minutes at town speed: what the pick-up bubble tells.
        assertTrue(!etas.isEmpty());
        EtaInfo last = etas.get(etas.size() - 1);
        assertEquals(1260, last.arriveDistance, 20);
        assertEquals(3, last.arriveTime);
    }
}
