/*
 * Starts the fellow travellers' page from a bare host activity with a web address, then builds it
 * from the intent the host started. Rides are seeded on the server through AppOrders before the
 * page opens. The map tab's drawn markers are polled, and a tapped pin opens the
 * "fellow_passenger" dialog. The chat test signs in to IM through the main page and sends lines,
 * and the other traveller's reply is posted straight to the server over HTTP. The web tab tests
 * call a handler on the WebFragment's "DidiJSBridge" interface. They read the last URL the web
 * view loaded to see whether the page got an answer: the user's own host does, another host
 * doesn't.
 */
package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.web.fragmt.MapFragment;
import com.didi.biz.web.fragmt.WebFragment;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.im.ui.ChatActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The fellow travellers' page, as the shared-ride web page's bridge opens it: its map tab shows the
 * travellers of the user's ride, a pin tap shows one, whose chat button opens a chat with them; its web tab shows the
 * page (WebFragment) with a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class FellowTravelerActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void theMapTabShowsTheTravellersAndAPinShowsOne() throws Exception {
        String phone = "13600004321";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        // The user's ride: an order of their own and one that carries a colleague.
        ride(null, null, "望京SOHO", 39.9963, 116.4806);
        ride("13900001234", "李娜", "国贸大厦", 39.9087, 116.4605);

        // Any activity can call start. The page is built from the intent the host's shadow
        // recorded.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, "https://x.service.example/x/fellow.html?trip=7");
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        List<MapMarker> pins = new ArrayList<>();
        // The pins appear only after the travellers load, so this polls up to 250 times, 20 ms
        // apart, idling the main looper each time, and stops at the first round that finds any
        // pin.
        for (int i = 0; i < 250 && pins.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment map = page.getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
            List<MapElement> drawn = ((MapView) map.getView().findViewById(R.id.mapView)).getMap().getElementsByTag("GROUP_DEFAULT");
            for (MapElement element : drawn == null ? new ArrayList<MapElement>() : drawn) {
                // Only markers with a click listener count as traveller pins. Markers without one
                // are skipped.
                if (element instanceof MapMarker && ((MapMarker) element).getMarkerClickListener() != null) {
                    pins.add((MapMarker) element);
                }
            }
        }
        // Two rides were seeded but one pin is expected. Its latitude is 39.9087, the colleague's
        // 国贸大厦 start, so the user's own order at 望京SOHO draws no tappable pin.
        assertEquals(1, pins.size());
        assertEquals(39.9087, pins.get(0).getPosition().latitude, 1e-6);

        // Calls the marker's listener directly, as a tap would. The idle lets the dialog
        // fragment's transaction commit before it is looked up by tag.
        pins.get(0).getMarkerClickListener().onMarkerClick(pins.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment window = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fellow_passenger");
        assertTrue(window.getDialog().isShowing());
        assertEquals("李娜", ((TextView) window.getDialog().findViewById(R.id.tvFellowPsngerName)).getText().toString());
        assertEquals("国贸大厦", ((TextView) window.getDialog().findViewById(R.id.tvAddrFrom)).getText().toString());
    }

    /** A pin of the ride's travellers, once the map tab draws it. */
    private static MapMarker pin(FellowTravelerActivity page) throws InterruptedException {
        // Runs the same search as the map test but returns the first pin found. It returns null if
        // none is drawn within 250 rounds.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment map = page.getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
            List<MapElement> drawn = ((MapView) map.getView().findViewById(R.id.mapView)).getMap().getElementsByTag("GROUP_DEFAULT");
            for (MapElement element : drawn == null ? new ArrayList<MapElement>() : drawn) {
                if (element instanceof MapMarker && ((MapMarker) element).getMarkerClickListener() != null) {
                    return (MapMarker) element;
                }
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms of real time and moves the looper clock 100 ms. The full 300
        // rounds cover 30 s of looper time and about 6 s of sleep.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so running out of rounds fails the test instead of
        // passing quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The lines that show in the list. */
    private static List<String> linesShown(ListView list) {
        List<String> lines = new ArrayList<>();
        // Gives an empty list while the list itself is hidden. Each visible row is cast to
        // TextView.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isShown()) {
                lines.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return lines;
    }

    /** Posts a form to the server stand-in's host and path; gives the answer. */
    private static JsonObject post(String hostPath, String form) throws Exception {
        // The base address comes from the OVERRIDE system property, with a slash and the host and
        // path appended, e.g. base + "/im.example/im/send".
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(AppServer.OVERRIDE) + "/" + hostPath).openConnection();
        connection.setDoOutput(true);
        // Writing a body with doOutput set makes HttpURLConnection send a POST. The stream is
        // closed before the answer is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole answer as UTF-8 and parses it as a JSON object. An answer that isn't a
        // JSON object throws.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void aTravellersPinOpensAChatWithThem() throws Exception {
        String phone = "13600004322";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        ride(null, null, "望京SOHO", 39.9963, 116.4806);
        ride("13900001235", "王芳", "国贸大厦", 39.9087, 116.4605);
        // The main page signs the user in to the IM service, once its phone permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The chat below needs the user signed in to IM, so this waits until the IM login user is
        // this phone.
        await(() -> phone.equals(TIMManager.getInstance().getLoginUser()));

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, "https://x.service.example/x/fellow.html?trip=8");
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        MapMarker pin = pin(page);
        pin.getMarkerClickListener().onMarkerClick(pin);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment window = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fellow_passenger");
        View im = window.getDialog().findViewById(R.id.imgIm);
        // Width is checked along with isShown, because a view can be shown yet laid out with no
        // size.
        assertTrue(im.isShown() && im.getWidth() > 0);
        im.performClick();
        // Builds the chat page from the intent the fellow page started when the chat button was
        // clicked.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.im_chat_title)).getText().toString());

        EditText input = chat.findViewById(R.id.im_chat_input);
        ListView lines = chat.findViewById(R.id.im_chat_list);
        input.setText("我在国贸大厦门口");
        chat.findViewById(R.id.im_chat_send).performClick();
        // The second line is typed only after the first shows, which fixes the order the expected
        // list checks.
        await(() -> linesShown(lines).size() == 1);
        input.setText("穿红色外套");
        chat.findViewById(R.id.im_chat_send).performClick();
        await(() -> linesShown(lines).equals(List.of("我：我在国贸大厦门口", "我：穿红色外套")));

        // 王芳 answers from her own phone.
        String herToken = LoginTestUsers.login("13900001235", null);
        // Her token from login buys her IM signature, data.im_user_sig, which is the sig of her
        // send below.
        String herSig = post("esapp.service.example/esapp/eGetImSig", "token=" + herToken).getAsJsonObject("data").get("im_user_sig").getAsString();
        // The text is URL-encoded because it travels in a form body. The phone numbers are plain
        // digits and need no encoding.
        post("im.example/im/send", "identifier=13900001235&sig=" + herSig + "&to=" + phone + "&text=" + URLEncoder.encode("好的，马上到", "UTF-8"));
        // Her line shows prefixed with her name, unlike the user's own lines, which show with 我.
        await(() -> linesShown(lines).contains("王芳：好的，马上到"));
    }

    /**
     * An order of the signed-in user for a passenger (null: the user) from a place to the airport, made as the order
     * form makes it; a driver is coming (the server holds it there).
     */
    private static void ride(String passenger, String name, String from, double lat, double lng) throws InterruptedException {
        // Each ride goes to the same 首都机场T3 point, with settlement type "0". A null phone and name
        // make it the user's own order.
        DNL_MakeOrderReqParamBean form = new DNL_MakeOrderReqParamBean();
        form.poi_from_name = from;
        form.lat_from = lat;
        form.lng_from = lng;
        form.poi_to_name = "首都机场T3";
        form.lat_to = 40.0799;
        form.lng_to = 116.6031;
        form.settlement_type = "0";
        form.user_nickname = name;
        form.user_phone = passenger;
        AppOrders.serverOrder(AppOrders.make(form), 3, true);
    }

    /** The web view of the web tab of the fellow travellers' page at the address. */
    private static WebView webTab(String url) {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, url);
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // Switches to the web tab. The idle lets the fragment show, so the lookup by the
        // WebFragment class name finds it with its view.
        page.findViewById(R.id.titleBar).findViewById(R.id.tv_tab_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName()).getView().findViewById(R.id.webView);
    }

    @Test
    public void theOwnPageInTheWebTabGetsTheUser() {
        ConfigManager.getInstance().setPhone("13600004323");
        WebView view = webTab("https://x.service.example/x/fellow.html?trip=9");

        ((WebFragment) shadowOf(view).getJavascriptInterface("DidiJSBridge")).callHandler("getUserInfo", "{}");
        // Lets the handler's answer reach the web view, where it shows as a javascript: URL load.
        shadowOf(Looper.getMainLooper()).idle();

        String called = shadowOf(view).getLastLoadedUrl();
        // The user's phone inside getUserInfoBack shows that the page on the user's own host
        // received the user's details.
        assertTrue(called, called.startsWith("javascript:getUserInfoBack(") && called.contains("13600004323"));
    }

    @Test
    public void aPageOfAnotherHostInTheWebTabGetsNoUser() {
        ConfigManager.getInstance().setPhone("13600004324");
        WebView view = webTab("https://www.partner.com/fellow.html?trip=9");

        ((WebFragment) shadowOf(view).getJavascriptInterface("DidiJSBridge")).callHandler("getUserInfo", "{}");
        shadowOf(Looper.getMainLooper()).idle();

        // For a page on another host, the last load is not a getUserInfoBack call, so no user
        // details reached it.
        assertFalse(shadowOf(view).getLastLoadedUrl().startsWith("javascript:getUserInfoBack"));
    }

    @Test
    public void theOwnPageInTheWebTabGetsItsParametersSigned() {
        WebView view = webTab("https://x.service.example/x/fellow.html?trip=9");

        ((WebFragment) shadowOf(view).getJavascriptInterface("DidiJSBridge")).callHandler("getApiParamSignature", "{\"data\":\"trip=9\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The own host's page gets its data signed, answered through getApiParamSignatureBack with
        // a signature field.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:getApiParamSignatureBack({\"signature\":"));
    }

    @Test
    public void aPageOfAnotherHostInTheWebTabGetsNoSignature() {
        WebView view = webTab("https://www.partner.com/fellow.html?trip=9");

        ((WebFragment) shadowOf(view).getJavascriptInterface("DidiJSBridge")).callHandler("getApiParamSignature", "{\"data\":\"trip=9\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // A page on another host gets no getApiParamSignatureBack answer for the same data.
        assertFalse(shadowOf(view).getLastLoadedUrl().startsWith("javascript:getApiParamSignatureBack"));
    }

    @Test
    public void theWebTabShowsThePage() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        FellowTravelerActivity.start(web, "https://x.service.example/x/fellow.html?trip=7");
        FellowTravelerActivity page = Robolectric.buildActivity(FellowTravelerActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.titleBar).findViewById(R.id.tv_tab_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName());
        // isVisible holds only when the fragment is added, not hidden, and its view is attached,
        // so this shows the tab switch took effect.
        assertTrue(shown instanceof WebFragment && shown.isVisible());
        // The page's bridge is live: the web view was told the page is in front.
        assertEquals("javascript:enterForeground(\"\")", shadowOf((WebView) shown.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        // With the web tab in front, the title bar's right text reads the refresh string.
        assertEquals(page.getString(R.string.refresh), ((TextView) page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_textview_right)).getText().toString());
    }
}
