/*
 * Calls the order part's bridge modules from a container page, against the local AppServer. Before
 * each test the hybrid layer is initialised and a fresh page is launched and built, and its shadow
 * web view and bridge are kept in fields. Answers are read back as the last evaluated
 * Fusion.__callback script. Started pages and services are read through the application's shadow,
 * and uploads through the server's state map.
 */
package com.didi.es.biz.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.hybird.HybridInitializer;
import com.didi.es.biz.privatecar.XUploadGpsInfoService;
import com.didi.es.biz.web.activity.FellowTravelerActivityV2;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The order part's web-bridge modules, called by a page of the app's web container. */
@RunWith(RobolectricTestRunner.class)
public class OrderBridgeModulesTest {

    private Application app;
    private ShadowWebView web;
    private JavascriptBridge.NativeInterface bridge;

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // Runs before the page is built, so the page comes up with the hybrid setup that the calls
        // below rely on.
        HybridInitializer.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EsFusionWebActivity.launch(host, "https://h5.es.example/xlab", "同路人");
        EsFusionWebActivity page = Robolectric.buildActivity(EsFusionWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        web = shadowOf(page.getWebView());
        bridge = (JavascriptBridge.NativeInterface) web.getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
    }

    @Test
    public void userInfoGoesBackToThePage() {
        // This is com.didi.es.biz.config's ConfigManager, not the imported com.didi.biz.config
        // one, and the phone set here is expected in the user info answer.
        com.didi.es.biz.config.ConfigManager.getInstance().setPhone("13500007777");

        bridge.invoke("DidiBridgeAdapterJsModule", "getUserInfo", "[{},{\"__callback__\":5}]");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("window.Fusion&&Fusion.__callback(5,")
                && web.getLastEvaluatedJavascript().contains("13500007777"));
    }

    @Test
    public void alipayInvoiceWithoutAlipayFails() {
        // Robolectric has no Alipay app installed, so the call is expected to answer callback 6
        // with a fail result.
        bridge.invoke("InvoiceModule", "cc_open_alipay_invoice", "[{\"url\":\"https://invoice.example/1\"},{\"__callback__\":6}]");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("window.Fusion&&Fusion.__callback(6,")
                && web.getLastEvaluatedJavascript().contains("fail"));
    }

    @Test
    public void fellowTravelerPageOpensTheGivenAddress() {
        // This method's argument is a JSON string inside the array rather than an object, hence
        // the escaped quotes.
        bridge.invoke("CommonModule", "openFellowTravelerPage", "[\"{\\\"url\\\":\\\"https://h5.es.example/tonglu\\\"}\"]");
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FellowTravelerActivityV2.class.getName(), opened.getComponent().getClassName());
        FellowTravelerActivityV2 page = Robolectric.buildActivity(FellowTravelerActivityV2.class, opened).setup().get();
        // The fellow traveler page is expected to load the given address unchanged.
        assertEquals("https://h5.es.example/tonglu", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void collectedFixesAreUploadedForTheSignedInUser() throws Exception {
        String phone = "13500006666";
        ConfigManager.getInstance().setPhone(phone);
        // The logged-in test user's token is saved for this phone, and the server is expected to
        // file the upload as order.gps plus the phone.
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));

        bridge.invoke("CommonModule", "startCollectLocationData", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not run started services, so the test builds the service from the
        // started intent and delivers the start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(XUploadGpsInfoService.class.getName(), start.getComponent().getClassName());
        XUploadGpsInfoService service = Robolectric.buildService(XUploadGpsInfoService.class, start).create().get();
        service.onStartCommand(start, 0, 1);

        // Up to 300 rounds of a 50 ms sleep plus 50 ms of looper time, about 15 s, for the server
        // to record an upload.
        for (int i = 0; i < 300 && !AppServer.state.containsKey("order.gps." + phone); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(AppServer.state.get("order.gps." + phone) instanceof List);
        // The stop action is delivered the same way with a later start id, so the service stops
        // uploading when the test ends.
        service.onStartCommand(new Intent(XUploadGpsInfoService.actionStopUpload), 0, 2);
    }
}
