/*
 * Robolectric tests drive the confirm page (page 10060) of OrderFlowActivity, with the estimate
 * and time-picker components registered, against an AppServer started once per class. Each test
 * signs in a test user, makes a now-departure form with two addresses, launches the page and polls
 * the main looper until the departure entry reading 现在出发 appears. Tapping the entry opens the
 * DialogFragment tagged form_time_picker. Its wheels are turned by synthetic touch drags and
 * settle while the dialog's screen is drawn repeatedly. FormStore, DnlFormStore and ConfigManager
 * are singletons kept across tests, so timeEntry resets the fields it relies on.
 */
package com.didi.es.v6.confirm.comp.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.confirm.comp.comEstimate.EstimateComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The confirm page's departure-time entry (time_picker_v6), as the page opens it in the order flow. */
@RunWith(RobolectricTestRunner.class)
public class TimeComponentTest {

    /**
     * Runs once before every test in the class, so each launch of page 10060 finds both the page
     * class and the component types registered.
     */
    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers the page and the components.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        // Registered beside the time picker because the first test ties the entry to the server's
        // estimate.
        ComponentFactory.getInstance().register("carhailing_estimated", EstimateComponent.class);
        ComponentFactory.getInstance().register("time_picker_v6", TimeComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the server override property after the last test, so later test classes do not
        // inherit it.
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Builds an address in city "1". The tests use two Beijing points far apart, so the route is
     * an ordinary one.
     */
    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setCityId("1");
        address.setDisplayname(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /**
     * Depth-first search in child order for the first shown view with id reimbursement_txt whose
     * text equals the given text, or null when none matches.
     */
    private static TextView find(View view, String text) {
        // The id is checked before the cast, so only that view is cast. isShown requires the view
        // and all its ancestors to be visible. contentEquals compares characters, so styled text
        // also matches.
        if (view.getId() == R.id.reimbursement_txt && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Simulates a finger held at the wheel's centre. A positive dy moves the finger up, a negative
     * one moves it down. With density 2, dy = 80 px moves 8 px per step and releases at y - 80.
     */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // idleFor advances Robolectric's clock, so each move event carries a time 100 ms later
            // than the one before.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        // The release comes 500 ms after the last move, at the same point as that move.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - dy, 0));
        // Gives the wheel a second of emulated time to finish moving after the release.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * A signed-in user's car wanted now shows 现在出发, as the server's estimate allows the time to
     * be changed; a later hour picked in the departure-time picker is the page's departure.
     */
    @Test
    public void aLaterDeparturePickedIsShown() throws Exception {
        String phone = "13600005432";
        ConfigManager.getInstance().setPhone(phone);
        // LoginTestUsers returns the token the server issued for this phone. ConfigManager keeps
        // the phone and token for the page's requests.
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        // A now-departure form is what makes the entry read 现在出发.
        FormStore.getInstance().setRealtime(true);
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        // launch only records the started intent. buildActivity(...).setup() then creates, starts
        // and resumes the activity from that intent.
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View form = page.findViewById(R.id.confirm_form_container);
        TextView entry = null;
        // Polls for up to about 200 × 50 ms of real time. The sleep lets the server's answer
        // arrive off the main thread, and the idle delivers it to the views.
        for (int i = 0; i < 200 && entry == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            entry = find(form, "现在出发");
        }
        assertTrue(entry != null);

        // Moves the emulated clock 10 s past the page's opening before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        ((View) entry.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's first fragment is taken as the confirm page, and the picker is looked up
        // in its child fragment manager.
        Fragment confirmPage = page.getSupportFragmentManager().getFragments().get(0);
        DialogFragment picker = (DialogFragment) confirmPage.getChildFragmentManager().findFragmentByTag("form_time_picker");
        assertTrue(picker != null && picker.getDialog().isShowing());
        // The title view's id comes from the address SDK's R class, not from the app's.
        assertEquals("选择出发时间", ((TextView) picker.getDialog().findViewById(com.sdk.address.R.id.tv_title)).getText().toString());

        // The date wheel turned one day on from today (its hours, unlike today's, are there at any hour), then confirmed.
        View dates = picker.getDialog().findViewById(R.id.wheel_view_date);
        // 40 dp converted to pixels by the screen density turns the date wheel one day on.
        drag(dates, 40 * dates.getResources().getDisplayMetrics().density);
        // The wheels settle as the screen is drawn.
        for (int i = 0; i < 20; i++) {
            View screen = picker.getDialog().getWindow().getDecorView();
            screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        picker.getDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Expects any text, a space and a two-digit hour and minute, such as "X 09:00", with the
        // entry still shown.
        assertTrue(entry.getText().toString(), entry.getText().toString().matches(".+ \\d\\d:\\d\\d") && entry.isShown());
        // A confirmed picked time takes the form off now-departure.
        assertTrue(!FormStore.getInstance().isRealtime());
    }

    /** Draws the picker's screen once, as the phone does between touches. */
    private static void draw(DialogFragment picker) {
        // Renders the decor view into a bitmap of the window's laid-out size. Only the drawing
        // matters here; the bitmap is discarded.
        View screen = picker.getDialog().getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Lets the picker's wheels settle, as they do while the screen is drawn. */
    private static void settle(DialogFragment picker) {
        // Twenty draws 50 ms apart come to one second of emulated time.
        for (int i = 0; i < 20; i++) {
            draw(picker);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the confirm page of a car wanted now, as the first case does; returns its departure-time entry. */
    private static TextView timeEntry(OrderFlowActivity[] opened) throws Exception {
        String phone = "13600005432";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        FormStore.getInstance().setRealtime(true);
        DnlFormStore.getInstance().setMainTab(DNL_TabItem.TAB_MAIN_REALTIME); // as a page before may have left it
        FormStore.getInstance().setTimeParams(false, null, null, null); // and no time picked before
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        // The one-element array hands the opened activity back to the caller, while the method
        // returns the entry.
        opened[0] = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View form = opened[0].findViewById(R.id.confirm_form_container);
        TextView entry = null;
        for (int i = 0; i < 200 && entry == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            entry = find(form, "现在出发");
        }
        assertTrue(entry != null);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        return entry;
    }

    /** Taps the entry; returns the picker it opens. */
    private static DialogFragment openPicker(OrderFlowActivity page, TextView entry) {
        ((View) entry.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // a picked time is set 200 ms after it opens
        // Same lookup as in the first test: the picker lives in the confirm fragment's child
        // manager under its tag.
        Fragment confirmPage = page.getSupportFragmentManager().getFragments().get(0);
        return (DialogFragment) confirmPage.getChildFragmentManager().findFragmentByTag("form_time_picker");
    }

    /** A later day at 0点, picked and confirmed, is what the picker shows when it is opened again. */
    @Test
    public void thePickedDayAndHourShowWhenThePickerOpensAgain() throws Exception {
        OrderFlowActivity[] page = new OrderFlowActivity[1];
        TextView entry = timeEntry(page);
        DialogFragment picker = openPicker(page[0], entry);
        WheelView dates = picker.getDialog().findViewById(R.id.wheel_view_date);
        // Turns the date wheel one day on, as in the first test.
        drag(dates, 40 * dates.getResources().getDisplayMetrics().density);
        settle(picker);
        // An index above 0 means the date wheel has left today. That index is kept to compare with
        // the reopened picker.
        int day = dates.getCurrentItemIndex();
        assertTrue(day > 0);
        WheelView hours = picker.getDialog().findViewById(R.id.wheel_view_hour);
        // Thirty times the 40 dp that moved the date wheel one day covers more than a day's 24
        // hours, so the downward drag stops at the wheel's first hour.
        drag(hours, -40 * 30 * hours.getResources().getDisplayMetrics().density); // down to the first hour
        settle(picker);
        assertEquals("0点", hours.getCurrentItemString());
        picker.getDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Each tap makes a new picker instance. The test checks that it restores the confirmed day
        // and hour instead of starting again from now.
        DialogFragment again = openPicker(page[0], entry);
        assertTrue(again != picker && again.getDialog().isShowing());
        assertEquals(day, ((WheelView) again.getDialog().findViewById(R.id.wheel_view_date)).getCurrentItemIndex());
        assertEquals("0点", ((WheelView) again.getDialog().findViewById(R.id.wheel_view_hour)).getCurrentItemString());
    }

    /** The date wheel dragged a day on while the screen draws, as on a phone: the hours become that day's, from 0点. */
    @Test
    public void aDayDraggedWhileTheScreenDrawsGetsItsHours() throws Exception {
        OrderFlowActivity[] page = new OrderFlowActivity[1];
        TextView entry = timeEntry(page);
        DialogFragment picker = openPicker(page[0], entry);
        WheelView dates = picker.getDialog().findViewById(R.id.wheel_view_date);
        // The same drag as drag(), but with the screen drawn after every move, so the wheels
        // update during the touch as they do on a phone.
        float dy = 40 * dates.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = dates.getWidth() / 2f;
        float y = dates.getHeight() / 2f;
        dates.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            dates.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
            draw(picker);
        }
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        dates.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - dy, 0));
        settle(picker);

        assertTrue(dates.getCurrentItemIndex() > 0);
        // The hour adapter's first item reads 0点, so after the day change the hours are that day's
        // full list rather than today's remaining ones.
        assertEquals("0点", ((WheelView) picker.getDialog().findViewById(R.id.wheel_view_hour)).getAdapter().getItemText(0));
    }
}
