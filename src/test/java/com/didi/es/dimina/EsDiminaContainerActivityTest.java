/*
 * Drives the app's web container and its mini-program container under Robolectric. The web page's
 * JavaScript bridge is called directly to open a mini-program page or link, and the RouteConfig in
 * the started intent is checked. That intent is then used to build the container, whose loading
 * title and bridges are checked in turn. Chat links go through the IM engine once ImHelper is
 * initialised, and the common bridge module runs on a DMMina built around a bare host. The main
 * looper is idled after bridge and link calls so posted launches happen before the next started
 * activity is read.
 */
package com.didi.es.dimina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.beatles.im.access.IMEngine;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.dimina.jsmodule.EsMiniCommonBridgeModule;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.onehybrid.jsbridge.JavascriptBridge;
import com.example.esbizdimina.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A web page opens a mini program's page, and a mini-program link (esapp://dimina; esapp://miniapp/<name>/<page> from a chat) its container, under the app's config for it; the mini program's bridges answer, open pages and send a text message. */
@RunWith(RobolectricTestRunner.class)
public class EsDiminaContainerActivityTest {

    @Test
    public void webPagesOpenDiminaPageOpensTheMiniProgramsPageUnderItsTitle() {
        EsFusionWebActivity web = webPage();

        // The bridge takes a module name, a method and a JSON array of arguments. Category hotel
        // with pathName detail must give app es_hotel at pages/detail/detail, and hotelId becomes
        // the query key hotel_id.
        bridge(web).invoke("CommonModule", "openDiminaPage", "[{\"category\":\"hotel\",\"pathName\":\"detail\",\"hotelId\":\"7\"}]");
        // Idling runs anything the bridge posted to the main looper before the next started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RouteConfig route = (RouteConfig) opened.getSerializableExtra("dimina_route_config");
        assertEquals("es_hotel", route.appId);
        assertEquals("pages/detail/detail", route.entryPath);
        assertEquals("7", route.query.get("hotel_id"));
        // The container is built from the intent the bridge started, so its loading title comes
        // from the app's config for es_hotel.
        EsDiminaContainerActivity page = Robolectric.buildActivity(EsDiminaContainerActivity.class, opened).setup().get();
        assertEquals("酒店预订", ((TextView) page.findViewById(R.id.mini_loading_title)).getText().toString());
    }

    @Test
    public void miniProgramLinkOpensTheContainerWhoseMiniProgramReachesTheAppsBridge() throws Exception {
        EsFusionWebActivity web = webPage();

        // The link's _appId and _entryPath query parameters name the mini program (es_train) and
        // its entry page.
        bridge(web).invoke("CommonModule", "openUri", "[{\"uri\":\"esapp://dimina?_appId=es_train&_entryPath=pages/detail/detail\"}]");
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("pages/detail/detail", ((RouteConfig) opened.getSerializableExtra("dimina_route_config")).entryPath);
        EsDiminaContainerActivity page = Robolectric.buildActivity(EsDiminaContainerActivity.class, opened).setup().get();
        assertEquals("火车票预订", ((TextView) page.findViewById(R.id.mini_loading_title)).getText().toString());
        // A one-slot array lets the getEnv callback store its result so it can be read once invoke
        // returns true.
        JSONObject[] answer = new JSONObject[1];
        assertTrue(page.getMina().invoke("getEnv", new JSONObject(), result -> answer[0] = result));
        assertEquals("3.6.6", answer[0].getJSONObject("data").getString("appversion"));
    }

    /** A page of the app's web container, as the app opens one. */
    private static EsFusionWebActivity webPage() {
        // The tracker is installed and a plain host activity is set up before launch. The web page
        // is then built from the intent that launch started, the way the app opens one.
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsFusionWebActivity.launch(host, "https://h5.es.example/travel", "差旅");
        return Robolectric.buildActivity(EsFusionWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static JavascriptBridge.NativeInterface bridge(EsFusionWebActivity page) {
        // Fetches the object the web view exposes to JavaScript under the bridge's name; calling
        // invoke on it plays the page script's call.
        return (JavascriptBridge.NativeInterface) shadowOf(page.getWebView()).getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
    }

    @Test
    public void containersShareBridgeSendsTheMessageToTheFirstRecipient() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty RouteConfig is enough to start the container whose share bridge is tested.
        EsDiminaContainerActivity.launch(from, new RouteConfig(), 0);
        Activity host = Robolectric.buildActivity(EsDiminaContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        JSONObject share = new JSONObject().put("title", "行程").put("content", "已出发 ").put("url", "https://h5.es.example/t/1")
                .put("recipients", new JSONArray().put("").put("13800000000"));

        assertTrue(((EsDiminaContainerActivity) host).getMina().invoke("shareMessage", share, result -> { }));

        Intent sms = shadowOf(host).getNextStartedActivity();
        assertTrue(sms.getDataString().endsWith("13800000000"));
        assertEquals("行程已出发 https://h5.es.example/t/1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aChatLinkToAMiniProgramRouteOpensThatMiniProgramsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ImHelper.init(app);

        assertTrue(IMEngine.getInstance(app).getIMContext().handLink(chat, "esapp://miniapp/hotel/detail?hotelId=7"));
        shadowOf(Looper.getMainLooper()).idle();

        // hotel and detail in the chat link must resolve like the web page's openDiminaPage call:
        // es_hotel, pages/detail/detail and hotel_id 7.
        RouteConfig route = (RouteConfig) shadowOf(app).getNextStartedActivity().getSerializableExtra("dimina_route_config");
        assertEquals("es_hotel", route.appId);
        assertEquals("pages/detail/detail", route.entryPath);
        assertEquals("7", route.query.get("hotel_id"));
    }

    @Test
    public void commonBridgeOpensAWebPageAndRefusesAnEmptyAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // The module runs on a DMMina around a bare FragmentActivity host, with no container page.
        EsMiniCommonBridgeModule module = new EsMiniCommonBridgeModule(new DMMina(host, null));
        JSONObject[] answer = new JSONObject[1];

        // An empty argument object has no uri, so the answer's errno must be -1. With a uri the
        // errno is 0 and the web container is started.
        module.openPage(new JSONObject(), result -> answer[0] = result);
        assertEquals(-1, answer[0].getInt("errno"));

        module.openPage(new JSONObject().put("uri", "https://h5.es.example/hotel/order?id=3"), result -> answer[0] = result);
        assertEquals(0, answer[0].getInt("errno"));
        assertEquals(EsFusionWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
