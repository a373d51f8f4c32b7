package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.flight.FlightSearchActivity;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.comp.compFormNormal.NormalOrderComponent;
import com.didi.es.comp.compFormPickAtAirport.PickupAirportFactory;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.comp.compOperationPanel.OperationPanelComponent;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.orderflow.page.home.DNL_HomeFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.form.comp.compFormRecommend.view.FromRecommendView;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.scene.mainpage.AbstractMainPageScene;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.google.gson.Gson;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.view.AddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The home page's form picks its destination on the address page (a class of its own: the
 * phone's fix that it sets stays with the location service of the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFormAddressPickTest {

    /** Each test's clock starts again: a tap of the test before is not counted against its first taps. */
    @Before
    public void forgetEarlierTaps() throws ReflectiveOperationException {
        EarlierTaps.forget();
    }

    private static ActivityController<OrderFlowActivity> homePage() {
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10001, new Bundle());
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /**
     * The form's to-address row opens the address page at the places of the pick-up; the place
     * picked there comes back to the form (the page returns it to the order flow's activity),
     * which opens the confirm page with the pick-up and the destination marked on its map; the
     * page hands its pick on once.
     */
    @Test
    public void theToAddressPickedOnTheAddressPageOpensTheConfirmPage() throws InterruptedException {
        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) shownPage(flowPage.get());
        AtomicInteger picks = new AtomicInteger();
        LocalBroadcastManager.getInstance(page.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picks.incrementAndGet();
            }
        }, new IntentFilter("sdk_address_address_selected_action"));

        pickDestination(flowPage, "北京南站");

        FragmentActivity flow = flowPage.get();
        waitUntil(() -> shownPage(flow) instanceof V6_ConfirmFragment);
        assertEquals("北京南站", FormStore.getInstance().getToAddress().getDisplayname());
        assertEquals(1, picks.get());
        Address from = FormStore.getInstance().getFromAddress();
        List<LatLng> marked = new ArrayList<>();
        for (MapElement marker : ((OrderFlowActivity) flow).getMapView().getMap().getElementsByTag("GROUP_DEFAULT")) {
            marked.add(((MapMarker) marker).getPosition());
        }
        assertTrue(marked.toString(), marked.contains(new LatLng(from.getLat(), from.getLng())));
        assertTrue(marked.toString(), marked.contains(new LatLng(39.8652, 116.3786)));
    }

    /**
     * Back from the confirm page shows the form again, with its pick-up and emptied of its destination, and it
     * stays there while the map goes on; a new destination opens a confirm page for it.
     */
    @Test
    public void backFromTheConfirmPageReturnsToTheFormForAnotherDestination() throws InterruptedException {
        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        FragmentActivity flow = flowPage.get();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) shownPage(flow);
        pickDestination(flowPage, "北京南站");
        waitUntil(() -> shownPage(flow) instanceof V6_ConfirmFragment);

        flow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        flow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> shownPage(flow) == page);
        awaitPickUp(flow);
        assertSame(page, shownPage(flow));
        assertEquals(1, flow.getSupportFragmentManager().getFragments().size());
        TextView to = (TextView) shownView(page.getView(), R.id.tv_valid_addr_to);
        assertEquals(page.getString(R.string.form_to_address_info), to.getText().toString());
        TextView from = (TextView) shownView(page.getView(), R.id.tv_valid_addr_from);
        assertEquals("从" + FormStore.getInstance().getFromAddress().getDisplayname() + "上车", from.getText().toString());

        pickDestination(flowPage, "国贸地铁站");
        waitUntil(() -> shownPage(flow) instanceof V6_ConfirmFragment);
        assertEquals("国贸地铁站", FormStore.getInstance().getToAddress().getDisplayname());
    }

    /**
     * A place picked is listed first when the address page opens again with an empty search; 删除 on its row
     * (swiped open) takes it off the list, and the page opened once more lists it no more.
     */
    @Test
    public void aPickedPlaceIsListedFirstUntilItsRowIsDeleted() throws InterruptedException {
        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        FragmentActivity flow = flowPage.get();
        pickDestination(flowPage, "首都国际机场T3航站楼");
        waitUntil(() -> shownPage(flow) instanceof V6_ConfirmFragment);
        flow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        flow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> shownPage(flow) instanceof DNL_HomeFragment);
        awaitPickUp(flow);

        Activity addresses = addressPage(flowPage);
        View list = addresses.findViewById(R.id.poi_select_bottom_address_list_view);
        waitUntil(() -> list.findViewById(R.id.sweep_view) != null);
        assertEquals("首都国际机场T3航站楼", ((TextView) list.findViewById(R.id.sug_name)).getText().toString());
        deleteFirstRow(list);
        waitUntil(() -> !"首都国际机场T3航站楼".contentEquals(((TextView) list.findViewById(R.id.sug_name)).getText()));
        addresses.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        addresses.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(addresses.isFinishing());
        flowPage.restart().start().resume();
        awaitPickUp(flowPage.get());

        View again = addressPage(flowPage).findViewById(R.id.poi_select_bottom_address_list_view);
        waitUntil(() -> again.findViewById(R.id.sweep_view) != null);
        ViewGroup rows = again.findViewById(R.id.way_point_list_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.sug_name);
            assertTrue(name == null || !"首都国际机场T3航站楼".contentEquals(name.getText()));
        }
    }

    /**
     * After 删除 on the first of two picked places, the row of the other shows closed in its place: a tap on it
     * picks it.
     */
    @Test
    public void aTapOnTheRowAfterADeletedOnePicksIt() throws Exception {
        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        for (String name : new String[]{"北京南站", "首都国际机场T3航站楼"}) {
            pickDestination(flowPage, name);
            waitUntil(() -> shownPage(flowPage.get()) instanceof V6_ConfirmFragment);
            flowPage.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            flowPage.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            waitUntil(() -> shownPage(flowPage.get()) instanceof DNL_HomeFragment);
            awaitPickUp(flowPage.get());
        }
        Activity addresses = addressPage(flowPage);
        View list = addresses.findViewById(R.id.poi_select_bottom_address_list_view);
        waitUntil(() -> list.findViewById(R.id.sweep_view) != null);
        deleteFirstRow(list);
        waitUntil(() -> "北京南站".contentEquals(((TextView) list.findViewById(R.id.sug_name)).getText()));
        tap(list.findViewById(R.id.sweep_view));
        assertTrue(addresses.isFinishing());
        assertEquals("北京南站", ((AddressResult) shadowOf(addresses).getResultIntent()
                .getSerializableExtra("ExtraAddressResult")).address.base_info.displayname);
    }

    /**
     * 家 and 公司 set on the address page (each on the page its row opens) both show when it opens again, the
     * server keeping them apart; another user (another phone, another company) who sets a 公司 sees it, and not
     * the 家 of the first.
     */
    @Test
    public void eachUserSeesTheHomeAndCompanyTheySet() throws Exception {
        signIn("13500007201");
        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        setCommon(flowPage, 0, "望京SOHO");
        setCommon(flowPage, 2, "国贸商城");
        showsCommon(flowPage, "家 · 望京SOHO", "公司 · 国贸商城");
        Map<?, ?> kept = (Map<?, ?>) AppServer.state.get("address.common." + ConfigManager.getInstance().getUserId());
        assertEquals("[3, 4]", kept.keySet().toString());

        signIn("13500007202");
        ActivityController<OrderFlowActivity> secondPage = locatedHomePage();
        setCommon(secondPage, 2, "北京南站");
        showsCommon(secondPage, "家 · 设置家的地址", "公司 · 北京南站");
    }

    /** The address page, opened again, comes to show the two rows of 家 and 公司. */
    private static void showsCommon(ActivityController<OrderFlowActivity> flowPage, String home, String company) throws InterruptedException {
        ViewGroup common = addressPage(flowPage).findViewById(R.id.common_address_header);
        waitUntil(() -> home.contentEquals(((TextView) common.getChildAt(0)).getText())
                && company.contentEquals(((TextView) common.getChildAt(2)).getText()));
    }

    private static void signIn(String phone) throws Exception {
        AppServer.start();
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), phone);
        assertNotNull(SdkSignIn.awaitPage(MainV3Activity.class));
    }

    /** Taps 家 (the common row's item 0) or 公司 (2) on the address page and picks the place on the page it opens. */
    private static void setCommon(ActivityController<OrderFlowActivity> flowPage, int item, String name) throws InterruptedException {
        Activity addresses = addressPage(flowPage);
        ((ViewGroup) addresses.findViewById(R.id.common_address_header)).getChildAt(item).performClick();
        searchAndTap(Robolectric.buildActivity(AddressActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get(), name);
        addresses.finish();
        flowPage.restart().start().resume();
    }

    /** Searches the name on the address page and taps the place found: the page closes. */
    private static void searchAndTap(Activity addresses, String name) throws InterruptedException {
        View list = addresses.findViewById(R.id.poi_select_bottom_address_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        ((TextView) addresses.findViewById(R.id.destination_item_address_input)).setText(name);
        // The search's answer replaces the places first shown.
        waitUntil(() -> list.findViewById(R.id.sweep_view) != null
                && name.contentEquals(((TextView) list.findViewById(R.id.sug_name)).getText()));
        tap(list.findViewById(R.id.sweep_view));
        waitUntil(addresses::isFinishing);
    }

    private static void tap(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Slides the list's first row open and taps its 删除. */
    private static void deleteFirstRow(View list) {
        View row = list.findViewById(R.id.sweep_view);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 100, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 5, 0));
        row.findViewById(R.id.button_delete).performClick();
    }

    /** Taps the shown form's to-address row: the address page that it opens, the flow's activity paused and stopped. */
    private static Activity addressPage(ActivityController<OrderFlowActivity> flow) {
        shownView(shownPage(flow.get()).getView(), R.id.tv_valid_addr_to_root).performClick();
        Intent open = shadowOf(flow.get()).getNextStartedActivity();
        flow.pause().stop();
        return Robolectric.buildActivity(AddressActivity.class, open).setup().get();
    }

    /** The form's card ends with its recommended destinations (form_recommend), hidden: the remote switch that fetches them is off. */
    @Test
    public void theFormsRecommendedDestinationsStayHiddenWhileTheirSwitchIsOff() throws InterruptedException {
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) shownPage(locatedHomePage().get());
        ViewGroup card = (ViewGroup) shownView(page.getView(), R.id.tv_time_root).getParent().getParent().getParent();
        View recommend = card.getChildAt(card.getChildCount() - 1);
        assertTrue(recommend instanceof FromRecommendView);
        assertEquals(View.GONE, recommend.getVisibility());
    }

    /**
     * The map's pin tells the home page its pick-up again, now with the card of a pick-up nearby (the card view
     * as the map's departure scenes build it; the home page's own scene builds none): the card shows over the
     * page, and 不在当前区域 on it closes the card and opens the address page to pick another pick-up.
     */
    @Test
    public void notInThisAreaOnThePickUpCardOpensTheAddressPage() throws Exception {
        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        CardViewManager.getInstance().getDepartureRecCardView(flowPage.get());
        DepartureAddress pickUp = DepartureLocationStore.getInstance().getDepartureAddress();
        PickUpShiftBoxInfo card = new PickUpShiftBoxInfo();
        card.isShowDeparureCard = 1;
        pickUp.setDepartureRecCardInfor(card);
        // To this page's scene alone: through the pin's store, the pages that earlier cases left stopped would hear it too.
        java.lang.reflect.Field current = MapFlowPresenter.class.getDeclaredField("currentScene");
        java.lang.reflect.Field pin = AbstractMainPageScene.class.getDeclaredField("sceneDepartureListener");
        current.setAccessible(true);
        pin.setAccessible(true);
        ((DepartureListener) pin.get(current.get(flowPage.get().getMapFlowView().getPresenter()))).onDepartureAddressChanged(pickUp);
        ShadowLooper.idleMainLooper();

        Fragment dialog = shownPage(flowPage.get()).getChildFragmentManager().findFragmentByTag("pickupShiftBoxInfoDialog");
        dialog.requireView().findViewById(R.id.departure_rec_card_not_in_current_area_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        Intent open = shadowOf(flowPage.get()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(AddressActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The home page at the phone's own fix, once the form shows its pick-up. */
    private static ActivityController<OrderFlowActivity> locatedHomePage() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        AppServer.start();
        locate();
        ActivityController<OrderFlowActivity> page = homePage();
        awaitPickUp(page.get()); // not FormStore's address alone: the test before leaves its own there
        return page;
    }

    /** How many fixes the phone has reported in this JVM: each comes later than the one before. */
    private static long fixes;

    /**
     * The phone's own fix, at the 国贸 places of the server's list, from the location service that the location SDK
     * listens to: the one of the app it started with, which it keeps for the JVM.
     */
    private static void locate() {
        try {
            java.lang.reflect.Field held = DIDILocationManager.class.getDeclaredField("context");
            held.setAccessible(true);
            Context app = (Context) held.get(DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()));
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9092);
            fix.setLongitude(116.4588);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(java.util.concurrent.TimeUnit.HOURS.toNanos(++fixes));
            shadowOf(locations).simulateLocation(fix);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the shown form's to-address row, searches the name on the address page and taps the place found; the
     * flow's activity is paused and stopped while the address page shows, and gets the pick once started again.
     */
    private static void pickDestination(ActivityController<OrderFlowActivity> flow, String name) throws InterruptedException {
        shownView(shownPage(flow.get()).getView(), R.id.tv_valid_addr_to_root).performClick();
        Intent open = shadowOf(flow.get()).getNextStartedActivity();
        flow.pause().stop();
        Activity addresses = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
        searchAndTap(addresses, name);
        ShadowLooper.idleMainLooper(); // the address page's own work as it closes
        flow.restart().start();
        shadowOf(flow.get()).receiveResult(open, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        flow.resume();
    }

    /** The view of the id that the user sees (the page's hidden forms hold the same ids). */
    private static View shownView(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the flow shows: the last one added whose view is on the screen. */
    private static androidx.fragment.app.Fragment shownPage(FragmentActivity flow) {
        androidx.fragment.app.Fragment shown = null;
        for (androidx.fragment.app.Fragment f : flow.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }

    /**
     * The phone reports its place again, as it keeps doing; the map goes on. The form, shown again, asks for a
     * fix and locates its pick-up anew (正在获取上车点…), and comes to show it.
     */
    private static void awaitPickUp(FragmentActivity flow) throws InterruptedException {
        locate();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        waitUntil(() -> {
            TextView from = (TextView) shownView(shownPage(flow).getView(), R.id.tv_valid_addr_from);
            return from != null && from.getText().toString().startsWith("从");
        });
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
