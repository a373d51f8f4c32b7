package com.didi.biz.order.creator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.model.Address;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** What the order tests share: a signed-in main page, waiting for the app, and the pages a form opens. */
public final class OrderSteps {

    private OrderSteps() {
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The main page of a user signed in with a code, whose profile was loaded as the login does. */
    public static MainActivity signedInMain(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        boolean[] loaded = new boolean[1];
        new AuthService().requestUserProfile(new com.didi.es.net.listener.ResponseListener<com.didi.es.model.EUserProfileModel>() {
            @Override
            public void onFinish() {
                loaded[0] = true;
            }
        });
        waitUntil(() -> loaded[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        idle();
        return main;
    }

    /** The next page that the activity opened, past the permission requests of the main page's IM login. */
    public static Intent opened(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits for the activity to open a page of the class and returns its intent. */
    public static Intent awaitOpened(Activity activity, Class<?> page) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = opened(activity);
            if (next != null && page.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view under root that shows the text (or has it as hint), or null. */
    public static View showing(View root, String text) {
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = showing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text (its first clickable parent). */
    public static void tap(Activity page, String text) {
        View view = showing(page.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** On the address page that the form opened, searches the keyword and picks the place; the form gets it back. */
    public static void pickPlace(Activity form, String keyword, String place) throws Exception {
        Intent search = awaitOpened(form, SearchAddressActivity.class);
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
        ((EditText) page.findViewById(R.id.address_search_input)).setText(keyword);
        ListView list = page.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = 0;
        while (!String.valueOf(list.getAdapter().getItem(at)).contains(place)) {
            at++;
        }
        list.performItemClick(null, at, at);
        shadowOf(form).receiveResult(search, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the time picker that the form's time row dropped: the day (its row), hour and ten minutes, then 确定. */
    public static void pickTime(int day, int hour, int tenMinutes) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        ((android.widget.NumberPicker) wheels.getChildAt(0)).setValue(day);
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(hour);
        ((android.widget.NumberPicker) wheels.getChildAt(2)).setValue(tenMinutes);
        showing(content, "确定").performClick();
    }

    /**
     * From the main page's 预约用车: a ride tomorrow at 10:30 from 国贸商城 to 望京SOHO, with the rule
     * that the server answers, priced and sent; returns the waiting page that the form opened.
     */
    public static Intent bookTomorrow(MainActivity main) throws Exception {
        CreatorMainActivity form = pricedBookingTomorrow(main);
        submit(form);
        return awaitOpened(form, com.didi.biz.waitforresponse.WaitForCarResponseActivity.class);
    }

    /** The main page's 预约用车 form filled as bookTomorrow fills it, once it shows the price. */
    public static CreatorMainActivity pricedBookingTomorrow(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.callTypesLayout)).getChildAt(0).performClick();
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        waitUntil(() -> showing(form.getWindow().getDecorView(), "日常用车") != null);
        tap(form, "何时出发");
        pickTime(1, 10, 3);
        tap(form, "您在哪儿上车");
        pickPlace(form, "国贸", "国贸商城");
        tap(form, "您要去哪儿");
        pickPlace(form, "望京", "望京SOHO");
        waitUntil(() -> showing(form.getWindow().getDecorView(), "36.6") != null);
        return form;
    }

    /** 确认叫车, as a user taps it after looking at the price (a second tap within half a second counts as a repeat). */
    public static void submit(CreatorMainActivity form) throws InterruptedException {
        idle();
        form.findViewById(R.id.btn_create_order).performClick();
    }

    /** A place in city 1 named as its address page names it (display name and address), at the coordinates. */
    public static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setDisplayname(name);
        address.setAddress(name);
        address.setCityId("1");
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /** The order that the ride form's input part hands to the form (FragmentFormInput's request) for its addresses, passenger and pay style. */
    public static FragmentFormInput.OrderRequest orderRequest(Address pickup, Address dest, Passenger passenger, String payStyle) {
        FragmentFormInput.OrderRequest request = new FragmentFormInput().new OrderRequest();
        request.pickupAddress = pickup;
        request.destAddress = dest;
        request.passenger = passenger;
        request.payStyle = payStyle;
        return request;
    }

    /** The server's orders of the phone. */
    @SuppressWarnings("unchecked")
    public static java.util.List<Map<String, Object>> orders(String phone) {
        java.util.List<Map<String, Object>> mine = new java.util.ArrayList<>();
        Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) AppServer.state.get("shell.orders");
        for (Map<String, Object> order : all == null ? java.util.Collections.<Map<String, Object>>emptyList() : all.values()) {
            if (phone.equals(order.get("phone"))) {
                mine.add(order);
            }
        }
        return mine;
    }
}
