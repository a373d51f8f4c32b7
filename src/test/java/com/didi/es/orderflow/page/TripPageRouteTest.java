package com.didi.es.orderflow.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comp.sctx.model.EtaInfo;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.orderflow.page.onservice.OnServiceFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.sdk.address.address.view.PoiSelectActivity;
import com.sdk.address.widget.PoiSelectHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The trip page (1010) of an order the confirm page sent, as the waiting page hands it on. */
@RunWith(RobolectricTestRunner.class)
public class TripPageRouteTest {

    /** The trip page a test opened, closed after it (its components listen to the app's events). */
    private org.robolectric.android.controller.ActivityController<OrderFlowActivity> trip;

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    @After
    public void closeTrip() {
        if (trip != null) {
            trip.pause().stop().destroy();
        }
    }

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

    /** The trip page of the user's ride from 国贸大厦 to 中关村 (company pay), which the server holds at the status, opened as the app opens an order under way. */
    private OrderFlowActivity tripAt(String phone, int status, Map<String, Object>[] order) throws Exception {
        AppServer.start();
        PushConnectionManager.init(); // as the home page does before any order page opens
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        order[0] = AppOrders.serverOrder(id, status, true);
        AppOrders.keep(id);
        Bundle args = new Bundle();
        args.putString("oid", id);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 1010, args);
        trip = Robolectric.buildActivity(OrderFlowActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return trip.setup().get();
    }

    /** The view under root of the class, or null. */
    private static View find(View root, Class<?> type) {
        for (int i = 0; !type.isInstance(root) && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(root) ? root : null;
    }

    /** The view that shows the text, on the page's latest dialog or on the page, whose card panel is swiped through to it, once it shows. */
    private static View shown(OrderFlowActivity page, String text) throws Exception {
        View[] found = new View[1];
        int[] card = {0};
        waitUntil(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView panel = (RecyclerView) find(page.getWindow().getDecorView(), RecyclerView.class);
            if (panel != null && panel.getAdapter() != null && panel.getAdapter().getItemCount() > 0) {
                panel.scrollToPosition(card[0]++ % panel.getAdapter().getItemCount());
            }
            return dialog != null && dialog.isShowing() && (found[0] = OrderSteps.showing(dialog.getWindow().getDecorView(), text)) != null
                    || (found[0] = OrderSteps.showing(page.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    private static void tap(OrderFlowActivity page, String text) throws Exception {
        View found = shown(page, text);
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /** 改为个人支付 on the pay card changes the order's pay type: the card says 个人支付, and the ended trip waits for the passenger's pay. */
    @SuppressWarnings("unchecked")
    @Test
    public void payChangedToPersonalIsThePassengersToPay() throws Exception {
        Map<String, Object>[] order = new Map[1];
        OrderFlowActivity page = tripAt("13500005561", 3, order);
        tap(page, "改为个人支付");
        tap(page, "确认修改");

        waitUntil(() -> page.findViewById(R.id.tv_change_pay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal).getVisibility());
        assertEquals("个人支付", ((TextView) page.findViewById(R.id.tv_personal)).getText().toString());
        assertEquals("1", order[0].get("settlement_type"));
        AppOrders.serverOrder((String) order[0].get("order_id"), 5, false);
        AppOrders.keep((String) order[0].get("order_id"));
        assertEquals(14, order[0].get("status"));
    }

    /** 没上车 → 确定 → 确定结束 ends the trip where the driver is: the server ends the order, and the page goes on to the end page. */
    @SuppressWarnings("unchecked")
    @Test
    public void endingTheTripEndsTheOrder() throws Exception {
        Map<String, Object>[] order = new Map[1];
        OrderFlowActivity page = tripAt("13500005562", 5, order);
        tap(page, "没上车");
        tap(page, "确定");
        tap(page, "确定结束");

        waitUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EndServiceFragment));
        assertEquals(6, order[0].get("status"));
        assertEquals("2", order[0].get("cancel_type"));
    }

    /** 修改目的地 opens the place search; the place picked is priced, and its confirm keeps it on the order and shows it. */
    @SuppressWarnings("unchecked")
    @Test
    public void aNewDestinationIsPricedAndKept() throws Exception {
        Map<String, Object>[] order = new Map[1];
        OrderFlowActivity page = tripAt("13500005563", 5, order);
        tap(page, "修改目的地");
        Intent search = OrderSteps.awaitOpened(page, PoiSelectActivity.class);
        PoiSelectActivity searchPage = Robolectric.buildActivity(PoiSelectActivity.class, search).setup().get();
        ((PoiSelectHeaderView) searchPage.findViewById(com.sdk.address.R.id.poi_select_header_view)).getCurrentFocusCityAddressItem()
                .getSearchAddressEditTextErasable().setText("北京南站");
        android.widget.ListView list = searchPage.findViewById(com.sdk.address.R.id.way_point_list_content);
        View[] row = new View[1];
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                && OrderSteps.showing(row[0] = list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "北京南站") != null);
        View place = row[0].findViewById(com.sdk.address.R.id.sweep_view);
        long now = android.os.SystemClock.uptimeMillis();
        place.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        place.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil(searchPage::isFinishing);
        shadowOf(page).receiveResult(search, shadowOf(searchPage).getResultCode(), shadowOf(searchPage).getResultIntent());

        tap(page, "确认修改");
        waitUntil(() -> "北京南站".equals(order[0].get("addr_to")));
        shown(page, "目的地已修改为北京南站，预估" + order[0].get("estimate_price") + "元");
        assertEquals(39.8652, (Double) order[0].get("lat_to"), 1e-6);
        AppOrders.serverOrder((String) order[0].get("order_id"), 6, true); // the trip ends: its driver takes the next one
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
