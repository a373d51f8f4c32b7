/*
 * Signs a user in against the local AppServer, opens the order flow's home page at a simulated GPS
 * fix, books on the form's 预约 tab at the time the picker shows first, picks a destination on the
 * address page and sends the order from the confirm page. The order the server stored and the
 * waiting page are then checked against that time. The test and its helpers share the FormStore,
 * OrderStore and AppServer.state singletons and drive each activity's lifecycle by hand through
 * Robolectric controllers. The view and page lookups only look at what is visible.
 */
package com.didi.es.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.waitrsp.CarHailingWaitFragment;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;
import com.sdk.address.address.view.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** A booking made on the home form's 预约 tab right after the user's first sign-in on the newer shell. */
@RunWith(RobolectricTestRunner.class)
public class HomeFormBookingTest {

    /**
     * Needed for the cast of AppServer.state's "shell.orders" entry to a map of maps, which the
     * compiler cannot check.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aBookingGoesOutWithThePickedTimeAndWaitsAsABooking() throws Exception {
        AppServer.start();
        String phone = "13500004444";
        // The user signs in for the first time on the newer shell's login (the company orders by institutions).
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), phone);
        assertNotNull(SdkSignIn.awaitPage(MainV3Activity.class));
        PushConnectionManager.init(); // as the home page does before an order is sent

        ActivityController<OrderFlowActivity> flowPage = locatedHomePage();
        FragmentActivity flow = flowPage.get();
        // The first fragment the flow added is the form page; later pages are reached through
        // shownPage instead.
        Fragment page = flow.getSupportFragmentManager().getFragments().get(0);
        // Advances the main looper's clock by 30 seconds, running the form's delayed tasks due in
        // that span before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        ((View) shownText(page.getView(), "预约").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // The booking's time picker offers no 现在; the time it shows first is taken.
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("form_time_picker");
        assertNotNull(picker);
        View pickerView = picker.getDialog().getWindow().getDecorView();
        WheelView hours = pickerView.findViewById(R.id.wheel_view_hour);
        // Every hour item is checked; an empty adapter passes this loop unchecked.
        for (int i = 0; i < hours.getAdapter().getCount(); i++) {
            assertFalse(hours.getAdapter().getItemText(i).contains("现在"));
        }
        // The wheel items carry a unit suffix: for example "9点" and "5分" give hour "9" and minute
        // "5", so picked is "09:05". Any other text in an item makes parseInt throw.
        String hour = ((WheelView) pickerView.findViewById(R.id.wheel_view_hour)).getCurrentItemString().replace("点", "");
        String minute = ((WheelView) pickerView.findViewById(R.id.wheel_view_minute)).getCurrentItemString().replace("分", "");
        String picked = String.format("%02d:%02d", Integer.parseInt(hour), Integer.parseInt(minute));
        pickerView.findViewById(R.id.btn_confirm).performClick();
        // Runs the tasks the confirm button posted, so the time row holds the new time before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String timeRow = ((TextView) shownView(page.getView(), R.id.tv_time)).getText().toString();
        // The row may end in the zero-padded form, "09:05", or in the wheels' raw text, "9:5".
        assertTrue(timeRow, timeRow.endsWith(picked) || timeRow.endsWith(hour + ":" + minute));

        pickDestination(flowPage, "北京南站");
        waitUntil(() -> shownPage(flow) instanceof V6_ConfirmFragment);
        // The confirm page tells the booking: its time row the picked time, its button 预约快车.
        String confirm = com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown(shownPage(flow).getView());
        assertTrue(confirm, confirm.contains(" " + picked + "|") && !confirm.contains("现在出发"));
        View send = shownPage(flow).getView().findViewById(R.id.ch_send_order_title);
        waitUntil(() -> "预约快车".contentEquals(((TextView) send).getText()));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS); // past the button's fast-tap guard
        ((View) send.getParent()).performClick();
        waitUntil(() -> OrderStore.getInstance().getOrderID() != null);

        // The order goes out as a booking (service type 1) at the picked time.
        Map<String, Object> order = ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders")).get(OrderStore.getInstance().getOrderID());
        assertEquals(1, order.get("service_type"));
        // LocalTime.toString omits zero seconds, so a depart time on a whole minute in Shanghai
        // prints as "HH:mm" and matches picked.
        assertEquals(picked, java.time.Instant.ofEpochMilli((Long) order.get("depart_time"))
                .atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalTime().toString());
        // The waiting page tells it as booked for that time.
        waitUntil(() -> shownPage(flow) instanceof CarHailingWaitFragment);
        // The waiting page's view is taken once; the polls below search only inside it.
        View waiting = shownPage(flow).getView();
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS); // the page's first poll
        waitUntil(() -> "预约成功".contentEquals(((TextView) waiting.findViewById(R.id.main_title_1)).getText()));
        String when = ((TextView) waiting.findViewById(R.id.sub_title_1)).getText().toString();
        assertTrue(when, when.endsWith(picked));
    }

    /**
     * Only fine location is granted here, and the fix is simulated on the application's own
     * LocationManager before the flow starts.
     */
    private static ActivityController<OrderFlowActivity> locatedHomePage() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9092);
        fix.setLongitude(116.4588);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10001, new Bundle());
        Intent next;
        Intent home = null;
        // Drains every started intent, keeping the last one aimed at OrderFlowActivity, so later
        // getNextStartedActivity calls see only activities started afterwards.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(OrderFlowActivity.class.getName())) {
                home = next;
            }
        }
        ActivityController<OrderFlowActivity> flow = Robolectric.buildActivity(OrderFlowActivity.class, home).setup();
        // Returns only once the form has a from-address, or fails through waitUntil's assertion.
        waitUntil(() -> FormStore.getInstance().getFromAddress() != null);
        return flow;
    }

    /**
     * Taps the shown form's to-address row, searches the name on the address page and taps the place found; the
     * flow's activity is paused and stopped while the address page shows, and gets the pick once started again.
     */
    public static void pickDestination(ActivityController<? extends FragmentActivity> flow, String name) throws InterruptedException {
        shownView(shownPage(flow.get()).getView(), R.id.tv_valid_addr_to_root).performClick();
        // The intent is kept: receiveResult below uses it as the request that the address page's
        // result answers.
        Intent open = shadowOf(flow.get()).getNextStartedActivity();
        // Moves the flow to stopped, as it would be while the address page covers it.
        flow.pause().stop();
        Activity addresses = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
        View list = addresses.findViewById(R.id.poi_select_bottom_address_list_view);
        ((TextView) addresses.findViewById(R.id.destination_item_address_input)).setText(name);
        // The search replaces the first rows; the wait holds until the top row's name equals the
        // searched name.
        waitUntil(() -> list.findViewById(R.id.sweep_view) != null
                && name.contentEquals(((TextView) list.findViewById(R.id.sug_name)).getText()));
        View row = list.findViewById(R.id.sweep_view);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same instant and point make a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the address page's own work as it closes
        // Restarts the flow and delivers the result before resume, the order Android uses for
        // onActivityResult, so the form takes the pick before it shows again.
        flow.restart().start();
        shadowOf(flow.get()).receiveResult(open, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        flow.resume();
    }

    /**
     * Depth-first over visible views only, so an invisible or gone parent hides its whole subtree.
     * Returns the first TextView whose text equals text, or null.
     */
    static View shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) { View f = shownText(((ViewGroup) root).getChildAt(i), text); if (f != null) return f; }
        return null;
    }

    /**
     * Same visible-only depth-first walk, matching the view id; the first match in child order
     * wins.
     */
    static View shownView(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) { View f = shownView(((ViewGroup) root).getChildAt(i), id); if (f != null) return f; }
        return null;
    }

    /**
     * Returns the last visible fragment in the manager's list order, or null when none is visible.
     */
    public static Fragment shownPage(FragmentActivity flow) {
        Fragment shown = null;
        for (Fragment f : flow.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f;
        return shown;
    }

    /**
     * Polls up to 300 times, each round sleeping 50 ms and advancing the main looper 50 ms, so
     * about 15 seconds. A condition still false then fails the test here.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
